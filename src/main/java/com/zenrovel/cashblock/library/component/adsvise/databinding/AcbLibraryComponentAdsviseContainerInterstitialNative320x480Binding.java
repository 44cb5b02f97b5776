/*
 * Binds the 320x480 native interstitial layout, whose root is the SSP native ad view, exposing it
 * through both getRoot and the sspNativeAdview field as the same instance. Both inflate overloads
 * reach bind, which only null-checks and casts, so no child id is required.
 */
package com.zenrovel.cashblock.library.component.adsvise.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.cashblock.library.component.adsvise.R;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;

public final class AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding implements ViewBinding {
  @NonNull
  private final AdPopcornSSPNativeAd rootView;

  @NonNull
  public final AdPopcornSSPNativeAd sspNativeAdview;

  private AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding(
      @NonNull AdPopcornSSPNativeAd rootView, @NonNull AdPopcornSSPNativeAd sspNativeAdview) {
    this.rootView = rootView;
    this.sspNativeAdview = sspNativeAdview;
  }

  @Override
  @NonNull
  public AdPopcornSSPNativeAd getRoot() {
    return rootView;
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to the parent by hand after inflation so the returned view stays this layout's root
    // for the cast in bind.
    View root = inflater.inflate(R.layout.acb_library_component_adsvise_container_interstitial_native_320x480, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding bind(
      @NonNull View rootView) {
    // Without this check a null root would cast silently to null and yield a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    AdPopcornSSPNativeAd sspNativeAdview = (AdPopcornSSPNativeAd) rootView;

    return new AcbLibraryComponentAdsviseContainerInterstitialNative320x480Binding((AdPopcornSSPNativeAd) rootView,
        sspNativeAdview);
  }
}
