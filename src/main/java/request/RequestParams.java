package request;

import androidx.annotation.Nullable;

/**
 * Mutable holder whose setters store values exactly as given, with no range or null checks.
 */
public final class RequestParams {
    @Nullable
    private String appName;
    @Nullable
    private String token;
    private boolean enabled;
    @Nullable
    private Integer timeout;
    /**
     * Starts at 0 rather than null, so getRetryCount returns null only after setRetryCount(null).
     * timeout and maxCount start as null.
     */
    @Nullable
    private Integer retryCount = 0;
    @Nullable
    private String adUnitId;
    private int status;
    /**
     * Defaults to 2. status defaults to 0, and enabled and verified start false.
     */
    private int priority = 2;
    @Nullable
    private Integer maxCount;
    private boolean verified;

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Unboxing this result into an int throws NullPointerException when no timeout was set.
     */
    @Nullable
    public final Integer getTimeout() {
        return this.timeout;
    }

    public final void setTimeout(@Nullable Integer timeout) {
        this.timeout = timeout;
    }

    @Nullable
    public final Integer getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(@Nullable Integer retryCount) {
        this.retryCount = retryCount;
    }

    @Nullable
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Nullable
    public final Integer getMaxCount() {
        return this.maxCount;
    }

    public final void setMaxCount(@Nullable Integer maxCount) {
        this.maxCount = maxCount;
    }

}
