package com.telsarix.v3mobilesecurity.bigbrother;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class InsightRecord {
    public ArrayList<String> records = new ArrayList<String>();
    public HashMap<String, String> header;

    public InsightRecord(InsightReport report) {
        this.header = report.buildHeader();
        this.header.put(InsightReport.DATE_KEY, currentDate());
    }

    public InsightRecord(String date, InsightReport report) {
        this.header = report.buildHeader();
        this.header.put(InsightReport.DATE_KEY, date);
    }

    private String currentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(InsightReport.DATE_PATTERN, Locale.US);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public void addRecord(String record) {
        if(records == null)
            records = new ArrayList<String>();
        this.records.add(record);
    }

    public void addRecords(String[] records) {
        if(this.records == null)
            this.records = new ArrayList<String>();
        this.records.addAll(Arrays.asList(records));
    }

    public String toPayload() {
        Gson gson = new Gson();
        String strInsight = gson.toJson(this);
        return InsightReport.INSIGHT_PREFIX + strInsight;
    }

    public String getDate() {
        if(header != null)
            return header.get(InsightReport.DATE_KEY);
        return null;
    }

    public String getProductCode() {
        if(header != null)
            return header.get(InsightReport.PRODUCT_CODE_KEY);
        return null;
    }

    public ArrayList<String> getRecords() {
        return records;
    }

}
