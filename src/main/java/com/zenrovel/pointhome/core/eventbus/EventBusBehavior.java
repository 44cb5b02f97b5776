/*
 * Event bus for Event values built on a Kotlin MutableSharedFlow. Callers suspend in invokeEvent
 * to emit, and collectors read the read-only view returned by getEvents.
 */
package com.zenrovel.pointhome.core.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

@Keep
public final class EventBusBehavior implements IEventBusBehavior<Event> {

    /**
     * With no replay, no extra buffer and SUSPEND, emit waits until every current subscriber has
     * taken the event, and an event sent while nobody collects is dropped.
     */
    @NonNull
    private final MutableSharedFlow<Event> _events = SharedFlowKt.MutableSharedFlow(
            0,
            0,
            BufferOverflow.SUSPEND
    );

    @NonNull
    private final SharedFlow<Event> events = FlowKt.asSharedFlow(_events);

    @NonNull
    @Override
    public SharedFlow<Event> getEvents() {
        return events;
    }

    @Nullable
    @Override
    public Object invokeEvent(@NonNull Event event, @NonNull Continuation<? super Unit> continuation) {
        Object emit = this._events.emit(event, continuation);
        // Passes COROUTINE_SUSPENDED back to the coroutine machinery when emit suspended, and
        // otherwise reports completion as Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
