/*
 * Receives banner ad events: a loaded view arrives together with its size and the network that
 * served it, alongside failure, click and age-verification notices.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.bannerad;

import org.jetbrains.annotations.NotNull;

import android.view.View;

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserError;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;

public interface BannerCallback {
    void onLoaded(@NotNull View view, @NotNull BannerUnitSize unitSize, @NotNull AdsviserNetworkUnit networkUnit);
    void onFailed(@NotNull AdsviserError error);
    void onClicked();
    void onNeedAgeVerification();
}
