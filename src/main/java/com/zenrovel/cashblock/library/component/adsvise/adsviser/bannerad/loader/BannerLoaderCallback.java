/*
 * Events a banner loader reports: a loaded view with its serving network, an error, or a click;
 * unlike the outer banner callback it carries no size and no age-verification notice.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.bannerad.loader;

import org.jetbrains.annotations.NotNull;

import android.view.View;

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserError;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;

public interface BannerLoaderCallback {
    void onLoaded(@NotNull View view, @NotNull AdsviserNetworkUnit networkUnit);
    void onFailed(@NotNull AdsviserError error);
    void onClicked();
}
