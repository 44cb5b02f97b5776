/*
 * Defines an abstract simpler native ad that joins the provider and simple-asset interfaces with
 * destroy, a validity check, non-null media and friendly-obstruction registration, plus a listener
 * for the loaded ad.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.mediation.NativeSimpleApi;
import com.naver.gfpsdk.mediation.NativeSimpleAssetProvider;

public abstract class NativeSimpleAd implements AdProvider2, NativeSimpleAssetProvider {
    public interface NativeSimpleAdLoadListener {
        void onNativeSimpleAdLoaded(NativeSimpleAd ad);
    }

    public abstract void destroy();

    public abstract NativeSimpleApi getNativeSimpleApi();

    @NonNull
    public abstract MediaAsset getMediaData();

    public abstract boolean isValid();

    public abstract void registerFriendlyObstructionView(View friendlyView);

}
