/*
 * Receives AdEvent2 notifications; its parameter, unlike AdEventCallback's, carries no NonNull
 * annotation.
 */
package com.naver.gfpsdk.internal;

public interface AdEventObserver {

    void onEvent(AdEvents.AdEvent2 event);
}
