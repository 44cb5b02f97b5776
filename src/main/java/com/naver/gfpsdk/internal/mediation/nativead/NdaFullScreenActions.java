/*
 * Holds the action strings for the full-screen ad lifecycle: ready to show, shown, hidden,
 * configuration change and destroy. Each action is a namespaced constant.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

public final class NdaFullScreenActions {

    @NotNull
    public static final NdaFullScreenActions INSTANCE = new NdaFullScreenActions();

    @NotNull
    public static final String ACTION_READY_TO_SHOW = "com.naver.gfpsdk.nda.fullscreen.ready_to_show";

    @NotNull
    public static final String ACTION_SHOWN = "com.naver.gfpsdk.nda.fullscreen.shown";

    @NotNull
    public static final String ACTION_HIDDEN = "com.naver.gfpsdk.nda.fullscreen.hidden";

    @NotNull
    public static final String ACTION_CONFIG_CHANGE = "com.naver.gfpsdk.nda.fullscreen.config_change";

    @NotNull
    public static final String ACTION_DESTROY = "com.naver.gfpsdk.nda.fullscreen.destroy";
}
