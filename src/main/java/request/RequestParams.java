/*
 * Mutable bag of connection fields with one plain getter and setter each; setters store any value
 * unchecked, nothing is derived, and calls may come in any order. Boxed nullable fields let
 * callers tell an unset value from zero, while primitive fields always hold a number or flag.
 */
package request;

import androidx.annotation.Nullable;

public final class RequestParams {
    /**
     * Both ssid and bssid start null and are stored exactly as passed.
     */
    @Nullable
    private String ssid;
    @Nullable
    private String bssid;
    private boolean connected;
    @Nullable
    private Integer linkSpeed;
    /**
     * Starts at 0 rather than null, so getSignalLevel returns null only after setSignalLevel(null).
     * linkSpeed and networkCount start as null.
     */
    @Nullable
    private Integer signalLevel = 0;
    /**
     * Free-form; no set of allowed values is enforced here.
     */
    @Nullable
    private String securityType;
    private int status;
    /**
     * Defaults to 2. status defaults to 0, and connected and hidden start false.
     */
    private int viewType = 2;
    /**
     * Boxed, so a count of 0 differs from no count at all.
     */
    @Nullable
    private Integer networkCount;
    private boolean hidden;

    @Nullable
    public final String getBssid() {
        return this.bssid;
    }

    public final void setBssid(@Nullable String bssid) {
        this.bssid = bssid;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Unboxing this result into an int throws NullPointerException when no linkSpeed was set.
     */
    @Nullable
    public final Integer getLinkSpeed() {
        return this.linkSpeed;
    }

    public final void setLinkSpeed(@Nullable Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * Unboxing works on the initial 0 but throws NullPointerException once setSignalLevel(null)
     * has run.
     */
    @Nullable
    public final Integer getSignalLevel() {
        return this.signalLevel;
    }

    public final void setSignalLevel(@Nullable Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    @Nullable
    public final String getSecurityType() {
        return this.securityType;
    }

    public final void setSecurityType(@Nullable String securityType) {
        this.securityType = securityType;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Any int is accepted, negative ones included.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public final String getSsid() {
        return this.ssid;
    }

    public final void setSsid(@Nullable String ssid) {
        this.ssid = ssid;
    }

    public final int getViewType() {
        return this.viewType;
    }

    /**
     * Any int is accepted; nothing restores the default once it is overwritten.
     */
    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Unboxing into int throws NullPointerException until setNetworkCount gets a non-null value.
     */
    @Nullable
    public final Integer getNetworkCount() {
        return this.networkCount;
    }

    public final void setNetworkCount(@Nullable Integer networkCount) {
        this.networkCount = networkCount;
    }

}
