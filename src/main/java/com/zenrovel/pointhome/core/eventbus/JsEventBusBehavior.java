/*
 * Process-wide event bus for JsEvent values. The single instance and the single SharedFlow live in
 * static fields, so every user of INSTANCE emits into and collects from the same stream.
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
public final class JsEventBusBehavior implements IEventBusBehavior<JsEvent> {
    @NonNull
    public static final JsEventBusBehavior INSTANCE;
    @NonNull
    private static final MutableSharedFlow<JsEvent> _events;
    @NonNull
    private static final SharedFlow<JsEvent> events;

    private JsEventBusBehavior() {
    }

    @NonNull
    @Override
    public SharedFlow<JsEvent> getEvents() {
        return events;
    }

    @Nullable
    @Override
    public Object invokeEvent(@NonNull JsEvent event, @NonNull Continuation<? super Unit> continuation) {
        Object emit = _events.emit(event, continuation);
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }

    static {
        // Runs once when the class is first loaded, so INSTANCE and the flow both exist before any
        // method can be called on the instance.
        JsEventBusBehavior instance = new JsEventBusBehavior();
        INSTANCE = instance;
        // Same settings as EventBusBehavior: no replay and no buffer, and emitters suspend until
        // subscribers take the event.
        MutableSharedFlow<JsEvent> sharedFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        _events = sharedFlow;
        events = FlowKt.asSharedFlow(sharedFlow);
    }

}
