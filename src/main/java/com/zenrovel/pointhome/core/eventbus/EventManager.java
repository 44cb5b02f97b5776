/*
 * Wraps a value so it is delivered once: getContentIfNotHandled returns it on the first call and
 * null on every later call, while peekContent returns it regardless of that flag.
 */
package com.zenrovel.pointhome.core.eventbus;

import androidx.annotation.Nullable;

public class EventManager<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public EventManager(T content) {
        this.content = content;
    }

    @Nullable
    public final T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        } else {
            hasBeenHandled = true;
            return content;
        }
    }

    public final T peekContent() {
        return content;
    }

    public final boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
