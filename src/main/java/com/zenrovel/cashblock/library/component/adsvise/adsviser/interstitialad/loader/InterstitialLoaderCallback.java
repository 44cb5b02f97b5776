/*
 * Events an interstitial loader reports across an ad's life: a loaded unit with its network or an
 * error, then opened and clicked notices, and finally a close event that carries a single boolean
 * flag.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.loader;

import org.jetbrains.annotations.NotNull;

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserError;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.InterstitialUnit;

public interface InterstitialLoaderCallback {
    void onLoaded(@NotNull InterstitialUnit unit, @NotNull AdsviserNetworkUnit networkUnit);
    void onFailed(@NotNull AdsviserError error);
    void onOpened();
    void onClicked();
    void onClosed(boolean isComplete);
}
