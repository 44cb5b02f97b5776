/*
 * Binds the ph_main_presenter layout: a FrameLayout root and four FrameLayout children, each found
 * by ID under the root. inflate creates the tree, and bind resolves the children in a fixed order.
 * bind throws a NullPointerException naming the first ID it cannot find, and only when all four
 * are present does the private constructor run.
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

public final class PhMainPresenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerAdLayout;

  @NonNull
  public final FrameLayout pointHomeMainViewContainer;

  @NonNull
  public final FrameLayout popupAdLayout;

  @NonNull
  public final FrameLayout stateContainer;

  private PhMainPresenterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerAdLayout, @NonNull FrameLayout pointHomeMainViewContainer,
      @NonNull FrameLayout popupAdLayout, @NonNull FrameLayout stateContainer) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.pointHomeMainViewContainer = pointHomeMainViewContainer;
    this.popupAdLayout = popupAdLayout;
    this.stateContainer = stateContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhMainPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout_ attributes are not applied and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhMainPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ph_main_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhMainPresenterBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required child view that is missing.
    int id;
    missingId: {
      // Lookup order decides the error. For example, with banner_ad_layout and
      // point_home_main_view_container present but popup_ad_layout and state_container absent, the
      // break happens with id set to popup_ad_layout, and only that name is reported.
      id = R.id.banner_ad_layout;
      FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      id = R.id.point_home_main_view_container;
      FrameLayout pointHomeMainViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (pointHomeMainViewContainer == null) {
        break missingId;
      }

      id = R.id.popup_ad_layout;
      FrameLayout popupAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupAdLayout == null) {
        break missingId;
      }

      id = R.id.state_container;
      FrameLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a non-FrameLayout root throws
      // ClassCastException only once every child has been found.
      return new PhMainPresenterBinding((FrameLayout) rootView, bannerAdLayout,
          pointHomeMainViewContainer, popupAdLayout, stateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
