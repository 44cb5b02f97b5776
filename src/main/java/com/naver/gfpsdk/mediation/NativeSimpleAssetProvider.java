/*
 * Single accessor for a native ad's main image, which may be null.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.ImageResource;

public interface NativeSimpleAssetProvider {
    @Nullable
    ImageResource getImage();
}
