/*
 * Binds the native container layout, whose root element is the SSP native ad view itself;
 * adsviseNativeContainer and getRoot return that same object. Inflation paths converge on bind,
 * which checks for null and casts without any id lookup.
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

public final class AcbLibraryComponentAdsviseContainerNativeBinding implements ViewBinding {
  @NonNull
  private final AdPopcornSSPNativeAd rootView;

  @NonNull
  public final AdPopcornSSPNativeAd adsviseNativeContainer;

  private AcbLibraryComponentAdsviseContainerNativeBinding(@NonNull AdPopcornSSPNativeAd rootView,
      @NonNull AdPopcornSSPNativeAd adsviseNativeContainer) {
    this.rootView = rootView;
    this.adsviseNativeContainer = adsviseNativeContainer;
  }

  @Override
  @NonNull
  public AdPopcornSSPNativeAd getRoot() {
    return rootView;
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerNativeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes that depend on a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerNativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets inflate attach, so its return value is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.acb_library_component_adsvise_container_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerNativeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is any other view type.
    AdPopcornSSPNativeAd adsviseNativeContainer = (AdPopcornSSPNativeAd) rootView;

    return new AcbLibraryComponentAdsviseContainerNativeBinding((AdPopcornSSPNativeAd) rootView,
        adsviseNativeContainer);
  }
}
