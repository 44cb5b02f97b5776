/*
 * Picks an interstitial handler for a unit by type: BottomSheet gives a bottom sheet handler, and
 * any other value, which leaves only Dialog, gives a dialog handler.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialogHandler;
import com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.InterstitialAdBottomSheetHandler;

public class InterstitialAdHandlerFactory {
    public InterstitialAdHandler create(@NonNull String unitId, @NonNull InterstitialAdHandler.Type type) {
        // A null type throws NullPointerException when the switch runs.
        switch(type) {
            case BottomSheet: {
                return new InterstitialAdBottomSheetHandler(unitId);
            }
            default: {
                return new InterstitialAdDialogHandler(unitId);
            }
        }
    }
}
