/*
 * Events a native ad loader reports: a loaded view and its serving network, a failure, a click and
 * an impression, with no age-verification notice.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.loader;

import org.jetbrains.annotations.NotNull;

import android.view.View;

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserError;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;

public interface NativeLoaderCallback {
    void onLoaded(@NotNull View view, @NotNull AdsviserNetworkUnit networkUnit);
    void onFailed(@NotNull AdsviserError error);
    void onClicked();
    void onImpression();
}
