package com.telsarix.enginesdk.up;

public interface UpdateCallback {
    /** The update or authentication has finished with this result. */
    void onComplete(int retVal);

    /**
     * Called only after a zero engine result; its return becomes the final result.
     */
    int apply(int retVal);
    void onBegin();
    void onResult(int code, Object result);
    void onError(int code);
    void onProgress(int percent, int step, int current, int total, int iProgress, int iTotal);
    void onCancel(int retVal);
}
