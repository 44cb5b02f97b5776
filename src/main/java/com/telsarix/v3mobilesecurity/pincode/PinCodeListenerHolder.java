/*
 * Keeps one process-wide callback that takes a Boolean result. setListener replaces it,
 * getListener returns it, and invokeListener calls it only when one is set.
 */
package com.telsarix.v3mobilesecurity.pincode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PinCodeListenerHolder {
    @Nullable
    private static volatile Function1<? super Boolean, Unit> listener;
    @NonNull
    public static final PinCodeListenerHolder INSTANCE = new PinCodeListenerHolder();

    private PinCodeListenerHolder() {
    }

    public final void invokeListener(boolean result) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if another thread clears the field between them.
        Function1<? super Boolean, Unit> listener = PinCodeListenerHolder.listener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(result));
        }
    }

    @Nullable
    public final Function1<Boolean, Unit> getListener() {
        return (Function1<Boolean, Unit>) listener;
    }

    public final void setListener(@Nullable Function1<? super Boolean, Unit> function1) {
        listener = function1;
    }

}
