/*
 * Holds one app's detection result: package, installer, certificate and digest data, permission
 * indices, severity and timestamps, set through the constructor and public fields. toJson and
 * toSimpleJson turn it into two JSON shapes. They use private helpers that hide or zero fields
 * depending on appType and category, and that resolve permission indices through ThreatRegistry's
 * shared list. Nested constant classes define category ids, detect types, app types, severities
 * and rule flags. The static RULES map ties each category id to a flag and a rule name, and
 * getRuleName and matchesRuleFlags query it. computeKey hashes the identifying fields into one
 * int.
 */
package com.telsarix.enginesdk.mdti;

import androidx.annotation.NonNull;

import java.util.Collections;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectedApp {

	public String packageName = null;
	public int category = 0;
	public int versionCode = -1;
	public String installer = null;
	public long ruleId = -1;
	public int detectType = DetectType.MDTI_NORMAL_APP;
	public int appType = -1;
	public String apkPath = null;
	/**
	 * Positions in ThreatRegistry's entry list. getAllPermissionNames iterates the array without a
	 * null check, and so does getPermissionNamesIfSpecial for special-permission apps.
	 */
	public int[] permissionIds = null;
	public long certHash = 0;
	public String certSha1 = null;
	public String certSha256 = null;
	public long digest = 0;
    public long lastUpdateTime = 0;
    public long firstInstallTime = 0;
    public String label = null;
    /**
     * Neither constructor sets this field; only setExcluded changes it, and toString is the only
     * output that includes it.
     */
    private boolean excluded = false;
    public int severity = SeverityLevel.SEVERITY_UNKNOWN;
    public long detectedTime = 0;
    public String memo = null;

	/**
	 * Stores each argument as given, including the permissionIds array reference. label, certSha1,
	 * certSha256, lastUpdateTime, firstInstallTime and memo keep their defaults and are assigned
	 * only through the public fields.
	 */
	public DetectedApp(String packageName, int category, int versionCode,
                String installer, long ruleId, int detectType, int appType,
                String apkPath, long certHash, long digest, int severity, long detectedTime, int[] permissionIds) {
        this.packageName = packageName;
        this.category = category;
        this.versionCode = versionCode;
        this.installer = installer;
        this.ruleId = ruleId;
        this.detectType = detectType;
        this.appType = appType;
        this.apkPath = apkPath;
        this.certHash = certHash;
        this.digest = digest;
        this.severity = severity;
        this.detectedTime = detectedTime;
        this.permissionIds = permissionIds;
	}

    /**
     * The path is output only for appType DIFFERENT_INSTALLER (1) or higher; appType 0 or -1 gives
     * an empty string, as does a null path.
     */
    private String getApkPathForOutput() {
	    if(apkPath == null) {
            return "";
        }
        if(appType <= 0) {
            return "";
        }
	    return apkPath;
    }

    /**
     * Maps appType 0, 1 and 2 to installed, downloaded and installed_and_downloaded by list index;
     * FROM_CUSTOM_REPO (3) and above, or the unset -1, give an empty string.
     */
    private String getInstallSourceName() {
        if(appType >= AppType.FROM_CUSTOM_REPO || appType == -1) {
            return "";
        }
        return INSTALL_SOURCE_NAMES.get(appType);
    }

	/**
	 * Sequential category ids 0 to 13 that serve as the keys of RULES and as each RuleInfo's
	 * order.
	 */
	public static class CategoryId {
		public static final int NONE = 0;
		public static final int FORCE_CALL_APP = 1;
		public static final int REMOTE_CONTROL_APP = 2;
		public static final int ROOTING_APP = 3;
		public static final int UNIDENTIFIED_INSTALLER_APP = 4;
		public static final int SPECIAL_PERMISSION_APP = 5;
		public static final int SPECIAL_PERMISSION_REPORT_APP = 6;
		public static final int PHISHING_APP = 7;
		public static final int MDTI_MDPI_APP = 8;
		public static final int MALWARE_APP = 9;

		public static final int ATTACK_TYPE_PLUGIN_TAMPERING = 10;
		public static final int ATTACK_TYPE_NETWORK_TAMPERING = 11;
		public static final int ATTACK_TYPE_MALWARE = 12;
		public static final int ATTACK_TYPE_PUP = 13;
	}

	public static class DetectType {
		public static final int MDTI_UNKNOWN_APP = -1;
		public static final int MDTI_NORMAL_APP = 0;
		public static final int MDTI_MDPI_NO_VIRUS_APP = 1;
		public static final int MDTI_MDPI_VIRUS_APP = 2;
		public static final int ATTACKED_APP = 3;
	}

	/**
	 * Install-source kinds. Values 0 to 2 double as indices into INSTALL_SOURCE_NAMES, and 3 has
	 * no entry there.
	 */
	public static class AppType {
		public static final int SAME_INSTALLER = 0;
		public static final int DIFFERENT_INSTALLER = 1;
		public static final int SAME_AND_DIFFERENT_INSTALLER = 2;
		public static final int FROM_CUSTOM_REPO = 3;
	}

	/**
	 * Both install and update times are reported as 0 when appType is DIFFERENT_INSTALLER, and as
	 * the stored value otherwise, including for -1.
	 */
	private long getFirstInstallTimeOrZero() {
	    if(appType == AppType.DIFFERENT_INSTALLER) {
	        return 0;
        }
	    return firstInstallTime;
    }

	private String getLabelOrPackageName() {
	    if(label == null) {
	        return packageName;
        }
	    return label;
    }

    private long getUpdatedTimeOrZero() {
	    if(appType == AppType.DIFFERENT_INSTALLER) {
	        return 0;
        }
	    return lastUpdateTime;
    }

    /**
     * Only special-permission apps list names. Each index resolves through
     * ThreatRegistry.getNameAt, and blank names or out-of-range indices, which yield an empty
     * string, are skipped; every other category gets an empty array.
     */
    private JSONArray getPermissionNamesIfSpecial() {
	    if(category == CategoryId.SPECIAL_PERMISSION_APP) {
	        ArrayList<String> permissionNames = new ArrayList<String>();
	        for(int permissionId : permissionIds) {
	            String permissionName = ThreatRegistry.getNameAt(permissionId);
	            if(permissionName == null || permissionName.trim().length() == 0) {
	                continue;
                }
	            permissionNames.add(permissionName);
            }
	        return new JSONArray(permissionNames);
        }
	    return new JSONArray();
    }

    /**
     * Runs for every category and keeps out-of-range indices as empty strings: for example, ids
     * {0, 5} with one registry entry of ruleId 0x1a give ['1a', ''].
     */
    private JSONArray getAllPermissionNames() {
        ArrayList<String> permissionIds = new ArrayList<String>();
        for(int permissionId : this.permissionIds) {
            permissionIds.add(ThreatRegistry.getIdHexAt(permissionId));
        }
        return new JSONArray(permissionIds);
    }

    /**
     * SEVERITY_UNKNOWN and any value outside 1 to 3 fall through to none.
     */
    private String getSeverityName() {
        switch(severity) {
            case DetectedApp.SeverityLevel.SEVERITY_HIGH:
                return "high";
            case DetectedApp.SeverityLevel.SEVERITY_MEDIUM:
                return "medium";
            case DetectedApp.SeverityLevel.SEVERITY_LOW:
                return "low";
        }
        return "none";
    }

	public static class SeverityLevel {
		public static final int SEVERITY_UNKNOWN = 0;
		public static final int SEVERITY_LOW = 1;
		public static final int SEVERITY_MEDIUM = 2;
		public static final int SEVERITY_HIGH = 3;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getCategory() {
		return category;
	}

    /**
     * A bitwise test that is true when this.category and the argument share any set bit: for
     * example, category 3 with argument 2 gives 3 & 2 = 2, so true, while argument 0 always gives
     * false.
     */
    public boolean hasCategory(int category) {
	    return (this.category & category) != 0;
    }

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * Concatenates six fields as text and hashes the result, and a null field contributes the text
     * null. For example, packageName a.b, label null, category 3, certHash 10, severity 2 and
     * detectType 0 hash the string a.bnull31020.
     */
    public int computeKey() {
        String key = packageName + label + category + certHash + severity + detectType;
        return key.hashCode();
    }

	public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /**
     * This is the full report form. The times follow the appType rules above, certHash is printed
     * as at least 8 hex digits and digest as 16 zero-padded digits. A null certSha1 or certSha256
     * leaves its key out, since JSONObject.put removes a key on null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JsonKeys.NAME, getPackageName());
        jsonObject.put(JsonKeys.APP_NAME, getLabelOrPackageName());
        jsonObject.put(JsonKeys.PATH, getApkPathForOutput());
        jsonObject.put(JsonKeys.STATUS, getInstallSourceName());
        jsonObject.put(JsonKeys.UPDATED_TIME, getUpdatedTimeOrZero());
        jsonObject.put(JsonKeys.INSTALLED_TIME, getFirstInstallTimeOrZero());
        jsonObject.put(JsonKeys.DETECTED_TIME, detectedTime);
        jsonObject.put(JsonKeys.CERT_HASH, String.format("%08x", certHash));
        jsonObject.put(JsonKeys.CERT_SHA1, certSha1);
        jsonObject.put(JsonKeys.CERT_SHA256, certSha256);
        jsonObject.put(JsonKeys.DIGEST, String.format("%016x", digest));

        jsonObject.put(JsonKeys.SEVERITY, getSeverityName());
        jsonObject.put(JsonKeys.PERMISSIONS, getPermissionNamesIfSpecial());
        return jsonObject;
    }

    /**
     * This is the reduced form, with raw versionCode and installer plus every permission index as
     * a hex rule id. A null installer omits the installer key.
     */
    public JSONObject toSimpleJson() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JsonKeys.NAME, packageName);
        jsonObject.put(JsonKeys.VERSION, versionCode);
        jsonObject.put(JsonKeys.INSTALLER, installer);
        jsonObject.put(JsonKeys.APK_PATH, getApkPathForOutput());
        jsonObject.put(JsonKeys.PERMISSIONS, getAllPermissionNames());
        return jsonObject;
    }

    // rule order, flag and name of a category
    public static class RuleInfo {
        public int order;
        public int flag;
        public String name;

        public RuleInfo(int order, int flag, String name) {
            this.order = order;
            this.flag = flag;
            this.name = name;
        }
    }

    public static class RuleName {
        public static final String NONE = "none";
        public static final String FORCE_CALL = "forceCall";
        public static final String REMOTE_CONTROL = "remoteControl";
        public static final String ROOTING = "rooting";
        public static final String UNIDENTIFIED_INSTALLER = "unIdentifiedInstaller";
        public static final String SPECIAL_PERMISSION = "specialPermission";
        public static final String SPECIAL_PERMISSION_REPORT = "specialPermissionReport";
        public static final String PHISHING = "phishing";
        public static final String PLUGIN_TAMPERING = "tampering";
        public static final String NETWORK_TAMPERING = "network";
        public static final String MALWARE = "malware";
        public static final String PUP = "pup";
    }

    public static class RuleFlag {
        public static final int NONE = 0;
        public static final int FORCE_CALL = 0x0001 << 0;
        public static final int REMOTE_CONTROL = 0x0001 << 1;
        public static final int ROOTING = 0x0001 << 2;
        public static final int UNIDENTIFIED_INSTALLER = 0x0001 << 3;
        public static final int SPECIAL_PERMISSION = 0x0001 << 4;
        public static final int SPECIAL_PERMISSION_REPORT = 999;
        public static final int PHISHING = 0x0001 << 5;
        public static final int PLUGIN_TAMPERING = 0x0001 << 6;
        public static final int NETWORK_TAMPERING = 0x0001 << 7;
        public static final int MALWARE = 0x0001 << 8;
        public static final int PUP = 0x0001 << 9;
        /**
         * Evaluates to 999 + 16 = 1015.
         */
        public static final int FORCE_MDTI = SPECIAL_PERMISSION_REPORT + SPECIAL_PERMISSION;
    }

    /**
     * Built by the instance initializer of an anonymous HashMap subclass; each key is a
     * CategoryId, and its RuleInfo repeats that id as its order. SPECIAL_PERMISSION_REPORT_APP,
     * MDTI_MDPI_APP and MALWARE_APP carry flag NONE, so matchesRuleFlags never matches them.
     */
    public static final Map<Integer, DetectedApp.RuleInfo> RULES = new HashMap<Integer, DetectedApp.RuleInfo>() {
        {   // order, flag, name
            put(CategoryId.NONE, new RuleInfo(CategoryId.NONE,
                    RuleFlag.NONE, RuleName.NONE));
            put(CategoryId.FORCE_CALL_APP, new RuleInfo(CategoryId.FORCE_CALL_APP,
                    RuleFlag.FORCE_CALL, RuleName.FORCE_CALL));
            put(CategoryId.REMOTE_CONTROL_APP, new RuleInfo(CategoryId.REMOTE_CONTROL_APP,
                    RuleFlag.REMOTE_CONTROL, RuleName.REMOTE_CONTROL));
            put(CategoryId.ROOTING_APP, new RuleInfo(CategoryId.ROOTING_APP,
                    RuleFlag.ROOTING, RuleName.ROOTING));
            put(CategoryId.UNIDENTIFIED_INSTALLER_APP, new RuleInfo(CategoryId.UNIDENTIFIED_INSTALLER_APP,
                    RuleFlag.UNIDENTIFIED_INSTALLER, RuleName.UNIDENTIFIED_INSTALLER));
            put(CategoryId.SPECIAL_PERMISSION_APP, new RuleInfo(CategoryId.SPECIAL_PERMISSION_APP,
                    RuleFlag.SPECIAL_PERMISSION, RuleName.SPECIAL_PERMISSION));
            put(CategoryId.SPECIAL_PERMISSION_REPORT_APP, new RuleInfo(CategoryId.SPECIAL_PERMISSION_REPORT_APP,
                    RuleFlag.NONE, RuleName.SPECIAL_PERMISSION_REPORT));
            put(CategoryId.PHISHING_APP, new RuleInfo(CategoryId.PHISHING_APP,
                    RuleFlag.PHISHING, RuleName.PHISHING));
            put(CategoryId.MDTI_MDPI_APP, new RuleInfo(CategoryId.MDTI_MDPI_APP,
                    RuleFlag.NONE, RuleName.NONE));
            put(CategoryId.MALWARE_APP, new RuleInfo(CategoryId.MALWARE_APP,
                    RuleFlag.NONE, RuleName.NONE));
            put(CategoryId.ATTACK_TYPE_PLUGIN_TAMPERING, new RuleInfo(CategoryId.ATTACK_TYPE_PLUGIN_TAMPERING,
                    RuleFlag.PLUGIN_TAMPERING, RuleName.PLUGIN_TAMPERING)
            );
            put(CategoryId.ATTACK_TYPE_NETWORK_TAMPERING, new RuleInfo(CategoryId.ATTACK_TYPE_NETWORK_TAMPERING,
                    RuleFlag.NETWORK_TAMPERING, RuleName.NETWORK_TAMPERING)
            );
            put(CategoryId.ATTACK_TYPE_MALWARE, new RuleInfo(CategoryId.ATTACK_TYPE_MALWARE,
                    RuleFlag.MALWARE, RuleName.MALWARE)
            );
            put(CategoryId.ATTACK_TYPE_PUP, new RuleInfo(CategoryId.ATTACK_TYPE_PUP,
                    RuleFlag.PUP, RuleName.PUP)
                    );
        }
    };

    /**
     * An unmodifiable view of a three-element list indexed by AppType values 0 to 2;
     * getInstallSourceName keeps its lookups within that range.
     */
    private static final List<String> INSTALL_SOURCE_NAMES = Collections.unmodifiableList(
            new ArrayList<String>(3) {
                {
                    add(0, "installed");
                    add(1, "downloaded");
                    add(2, "installed_and_downloaded");
                }
            }
    );

    /**
     * Returns the rule name for a category id, or an empty string when the id is not a key of
     * RULES; for example, 3 gives rooting.
     */
    public static String getRuleName(int orderKey) {
        DetectedApp.RuleInfo ruleInfo = RULES.get(orderKey);
        if (ruleInfo != null) return ruleInfo.name;
        return "";
    }

    /**
     * True only when the category has a flag other than NONE and flagKey has that bit set. For
     * example, orderKey 3 (flag 4) with flagKey 12 gives 12 & 4 = 4, so true; unknown ids give
     * false.
     */
    public static boolean matchesRuleFlags(int flagKey, int orderKey) {
        boolean matches = false;
        DetectedApp.RuleInfo ruleInfo = RULES.get(orderKey);
        if (ruleInfo != null) {
            int flag = ruleInfo.flag;
            if (flag != DetectedApp.RuleFlag.NONE) {
                matches = (flagKey & flag) > 0;
            }
        }
        return matches;
    }

    @Override
    @NonNull
    public String toString() {
        // Creates a new formatter on each call. The epoch-millisecond longs are formatted through
        // DateFormat's Number support, so a zero time prints as the epoch instant in the default
        // time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.KOREA);
        return "packageName: "
                + packageName
                + ", label: " + label
                + ", ruleId: " + ruleId
                + ", category: " + category
                + ", versionCode: " + versionCode
                + ", installer: " + installer
                + ", detectType: " + detectType
                + ", appType: " + appType
                + ", apkPath: " + apkPath
                + ", certHash: " + String.format("%016x", certHash)
                + ", certSha1: " + certSha1
                + ", certSha256: " + certSha256
                + ", digest: " + String.format("%016x", digest)
                + ", severity: " + severity
				+ ", detectedTime: " + df.format(detectedTime)
				+ "(" + detectedTime
                + "), lastUpdateTime: " + df.format(lastUpdateTime)
                + "(" + lastUpdateTime
                + "), firstInstallTime: " + df.format(firstInstallTime)
                + "(" + firstInstallTime
                + "), permissionList: "
                + Arrays.toString(permissionIds)
                + ", excluded: " + excluded;
    }

    private static class JsonKeys {
        private static final String NAME = "name";
        private static final String APP_NAME = "appName";
        private static final String PATH = "path";
        private static final String STATUS = "status";
        private static final String UPDATED_TIME = "updatedTime"; // 업데이트 시간
        private static final String INSTALLED_TIME = "installedTime"; // 설치된 시간
        private static final String DETECTED_TIME = "detectedTime";
        private static final String CERT_HASH = "certHash";
        private static final String CERT_SHA1 = "certSha1";
        private static final String CERT_SHA256 = "certSha256";
        private static final String DIGEST = "digest";
        private static final String SEVERITY = "severity";
        private static final String PERMISSIONS = "permissions";

        private static final String VERSION = "version";
        private static final String INSTALLER = "installer";
		private static final String APK_PATH = "apkPath";
    }

    /**
     * Leaves every field at its declared default, for example detectType MDTI_NORMAL_APP and
     * appType -1.
     */
    public DetectedApp() {

    }
}
