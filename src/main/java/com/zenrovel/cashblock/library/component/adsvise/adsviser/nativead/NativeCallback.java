/*
 * Receives native ad events: the rendered view with its serving network, a failure, a click, an
 * impression, and an age-verification request that the native loader callback does not carry.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead;

import org.jetbrains.annotations.NotNull;

import android.view.View;

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserError;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;

public interface NativeCallback {
    void onLoaded(@NotNull View view, @NotNull AdsviserNetworkUnit networkUnit);
    void onFailed(@NotNull AdsviserError error);
    void onClicked();
    void onImpression();
    void onNeedAgeVerification();
}
