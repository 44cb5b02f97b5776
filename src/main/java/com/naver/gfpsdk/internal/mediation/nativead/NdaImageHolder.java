/*
 * Holds a non-null container view and an optional ImageView that can be read or replaced,
 * including with null.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.view.View;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NdaImageHolder {

    @NotNull
    View getContainerView();

    @Nullable
    ImageView getImageView();

    void setImageView(@Nullable ImageView imageView);
}
