/*
 * Represents a policy received for a target as a fixed bundle of the raw JSON, a service number, a
 * category bitmask and three lists of excepted package names, plus one device-info string set
 * afterwards. parse builds it from a policy JSON by starting the mask at 1015, clearing the flag
 * of each RuleTable rule whose service item is switched off, then reading the package-name lists.
 * createForTarget instead uses a lazily built default JSON cached in DefaultPolicy, serviceNumber
 * -1 and the full 1015 mask. Callers query enabled categories with hasCategory.
 */
package com.telsarix.enginesdk.atsc;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.mdti.RuleTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Policy 수신 결과
 */
public class AtscPolicy {
    private final JSONObject json;
    private final String target;
    private final int serviceNumber;
    private final String[] exceptions;
    private final int categoryFlag;
    private final String[] rcRemoteExceptions;
    private final String[] rcVpnExceptions;
    /**
     * The only field that changes after construction, through setRcDeviceInfo; the constructor
     * always starts it as null.
     */
    private String rcDeviceInfo = null;

    private static final String TAG = "a";

    private AtscPolicy(
            @NonNull JSONObject json, @NonNull String target, int serviceNumber,
            @Nullable String[] exceptions,
            @Nullable String[] rcRemoteExceptions,
            @Nullable String[] rcVpnExceptions,
            @IntRange(from = 0) int categoryFlag) {
        // Both checks turn a null into IllegalArgumentException at construction, so
        // createForTarget throws this if the default JSON could not be built.
        if (json == null) throw new IllegalArgumentException("Invalid argument : jsonObject is null");
        if (target == null) throw new IllegalArgumentException("Invalid argument : target is null");

        this.json = json;
        this.target = target;
        this.serviceNumber = serviceNumber;
        this.exceptions = exceptions;
        this.categoryFlag = categoryFlag;
        this.rcRemoteExceptions = rcRemoteExceptions;
        this.rcVpnExceptions = rcVpnExceptions;
        this.rcDeviceInfo = null;
    }

    static String getTag() {
        return TAG;
    }

    @NonNull
    public static AtscPolicy createForTarget(@NonNull String target) {
        // No exception lists and the unreduced mask, so hasCategory is true for any category whose
        // bits all lie within 1015.
        return new AtscPolicy(DefaultPolicy.getDefaultJson(), target, -1,
                null, null, null, 1015);
    }

    public static class RecordKeys {
        public static final String IDENTIFICATION_KEY = "identification";
        public static final String TYPE_KEY = "type";
        public static final String REMOTE_PACKAGE_NAME_KEY = "remotePackageName";
        public static final String REGISTRATION_DATE_KEY = "registrationDate";
    }

    /**
     * Key names shared by parse and the default JSON, so both read and write the same spelling.
     */
    private static class PolicyKeys {
        static final String KEY_SERVICE_NUMBER = "serviceNumber";
        static final String KEY_EXCEPTIONS = "exceptions";
        static final String KEY_RC_REMOTE_EXCEPTIONS = "rcRemoteExceptions";
        static final String KEY_RC_VPN_EXCEPTIONS = "rcVpnExceptions";
        static final String KEY_PACKAGE_NAME = "packageName";
        static final String KEY_REGISTRATION_DATE = "registrationDate";
        static final String KEY_SERVICE_ITEMS = "serviceItems";
    }

    public static class ServiceFlags {
        public static final int BASE_FLAG = 1;
    }

    private static class DefaultPolicy {
        private static JSONObject defaultJson = null;

        /**
         * Builds the default once and caches it; synchronized so concurrent first callers cannot
         * build it twice. On failure the cache stays null, this call returns null, and the next
         * call tries again.
         */
        static synchronized JSONObject getDefaultJson() {
            if (defaultJson == null) {
                try {
                    JSONObject json = new JSONObject();
                    JSONObject items = new JSONObject();

                    json.put(PolicyKeys.KEY_SERVICE_NUMBER, -1);
                    // With org.json, putting a null value removes the key, so these three puts
                    // leave no exception keys in the default JSON.
                    json.put(PolicyKeys.KEY_EXCEPTIONS, null);
                    json.put(PolicyKeys.KEY_RC_REMOTE_EXCEPTIONS, null);
                    json.put(PolicyKeys.KEY_RC_VPN_EXCEPTIONS, null);

                    // every service item with a flag is enabled by default
                    for (RuleTable.RuleInfo ri : RuleTable.RULES.values()) {
                        // Rules with flag 0 get no service item, matching parse, which skips them.
                        if (ri.flag != 0)
                            items.put(ri.ruleName, true);
                    }

                    json.put(PolicyKeys.KEY_SERVICE_ITEMS, items);

                    defaultJson = json;
                } catch (Throwable e) {
                    SDKLogger.log(AtscPolicy.getTag(), "fail to create default policy json: " + e.getMessage());
                    defaultJson = null;
                }
            }

            return defaultJson;
        }
    }

    public static AtscPolicy parse(@NonNull String target, @NonNull JSONObject policyJson) throws JSONException {
        try {
            // getJSONObject throws JSONException when serviceItems is missing or not an object, so
            // that key is required.
            JSONObject items = policyJson.getJSONObject(PolicyKeys.KEY_SERVICE_ITEMS);

            // clear the flag of every service item that is switched off
            int categoryFlag = 1015;
            for (RuleTable.RuleInfo ri : RuleTable.RULES.values()) {
                if (ri.flag == 0)
                    continue;

                // A missing item defaults to enabled, so only an explicit false clears bits; e.g.
                // a rule with flag 2 set to false turns 1015 into 1013.
                boolean enabled = items.optBoolean(ri.ruleName, true);
                if (!enabled)
                    categoryFlag &= ~(ri.flag);
            }

            String[] exceptions = null;
            String[] rcRemoteExceptions = null;
            String[] rcVpnExceptions = null;

            // Each entry must be an object holding packageName; a missing name or a non-object
            // element throws JSONException. Here an empty array gives a zero-length array, whereas
            // the two rc lists below stay null when empty.
            if (policyJson.has(PolicyKeys.KEY_EXCEPTIONS)) {
                JSONArray exceptionArray = policyJson.getJSONArray(PolicyKeys.KEY_EXCEPTIONS);
                exceptions = new String[exceptionArray.length()];
                for (int i = 0; i < exceptionArray.length(); ++i) {
                    exceptions[i] = exceptionArray.getJSONObject(i).getString(PolicyKeys.KEY_PACKAGE_NAME).trim();
                }
            }

            if (policyJson.has(PolicyKeys.KEY_RC_REMOTE_EXCEPTIONS)) {
                JSONArray exceptionArray = policyJson.getJSONArray(PolicyKeys.KEY_RC_REMOTE_EXCEPTIONS);
                if (exceptionArray.length() != 0) {
                    rcRemoteExceptions = new String[exceptionArray.length()];
                    for (int i = 0; i < exceptionArray.length(); ++i) {
                        rcRemoteExceptions[i] = exceptionArray.getJSONObject(i).getString(PolicyKeys.KEY_PACKAGE_NAME).trim();
                    }
                }
            }

            if (policyJson.has(PolicyKeys.KEY_RC_VPN_EXCEPTIONS)) {
                JSONArray exceptionArray = policyJson.getJSONArray(PolicyKeys.KEY_RC_VPN_EXCEPTIONS);
                if (exceptionArray.length() != 0) {
                    rcVpnExceptions = new String[exceptionArray.length()];
                    for (int i = 0; i < exceptionArray.length(); ++i) {
                        rcVpnExceptions[i] = exceptionArray.getJSONObject(i).getString(PolicyKeys.KEY_PACKAGE_NAME).trim();
                    }
                }
            }

            // serviceNumber is read last and is required; getInt throws if it is absent or not
            // numeric.
            return new AtscPolicy(policyJson, target,
                    policyJson.getInt(PolicyKeys.KEY_SERVICE_NUMBER),
                    exceptions,
                    rcRemoteExceptions,
                    rcVpnExceptions,
                    categoryFlag);
        } catch (Throwable e) {
            // Logs and rethrows the same exception, so callers still receive the JSONException or
            // runtime error unchanged.
            SDKLogger.log(TAG, "fail to parse Policy JSON: " + e.toString());
            throw e;
        }
    }

    public int getCategoryFlag() {
        return categoryFlag;
    }

    public String[] getExceptions() {
        return exceptions;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getRcDeviceInfo() {
        return rcDeviceInfo;
    }

    public String[] getRcRemoteExceptions() {
        return rcRemoteExceptions;
    }

    public String[] getRcVpnExceptions() {
        return rcVpnExceptions;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public String getTarget() {
        return target;
    }

    /**
     * True only when every bit of category is set in the mask, so 0 always matches; with a mask of
     * 1013, hasCategory(5) is true and hasCategory(2) is false.
     */
    public boolean hasCategory(@IntRange(from = 0, to = 1015) int category) {
        return (categoryFlag & category) == category;
    }

    public void setRcDeviceInfo(String rcDeviceInfo) {
        this.rcDeviceInfo = rcDeviceInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Each list element is followed by ", ", so a trailing separator remains; a null list
        // prints "null".
        sb.append("ATSCPolicy \ntarget: " + target)
                .append(", \nserviceNumber: " + serviceNumber)
                .append(", \ncategoryFlag: " + categoryFlag)
                .append(", \nrcDeviceInfo: " + rcDeviceInfo)
                .append(", \nexceptions: ");

        if (this.exceptions != null) {
            for (String element : exceptions)
                sb.append(element + ", ");
        } else {
            sb.append("null");
        }

        sb.append("\nrcRemoteExceptions: ");
        if (this.rcRemoteExceptions != null) {
            for (String element : rcRemoteExceptions)
                sb.append(element + ", ");
        } else {
            sb.append("null");
        }

        sb.append("\nrcVpnExceptions: ");
        if (this.rcVpnExceptions != null) {
            for (String element : rcVpnExceptions)
                sb.append(element + ", ");
        } else {
            sb.append("null");
        }

        return sb.toString();
    }
}
