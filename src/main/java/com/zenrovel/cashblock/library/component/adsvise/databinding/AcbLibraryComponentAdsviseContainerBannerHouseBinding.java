/*
 * Binds the banner house layout, a FrameLayout root holding one ImageView, to typed fields. Both
 * inflate overloads funnel into bind, which looks the image up by id and builds the binding, so
 * every path yields a fully populated object or an exception. The root is cast to FrameLayout, so
 * the layout's root element must be one.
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

public final class AcbLibraryComponentAdsviseContainerBannerHouseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bannerHouseContent;

  private AcbLibraryComponentAdsviseContainerBannerHouseBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bannerHouseContent) {
    this.rootView = rootView;
    this.bannerHouseContent = bannerHouseContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerBannerHouseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so layout attributes that depend on a parent are not
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerBannerHouseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here and the view is added by hand afterwards, so bind sees the new
    // root itself rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.acb_library_component_adsvise_container_banner_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerBannerHouseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.banner_house_content;
      ImageView bannerHouseContent = ViewBindings.findChildViewById(rootView, id);
      if (bannerHouseContent == null) {
        break missingId;
      }

      return new AcbLibraryComponentAdsviseContainerBannerHouseBinding((FrameLayout) rootView,
          bannerHouseContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
