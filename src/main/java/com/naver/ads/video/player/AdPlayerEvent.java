/*
 * Defines ad player event kinds as nested final classes, each with a shared INSTANCE, so the class
 * itself names what happened. They extend PlayerEvent, the type that PlayerView.dispatchEvent
 * accepts.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;

public interface AdPlayerEvent extends PlayerEvent {

    /**
     * No constructor is declared, so other instances can be made. Without an equals override, test
     * the kind with instanceof rather than == INSTANCE.
     */
    final class EventAdsShow implements AdPlayerEvent {
        @NonNull
        public final static EventAdsShow INSTANCE = new EventAdsShow();
    }

    final class EventStarted implements AdPlayerEvent {
        @NonNull
        public final static EventStarted INSTANCE = new EventStarted();
    }

    final class EventResumed implements AdPlayerEvent {
        @NonNull
        public final static EventResumed INSTANCE = new EventResumed();
    }

    final class EventPaused implements AdPlayerEvent {
        @NonNull
        public final static EventPaused INSTANCE = new EventPaused();
    }

    final class EventEnded implements AdPlayerEvent {
        @NonNull
        public final static EventEnded INSTANCE = new EventEnded();
    }

    /**
     * Mute and unmute are two separate event classes, unlike AdPlayer.mute, which takes a boolean.
     */
    final class EventMuted implements AdPlayerEvent {
        @NonNull
        public final static EventMuted INSTANCE = new EventMuted();
    }

    final class EventUnmuted implements AdPlayerEvent {
        @NonNull
        public final static EventUnmuted INSTANCE = new EventUnmuted();
    }

    final class EventSkipped implements AdPlayerEvent {
        @NonNull
        public final static EventSkipped INSTANCE = new EventSkipped();
    }

    /**
     * Carries no error detail, unlike AdPlayer.Listener.onError, which receives a
     * VideoAdPlayError.
     */
    final class EventError implements AdPlayerEvent {
        @NonNull
        public final static EventError INSTANCE = new EventError();
    }

    final class EventLoaded implements AdPlayerEvent {
        @NonNull
        public final static EventLoaded INSTANCE = new EventLoaded();
    }
}
