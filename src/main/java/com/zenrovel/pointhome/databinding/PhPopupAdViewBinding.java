/*
 * Binds the ph_popup_ad_view layout: a FrameLayout root plus an ImageView, a plain View, a
 * LinearLayout and a FrameLayout found by ID beneath it. inflate builds the tree, and bind
 * resolves the four children in order. bind either constructs the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;

public final class PhPopupAdViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView phPopupBannerClose;

  /**
   * Typed only as View, so bind accepts whatever widget carries this ID.
   */
  @NonNull
  public final View popupBannerClosePosition;

  @NonNull
  public final LinearLayout popupBannerContainer;

  @NonNull
  public final FrameLayout popupBannerContent;

  private PhPopupAdViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView phPopupBannerClose, @NonNull View popupBannerClosePosition,
      @NonNull LinearLayout popupBannerContainer, @NonNull FrameLayout popupBannerContent) {
    this.rootView = rootView;
    this.phPopupBannerClose = phPopupBannerClose;
    this.popupBannerClosePosition = popupBannerClosePosition;
    this.popupBannerContainer = popupBannerContainer;
    this.popupBannerContent = popupBannerContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhPopupAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhPopupAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back; the parent only supplies layout
    // parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ph_popup_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhPopupAdViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required child view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names the failing view. For
      // example, if the two close views resolve but popup_banner_container does not, the message
      // gives popup_banner_container.
      id = R.id.ph_popup_banner_close;
      ImageView phPopupBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (phPopupBannerClose == null) {
        break missingId;
      }

      id = R.id.popup_banner_close_position;
      View popupBannerClosePosition = ViewBindings.findChildViewById(rootView, id);
      if (popupBannerClosePosition == null) {
        break missingId;
      }

      id = R.id.popup_banner_container;
      // findChildViewById is generic, so its result is cast to the assigned type. A view with a
      // matching ID but a different class fails with ClassCastException rather than taking the
      // null path.
      LinearLayout popupBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupBannerContainer == null) {
        break missingId;
      }

      id = R.id.popup_banner_content;
      FrameLayout popupBannerContent = ViewBindings.findChildViewById(rootView, id);
      if (popupBannerContent == null) {
        break missingId;
      }

      // The root cast happens last, after every child is found.
      return new PhPopupAdViewBinding((FrameLayout) rootView, phPopupBannerClose,
          popupBannerClosePosition, popupBannerContainer, popupBannerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
