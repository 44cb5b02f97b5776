package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.ResultCallback;

public interface UpdateCallback extends ResultCallback {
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
