/*
 * Callback registration interface for a detector, with one method each for a LogCategory state
 * handler, a stop handler, a finish callback and a per-LogCategory consumer. Every argument may be
 * null.
 */
package com.telsarix.mobileurldetection.vpn.detector;

import org.jetbrains.annotations.Nullable;

import app.detect.LogCategory;

import com.telsarix.mobileurldetection.vpn.data.model.StateHandler;
import com.telsarix.mobileurldetection.vpn.data.model.StopHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface DetectorListener {
    void bind(@Nullable StateHandler<LogCategory> callback);
    void update(@Nullable StopHandler callback);
    void onFinished(@Nullable Function0<Unit> callback);
    void subscribe(@Nullable Function1<? super LogCategory, Unit> callback);
}
