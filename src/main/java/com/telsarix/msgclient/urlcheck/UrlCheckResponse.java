package com.telsarix.msgclient.urlcheck;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이미 접속체크한 URL에 대한 Response 데이터.
 */
public class UrlCheckResponse implements Parcelable {
    
    /** jSON :: 대상 Dest URL. */
    private static final String JSON_DEST_URL = "DU";
    
    /** jSON :: 대상 Origin URL. */
    private static final String JSON_ORIGIN_URL = "OU";

    /** jSON :: 탐지 코드. */
    private static final String JSON_RULE_CODE = "DR";
    
    /** jSON :: 상세 메시지. */
    private static final String JSON_MESSAGE = "MH";
    
    /** jSON :: response 태그. */
    private static final String JSON_DETECT_URLS = "DI";

    /** URL. */
    private String url;
    
    /** 탐지된 체크의 코드들. */
    private ArrayList<Integer> codes;
    
    /** 탐지된 Dest URL 들 배열. */
    private ArrayList<String> destUrls;

    /** 탐지된 ORIGIN URL. */
    private ArrayList<String> originUrls;
    
    /** 탐지된 RULE ID. */
    private ArrayList<Integer> ruleIds;
    
    /** 탐지된 CODE에 대한 스트링 메시지. */
    private String message;
    
    /**
     * 기본 생성자.
     */
    public UrlCheckResponse() {
        // All fields start null. toJsonString needs ruleIds, originUrls and destUrls set through
        // the setters first.
        this.url = null;
        this.codes = null;
        this.originUrls = null;
        this.destUrls = null;
        this.ruleIds = null;
        this.message = null;
    }
    
    /**
     * URL 생성자.
     *
     * @param u URL
     * @param c 코드 리스트
     */
    public UrlCheckResponse(final String u, final ArrayList<Integer> c) {
        // Only url and codes are set here. toJsonString still needs ruleIds and both URL lists
        // set.
        this.url = u;
        this.codes = c;
        this.originUrls = null;
        this.destUrls = null;
        this.ruleIds = null;
        this.message = null;
    }
    
    /**
     * parcel생성자. Parcelable을 위해 private로 구현. 
     *
     * @param in 읽어올 Parcel
     */
    private UrlCheckResponse(final Parcel in) {
        // Fields are read in the order writeToParcel writes them: url, codes, originUrls,
        // destUrls, ruleIds, message. Changing one side alone shifts every later field.
        this.url = in.readString();
        // Each list is created before it is read into, so an unparceled response never holds a
        // null list.
        this.codes = new ArrayList<Integer>();
        in.readList(this.codes, Integer.class.getClassLoader());
        
        this.originUrls = new ArrayList<String>();
        in.readStringList(this.originUrls);
        
        this.destUrls = new ArrayList<String>();
        in.readStringList(this.destUrls);   
        
        this.ruleIds = new ArrayList<Integer>();
        in.readList(this.ruleIds, Integer.class.getClassLoader());
        
        this.message = in.readString();
    }

    /**
     * URL 반환.
     *
     * @return URL
     */
    public String getUrl() { return this.url; }
    
    /**
     * Dest URL 반환.
     *
     * @return Dest URL
     */
    public ArrayList<String> getDestUrls() { return this.destUrls; }

    /**
     * RuleID 반환.
     *
     * @return RuleID
     */
    public ArrayList<Integer> getRuleIds() { return this.ruleIds; }

    /**
     * 탐지된 message 반환.
     *
     * @return message
     */
    public String getMessage() { return this.message; }
    
    /**
     * Origin URL 반환.
     *
     * @return Origin URL
     */
    public ArrayList<String> getOriginUrls() { return this.originUrls; }
    
    /**
     * 탐지된 코드 반환.
     *
     * @return 탐지된 코드
     */
    public ArrayList<Integer> getCodes() { return this.codes; }

    /**
     * Set 대상 Dest URL.
     * 
     * @param u 대상 Dest URL
     */
    public void setDestUrls(final ArrayList<String> u) { this.destUrls = u; }
    
    /**
     * Set  대상 Rule IDs.
     *
     * @param ids Rule ID 리스트
     */
    public void setRuleIds(final ArrayList<Integer> ids) { this.ruleIds = ids; }

    /**
     * Set message.
     * 
     * @param m message
     */
    public void setMessage(final String m) { this.message = m; }
    
    /**
     * Set Origin URL.
     *
     * @param u Origin URL
     */
    public void setOriginUrls(final ArrayList<String> u) { this.originUrls = u; }

    /**
     * Parcel describeContents. {@inheritDoc}
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel writeToParcel.
     * @param dest    the Parcel in which the object should be written.
     * @param flags   additional flags about how the object should be written.
     *                May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(this.url);
        dest.writeList(this.codes);
        
        dest.writeStringList(this.originUrls);
        dest.writeStringList(this.destUrls);
        
        dest.writeList(this.ruleIds);
        dest.writeString(this.message);
    }

    /**
     * Parcel Creator 생성.
     */
    public static final Parcelable.Creator<UrlCheckResponse> CREATOR = new Parcelable.Creator<UrlCheckResponse>() {

        @Override
        public UrlCheckResponse createFromParcel(final Parcel source) {
            return new UrlCheckResponse(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public UrlCheckResponse[] newArray(final int size) {
            return new UrlCheckResponse[size];
        }
    };
    
    
    /**
     * jSon string 생성.
     * @return String
     */
    public String toJsonString() {

        // Only ruleIds, originUrls, destUrls and message are written; url and codes are left out.
        JSONArray jsonArray = new JSONArray();

        // ruleIds sets the entry count. originUrls and destUrls must have at least as many
        // entries, and they are matched by index.
        int urlCount = this.ruleIds.size();
        for(int index = 0; index < urlCount; index++) {
            
            
            JSONObject detectInfo = new JSONObject();
            
            try {
                // The rule ID is written as a string, so 7 becomes "7".
                detectInfo.put(JSON_RULE_CODE, 
                        this.ruleIds.get(index).toString());
                detectInfo.put(JSON_ORIGIN_URL, 
                        this.originUrls.get(index));
                detectInfo.put(JSON_DEST_URL, 
                        this.destUrls.get(index));
                
                // A null message is written as an empty string. The same message goes into every
                // entry.
                String strMessage = "";
                if(this.message != null) {
                    strMessage = this.message;
                }
                detectInfo.put(JSON_MESSAGE, 
                        strMessage);
    
                // If a put fails, that entry is dropped and the remaining entries are still added.
                jsonArray.put(detectInfo);
            } catch (JSONException ex) {
            }
        }

        // For example, ruleIds [7], originUrls ["a"], destUrls ["b"] and a null message give
        // {"DI":[{"DR":"7","OU":"a","DU":"b","MH":""}]}.
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put(JSON_DETECT_URLS, jsonArray);
        } catch (JSONException ex) {
        }
        
        return resultObj.toString();
    }

}
