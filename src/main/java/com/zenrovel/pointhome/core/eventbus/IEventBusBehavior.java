/*
 * Contract for an event bus as used from Java: a SharedFlow to collect, and invokeEvent, a
 * suspend-style send that takes an explicit Continuation.
 */
package com.zenrovel.pointhome.core.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.SharedFlow;

@Keep
public interface IEventBusBehavior<T> {
    @NonNull
    public SharedFlow<T> getEvents();

    @Nullable
    public Object invokeEvent(T event, @NonNull Continuation<? super Unit> continuation);
}
