/*
 * Update parameters are collected in the nested Builder, which applies defaults and checks the
 * required values before the private constructor copies them over. Each constructor fills abi from
 * EngineManagerWrapper.getVersionString, so creating any instance loads the native library.
 * originalRequestor is JSON text that getOriginalRequestorField parses on every call.
 * getRequestorName and getShortName build on it and, for web requestors, remove the port and turn
 * slashes into underscores.
 */
package com.telsarix.enginesdk.up;

import androidx.annotation.IntRange;

import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.SDKLogger;

import java.io.File;

import org.json.JSONObject;

public class UpdateConfig {
    /**
     * Chained setters only store values; nothing is checked until build.
     */
    public static class Builder {
        int authServer;
        int countryCode;
        String licenseNum;
        String originalRequestor;
        String profileDirPath;
        String serverAddress;
        long timeOutValue;

        /**
         * Defaults are country code 82, auth server 1 and timeout 0. The license number, profile
         * path, requestor and server address start as null.
         */
        public Builder() {
            super();
            licenseNum = null;
            profileDirPath = null;
            timeOutValue = 0L;
            countryCode = defaultCountryCode;
            originalRequestor = null;
            serverAddress = null;
            authServer = 1;
        }

        /**
         * The null checks come before new File, which would throw NullPointerException on a null
         * path. canWrite is also false for a directory that does not exist, so the path must exist
         * and be writable. serverAddress and originalRequestor may stay null, and authServer is
         * not range-checked.
         */
        public UpdateConfig build() throws IllegalArgumentException {
            if(licenseNum == null) {
                throw new IllegalArgumentException("Invalid licenseNum");
            }

            if(profileDirPath == null) {
                throw new IllegalArgumentException("Invalid profileDirPath");
            }

            if(timeOutValue < 0L) {
                throw new IllegalArgumentException("Invalid timeOutValue");
            }

            if(!new File(this.profileDirPath).canWrite()) {
                throw new IllegalArgumentException("Invalid profileDirPath(do not access \"" + this.profileDirPath + "\")");
            }

            return new UpdateConfig(this);
        }

        public Builder setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public Builder setAuthServer(@IntRange(from = 1, to = 5) int authServer) {
            this.authServer = authServer;
            return this;
        }

        public Builder setCountryCode(int countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setLicenseNum(String licenseNum) {
            this.licenseNum = licenseNum;
            return this;
        }

        public Builder setOriginalRequestor(String originalRequestor) {
            this.originalRequestor = originalRequestor;
            return this;
        }

        public Builder setProfileDirPath(String profileDirPath) {
            this.profileDirPath = profileDirPath;
            return this;
        }

        public Builder setTimeOutValue(long timeOutValue) {
            this.timeOutValue = timeOutValue;
            return this;
        }
    }

    protected String abi;
    protected int authServer;
    protected int countryCode;
    private static final int defaultCountryCode = 82;
    protected String licenseNum;
    protected String originalRequestor;
    protected String profileDirPath;
    protected String serverAddress;
    protected long timeOutValue;

    /**
     * Package-private; it leaves licenseNum and profileDirPath null and bypasses every check that
     * build performs.
     */
    UpdateConfig() {
        super();
        abi = EngineManagerWrapper.getVersionString();
        originalRequestor = null;
        serverAddress = null;
    }

    private UpdateConfig(Builder builder) {
        super();
        abi = EngineManagerWrapper.getVersionString();
        originalRequestor = null;
        serverAddress = null;
        licenseNum = builder.licenseNum;
        profileDirPath = builder.profileDirPath;
        timeOutValue = builder.timeOutValue;
        countryCode = builder.countryCode;
        originalRequestor = builder.originalRequestor;
        serverAddress = builder.serverAddress;
        authServer = builder.authServer;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public int getAuthServer() {
        return this.authServer;
    }

    public int getCountryCode() {
        return this.countryCode;
    }

    public String getLicenseNum() {
        return this.licenseNum;
    }

    public String getOriginalRequestor() {
        return this.originalRequestor;
    }

    /**
     * Parses the JSON again on each call. A null originalRequestor returns null without logging.
     * Malformed JSON or a missing key is logged and also returns null, because result is never
     * reassigned.
     */
    public String getOriginalRequestorField(String key) {
        if(this.originalRequestor == null) {
            return null;
        }

        String result = null;
        try {
            return new JSONObject(this.originalRequestor).getString(key);
        }
        catch(Throwable e) {
            SDKLogger.errorLog(UpdateConfig.class.getSimpleName(), "Fail to parse (" + key + ") originalRequestor: " + this.originalRequestor);
        }

        return result;
    }

    /**
     * For type web, it drops one trailing slash, removes the first colon followed by digits, then
     * replaces every slash with an underscore. Example: a/b:8080/c/ becomes a/b:8080/c, then
     * a/b/c, then a_b_c. Other types return the stored name unchanged.
     */
    public String getRequestorName() {
        String name = this.getOriginalRequestorField("name");
        if(name == null) {
            return null;
        }

        if(ContextHelper.isEqual(this.getOriginalRequestorField("type"), "web")) {
            if(name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }

            name = name.replaceFirst(":\\d+", "").replace("/", "_");
        }

        return name;
    }

    /**
     * Applies the same web clean-up as getRequestorName, then keeps the first maxLength characters
     * of a web name but the last maxLength characters of any other name. Example with maxLength 3:
     * web a_b_c gives a_b, and non-web abcdef gives def.
     */
    public String getShortName(int maxLength) {
        String name = this.getOriginalRequestorField("name");
        if(name == null) {
            return null;
        }

        if(ContextHelper.isEqual(this.getOriginalRequestorField("type"), "web")) {
            if(name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }

            name = name.replaceFirst(":\\d+", "").replace("/", "_");
            if(name.length() > maxLength) {
                return name.substring(0, maxLength);
            }

            return name;
        }

        if(name.length() > maxLength) {
            return name.substring(name.length() - maxLength);
        }

        return name;
    }

    public String getProfileDirPath() {
        return this.profileDirPath;
    }

    public long getTimeOutValue() {
        return this.timeOutValue;
    }

    @Override
    public String toString() {
        // super.toString is Object's class name and hash code; serverAddress is not included in
        // the text.
        return super.toString() + ", licenseNum: " + this.licenseNum + ", profileDirPath: " + this.profileDirPath + ", timeOutValue: " + this.timeOutValue + ", countryCode: " + this.countryCode + ", abi: " + this.abi + ", originalRequestor: " + this.originalRequestor + ", authServer: " + this.authServer;
    }
}
