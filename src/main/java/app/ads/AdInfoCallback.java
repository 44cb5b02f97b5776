/*
 * Callback that receives an adId and its limitTracking flag as one result.
 */
package app.ads;

public interface AdInfoCallback {
    void onResult(String adId, boolean limitTracking);
}
