/*
 * Receives each non-null AdEvent2 handed to it through onEvent.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

public interface AdEventCallback {

    void onEvent(@NonNull AdEvents.AdEvent2 event);
}
