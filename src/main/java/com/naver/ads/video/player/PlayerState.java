/*
 * Models player state as three cases: a shared InitialState, a shared HiddenState and ShowState.
 * ShowState is a value object that records a last update time in milliseconds and compares by that
 * time.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PlayerState {

    final class ShowState implements PlayerState {
        public final long lastUpdateTimeMillis;

        public ShowState(final long lastUpdateTimeMillis) {
            this.lastUpdateTimeMillis = lastUpdateTimeMillis;
        }

        /**
         * When bit 0 of mask is set, the stored time replaces the argument. So copy$default(s, 5,
         * 1, null) copies s's own time and ignores 5, while mask 0 gives a ShowState of 5.
         */
        public static ShowState copy$default(ShowState showState, long lastUpdateTimeMillis, int mask, Object any) {
            if ((mask & 0x01) != 0)
                lastUpdateTimeMillis = showState.lastUpdateTimeMillis;
            return showState.copy(lastUpdateTimeMillis);
        }

        public final long component1() {
            return lastUpdateTimeMillis;
        }

        @NonNull
        public final ShowState copy(long lastUpdateTimeMillis) {
            return new ShowState(lastUpdateTimeMillis);
        }

        public final long getLastUpdateTimeMillis() {
            return this.lastUpdateTimeMillis;
        }

        /**
         * Equality and hashCode both rest only on lastUpdateTimeMillis. Two ShowStates with the
         * same time are equal and hash alike, so they behave as one key in maps.
         */
        @Override
        public boolean equals(@Nullable Object that) {
            if (this == that) {
                return true;
            }
            if (!(that instanceof ShowState)) {
                return false;
            }
            ShowState targetShowState = (ShowState) that;
            return this.lastUpdateTimeMillis == targetShowState.lastUpdateTimeMillis;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(lastUpdateTimeMillis);
        }

        @Override
        @NonNull
        public String toString() {
            // The printed label is Show, not ShowState, for example
            // Show(lastUpdateTimeMillis=1500).
            return "Show(" +
                    "lastUpdateTimeMillis=" +
                    lastUpdateTimeMillis +
                    ")";
        }
    }

    /**
     * HiddenState and InitialState have no equals override, so match them with instanceof or by
     * their INSTANCE.
     */
    final class HiddenState implements PlayerState {
        @NonNull
        public final static HiddenState INSTANCE = new HiddenState();
    }

    final class InitialState implements PlayerState {
        @NonNull
        public final static InitialState INSTANCE = new InitialState();
    }
}
