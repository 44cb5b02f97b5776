/*
 * Binds the ph_interstitial_ad_view layout, exposing its FrameLayout root twice, as rootView and
 * as interstitialFrame, plus one FrameLayout child found by ID. bind finds that child with
 * ViewBindings.findChildViewById, which searches the root's descendants but not the root itself.
 * If the child is absent, bind throws a NullPointerException naming its ID.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;

public final class PhInterstitialAdViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout interstitialContent;

  @NonNull
  public final FrameLayout interstitialFrame;

  private PhInterstitialAdViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout interstitialContent, @NonNull FrameLayout interstitialFrame) {
    this.rootView = rootView;
    this.interstitialContent = interstitialContent;
    this.interstitialFrame = interstitialFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhInterstitialAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhInterstitialAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ph_interstitial_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhInterstitialAdViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.interstitial_content;
      FrameLayout interstitialContent = ViewBindings.findChildViewById(rootView, id);
      if (interstitialContent == null) {
        break missingId;
      }

      // The root cast comes after the child lookup, so a missing child is reported before a
      // wrongly typed root could raise ClassCastException.
      FrameLayout interstitialFrame = (FrameLayout) rootView;

      return new PhInterstitialAdViewBinding((FrameLayout) rootView, interstitialContent,
          interstitialFrame);
    }
    // id can only hold R.id.interstitial_content here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
