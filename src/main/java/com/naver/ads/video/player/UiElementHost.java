/*
 * Keeps a readable, settable and nullable parent BaseVideoView reference and accepts dispatched
 * PlayerEvents.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UiElementHost {
    @Nullable
    BaseVideoView<?> getParentUiElementViewGroup();

    void setParentUiElementViewGroup(@Nullable BaseVideoView<?> parentUiElementViewGroup);

    void dispatchEvent(@NonNull PlayerEvent event);
}
