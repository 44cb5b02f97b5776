/*
 * Callback reporting, as a boolean, whether a load is in progress.
 */
package com.naver.gfpsdk;

public interface LoadStateListener {

    void onLoadStateChanged(boolean loading);
}
