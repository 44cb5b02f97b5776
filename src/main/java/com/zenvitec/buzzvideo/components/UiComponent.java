package com.zenvitec.buzzvideo.components;

/** A part of the video screen drawn in its container, subscribed to the store while registered. */
public interface UiComponent {
    int getContainerId();

    void registerStore();

    void releaseStore();
}
