/*
 * Native ad assets that redeclare equals and hashCode, build a possibly null slot view for a given
 * parent and width, and report their slot type.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.view.ViewGroup;

import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView;
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NdaNativeAd extends NativeAdAssets {

    @Override
    boolean equals(@Nullable Object obj);

    @Override
    int hashCode();

    @Nullable
    SlotNativeTemplateView.AspectRatioCase createSlot(@NotNull ViewGroup parent, int width);

    @NotNull
    SlotViewType getSlotType();
}
