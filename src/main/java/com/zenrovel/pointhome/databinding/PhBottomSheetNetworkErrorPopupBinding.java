/*
 * Binds the ph_bottom_sheet_network_error_popup layout to final fields: its FrameLayout root and
 * four child views found by ID. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child, throws a NullPointerException naming the first absent ID, and
 * otherwise calls the private constructor. Fields are set once, so they are not re-resolved if the
 * tree changes later.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.zenrovel.pointhome.R;

public final class PhBottomSheetNetworkErrorPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout avtCpCbspLyAttendanceContents;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatButton netErrorClose;

  @NonNull
  public final TextView phErrorTitle;

  @NonNull
  public final TextView phErrorTitleDescription;

  private PhBottomSheetNetworkErrorPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout avtCpCbspLyAttendanceContents, @NonNull LinearLayout container,
      @NonNull AppCompatButton netErrorClose, @NonNull TextView phErrorTitle,
      @NonNull TextView phErrorTitleDescription) {
    this.rootView = rootView;
    this.avtCpCbspLyAttendanceContents = avtCpCbspLyAttendanceContents;
    this.container = container;
    this.netErrorClose = netErrorClose;
    this.phErrorTitle = phErrorTitle;
    this.phErrorTitleDescription = phErrorTitleDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhBottomSheetNetworkErrorPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhBottomSheetNetworkErrorPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root comes back rather than the parent. The
    // parent only supplies layout parameters, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.ph_bottom_sheet_network_error_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhBottomSheetNetworkErrorPopupBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required child view that is missing.
    int id;
    missingId: {
      // The root is itself the FrameLayout field, so a root of another type throws
      // ClassCastException here, before any child lookup.
      FrameLayout avtCpCbspLyAttendanceContents = (FrameLayout) rootView;

      // id is reassigned before each lookup, so after a break it names the failing view. For
      // example, if container is found but net_error_close is not, the message reports
      // net_error_close.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.net_error_close;
      AppCompatButton netErrorClose = ViewBindings.findChildViewById(rootView, id);
      if (netErrorClose == null) {
        break missingId;
      }

      id = R.id.ph_error_title;
      TextView phErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (phErrorTitle == null) {
        break missingId;
      }

      id = R.id.ph_error_title_description;
      TextView phErrorTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (phErrorTitleDescription == null) {
        break missingId;
      }

      return new PhBottomSheetNetworkErrorPopupBinding((FrameLayout) rootView,
          avtCpCbspLyAttendanceContents, container, netErrorClose, phErrorTitle,
          phErrorTitleDescription);
    }
    // Reached only through a break; getResourceName turns the int ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
