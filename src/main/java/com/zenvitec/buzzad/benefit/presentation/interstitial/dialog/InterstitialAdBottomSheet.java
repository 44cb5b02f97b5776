package com.zenvitec.buzzad.benefit.presentation.interstitial.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** The interstitial as a sheet along the bottom of the screen (InterstitialAdBottomSheetHandler). */
public class InterstitialAdBottomSheet extends InterstitialAdDialog {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
