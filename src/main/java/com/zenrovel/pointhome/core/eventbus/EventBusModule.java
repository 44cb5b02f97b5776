/*
 * Singleton provider of the two event buses. Each provideEventBusBehavior call creates a new
 * EventBusBehavior with its own flow, while jsEventBusBehavior returns the one shared
 * JsEventBusBehavior instance.
 */
package com.zenrovel.pointhome.core.eventbus;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

@Keep
public final class EventBusModule {

    @NonNull
    public static final EventBusModule INSTANCE = new EventBusModule();

    private EventBusModule() {
    }

    @NonNull
    public final IEventBusBehavior<Event> provideEventBusBehavior() {
        return new EventBusBehavior();
    }

    @NonNull
    public final IEventBusBehavior<JsEvent> jsEventBusBehavior() {
        return JsEventBusBehavior.INSTANCE;
    }
}
