/*
 * Binds the 320x480 interstitial house layout, a FrameLayout root with one ImageView content, into
 * typed fields. Inflation paths end in bind, which resolves the image by id and either builds the
 * object or throws an error naming the missing id, so the field is non-null whenever a binding
 * exists.
 */
package com.zenrovel.cashblock.library.component.adsvise.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.cashblock.library.component.adsvise.R;

public final class AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView interstitialHouseContent;

  private AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding(
      @NonNull FrameLayout rootView, @NonNull ImageView interstitialHouseContent) {
    this.rootView = rootView;
    this.interstitialHouseContent = interstitialHouseContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding later means bind is handed the inflated layout itself; with attach
    // true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.acb_library_component_adsvise_container_interstitial_house_320x480, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding bind(
      @NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.interstitial_house_content;
      ImageView interstitialHouseContent = ViewBindings.findChildViewById(rootView, id);
      if (interstitialHouseContent == null) {
        break missingId;
      }

      return new AcbLibraryComponentAdsviseContainerInterstitialHouse320x480Binding((FrameLayout) rootView,
          interstitialHouseContent);
    }
    // For example, if the image is missing, the message ends with the resource name of
    // interstitial_house_content rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
