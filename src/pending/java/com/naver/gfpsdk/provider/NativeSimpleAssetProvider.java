/*
 * The minimal asset set for a simple native ad: a single image, which may be null.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.AssetImage;

public interface NativeSimpleAssetProvider {

    @Nullable
    AssetImage getImage();
}
