/*
 * Holds the result of a license authentication: a result code, day counts, an expiry date, server
 * and HTTP details, and payment flags. The fields are protected and have no setters here. The two
 * day getters read authRet and licenseVersion together. licenseVersion decides which result codes
 * count, and the code decides whether remainDays, remainDays plus restrictDays, a fixed value or a
 * fallback comes back. getDaysUntilExpire works on its own, from expireDate.
 */
package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.EngineConstants;

import com.telsarix.enginesdk.Updater;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuthInfo {
    protected int alarmLevel;
    protected int authRet;
    protected int autoPay;
    protected int curlErrorCode;
    private static final String DATE_PATTERN = "yyyyMMdd";
    protected String expireDate;
    protected int httpStatusCode;
    protected int licenseVersion;
    protected int needUserInfo;
    protected int payType;
    protected int suarezRet;
    protected String profileDirPath;
    protected int remainDays;
    protected int restrictDays;
    protected boolean serverResponsePeriod;

    /**
     * Full constructor; the fields it does not set keep their Java defaults of 0 or null.
     */
    public AuthInfo(int authRet, int remainDays, String profileDirPath, int licenseVersion) {
        super();
        serverResponsePeriod = false;
        this.authRet = authRet;
        this.remainDays = remainDays;
        this.profileDirPath = profileDirPath;
        this.licenseVersion = licenseVersion;
    }

    /**
     * Leaves licenseVersion at its default 0, so the day getters take whichever branch the version
     * constant 0 matches, if any.
     */
    public AuthInfo(int authRet, int remainDays, String profileDirPath) {
        super();
        serverResponsePeriod = false;
        this.authRet = authRet;
        this.remainDays = remainDays;
        this.profileDirPath = profileDirPath;
    }

    /**
     * Package-private, so only code in this package can create an instance with every number at 0
     * and every string null.
     */
    AuthInfo() {
        super();
        serverResponsePeriod = false;
    }

    public int getAlarmLevel() {
        return this.alarmLevel;
    }

    /**
     * Strict day count. Where no days apply it returns -1, where getRemainDays returns 0, and it
     * never passes a negative sum through.
     */
    public int getAuthRemainDays() {
        return this.getRemainDaysFor(this.authRet);
    }

    /**
     * Returns -1 unless the version and the code match. For the restricted version, codes 2000 and
     * 2001 give remainDays + restrictDays when that sum is not negative, and 2004 gives -1043. For
     * the basic and extended versions, codes 51 to 54 give remainDays when it is not negative, and
     * 55 gives -1043. Example: restricted, code 2001, remainDays 10, restrictDays -3 gives 7; with
     * restrictDays -12 the sum is -2, so the result is -1.
     */
    protected int getRemainDaysFor(int code) {
        int result = -1;
        int version = this.licenseVersion;
        // The basic and extended versions skip both nested ifs and reach the shared switch below.
        if(version != EngineConstants.OperationFlag.FLAG_BASIC) {
            if(version != EngineConstants.OperationFlag.FLAG_EXTENDED) {
                if(version == EngineConstants.OperationFlag.FLAG_RESTRICTED) {
                    int base = 2000;
                    if(code == base || code == (base + 1)) {
                        int days = this.remainDays + this.restrictDays;
                        if(days >= 0) {
                            result = days;
                        }

                        return result;
                    }
                    else if(code == (base + 4)) {
                        return -1043;
                    }
                }

                // Reached by the restricted version with any other code, and by every version
                // other than the three named constants.
                return result;
            }
        }

        switch(code) {
            case 51: 
            case 52: 
            case 53: 
            case 54: {
                if(this.remainDays >= 0) {
                    return this.remainDays;
                }

                return result;
            }
            case 55: {
                return -1043;
            }
        }

        return result;
    }

    public int getCurlErrorCode() {
        return this.curlErrorCode;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public int getLicenseVersion() {
        return this.licenseVersion;
    }

    public int getNeedUserInfo() {
        return this.needUserInfo;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getProfileDirPath() {
        return this.profileDirPath;
    }

    public int getRemainDays() {
        return this.computeRemainDays(this.authRet);
    }

    /**
     * Lenient count: it returns 0 where getRemainDaysFor returns -1, and it can return negatives.
     * For basic and extended, any code gives remainDays when it is not negative, and code 55 gives
     * it even when it is negative. For restricted, codes 2000, 2001 and 2004 give remainDays +
     * restrictDays with no floor. Example: basic with remainDays -2 gives -2 for code 55 and 0 for
     * code 51.
     */
    protected int computeRemainDays(int code) {
        int result = 0;
        int version = this.licenseVersion;
        if(version != EngineConstants.OperationFlag.FLAG_BASIC && version != EngineConstants.OperationFlag.FLAG_EXTENDED) {
            if(version == EngineConstants.OperationFlag.FLAG_RESTRICTED) {
                int base = 2000;
                if(code != base && code != (base + 1)) {
                    if(code != (base + 4)) {
                        return result;
                    }
                }

                return this.remainDays + this.restrictDays;
            }

            return result;
        }

        if(code != 55 && this.remainDays < 0) {
            return result;
        }

        return this.remainDays;
    }

    /**
     * Whole days from today to expireDate, with both read as yyyyMMdd in the Asia/Seoul zone.
     * Formatting now and parsing it back drops the time of day, so both values are midnights.
     * Dividing by 86400000 ms, one day, truncates toward zero. An expiry three days ahead gives 3,
     * today gives 0, and past dates give negatives. A string that does not parse throws
     * ParseException.
     */
    protected int getDaysUntilExpire() throws ParseException {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        Date expire = format.parse(this.expireDate);
        Date today = format.parse(format.format(new Date()));
        return ((int)(((expire.getTime() - today.getTime()) / 86400000L)));
    }

    public int getRestrictDays() {
        return this.restrictDays;
    }

    public int getAuthRet() {
        return this.authRet;
    }

    public boolean isServerResponsePeriod() {
        return this.serverResponsePeriod;
    }

    public int getSuarezRet() {
        return this.suarezRet;
    }

    public int getAutoPay() {
        return this.autoPay;
    }

    /**
     * Writes one labelled field per line, for logging.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("auth ret : ");
        builder.append(this.authRet);
        builder.append("\nremain days : ");
        builder.append(this.remainDays);
        builder.append("\nprifile dir path");
        builder.append(this.profileDirPath);
        builder.append("\nsuarez ret : ");
        builder.append(this.suarezRet);
        builder.append("\nis server response period : ");
        builder.append(this.serverResponsePeriod);
        builder.append("\nhttp status code : ");
        builder.append(this.httpStatusCode);
        builder.append("\ncurl error code : ");
        builder.append(this.curlErrorCode);
        builder.append("\nlicense version : ");
        builder.append(this.licenseVersion);
        builder.append("\npay type : ");
        builder.append(this.payType);
        builder.append("\nis auto pay : ");
        builder.append(this.autoPay);
        builder.append("\nneed user info : ");
        builder.append(this.needUserInfo);
        builder.append("\nalarm level : ");
        builder.append(this.alarmLevel);
        builder.append("\nrestrict day : ");
        builder.append(this.restrictDays);
        builder.append("\nexpire date : ");
        builder.append(this.expireDate);
        return builder.toString();
    }
}
