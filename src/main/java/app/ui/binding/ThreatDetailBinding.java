/*
 * Inflates or wraps the threat_detail layout, a ConstraintLayout holding an alert icon, a cancel
 * button, seven description text views, an icon and a title, and keeps a typed field for each.
 * Either inflate overload ends in bind, which finds the eleven children by id in field order. bind
 * builds the holder only when all eleven are present; a missing child yields a
 * NullPointerException naming the first absent id. The root is exposed only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is set once, by the private constructor. Only bind reaches that constructor, after
 * all lookups succeed, so no field is ever null.
 */
public final class ThreatDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView descriptionDetected;

  @NonNull
  public final TextView descriptionInstalled;

  @NonNull
  public final TextView descriptionPath;

  @NonNull
  public final TextView descriptionScan;

  @NonNull
  public final TextView descriptionSize;

  @NonNull
  public final TextView descriptionStatus;

  @NonNull
  public final TextView descriptionType;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter order must match the argument order in bind. Several adjacent parameters share the
   * type TextView, so swapping two would still compile but would wire the wrong views.
   */
  private ThreatDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertIcon,
      @NonNull MaterialButton cancelButton, @NonNull TextView descriptionDetected,
      @NonNull TextView descriptionInstalled, @NonNull TextView descriptionPath,
      @NonNull TextView descriptionScan, @NonNull TextView descriptionSize,
      @NonNull TextView descriptionStatus, @NonNull TextView descriptionType,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.cancelButton = cancelButton;
    this.descriptionDetected = descriptionDetected;
    this.descriptionInstalled = descriptionInstalled;
    this.descriptionPath = descriptionPath;
    this.descriptionScan = descriptionScan;
    this.descriptionSize = descriptionSize;
    this.descriptionStatus = descriptionStatus;
    this.descriptionType = descriptionType;
    this.iconView = icon;
    this.titleView = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached hierarchy; attaching getRoot() to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params come from it. Attachment happens in the next
    // step, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.telsarix.v3mobilesecurity.R.layout.threat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreatDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in field order, so when both cancel_button and title are absent, the message
    // names cancel_button.
    missingId: {
      id = com.telsarix.v3mobilesecurity.R.id.alert_icon;
      ImageView alertIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.cancel_button;
      // A view found under this id that is not a MaterialButton throws ClassCastException instead
      // of the missing-view error.
      MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_detected;
      TextView descriptionDetected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionDetected == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_installed;
      TextView descriptionInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionInstalled == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_path;
      TextView descriptionPath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionPath == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_scan;
      TextView descriptionScan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionScan == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_size;
      TextView descriptionSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionSize == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_status;
      TextView descriptionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionStatus == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.description_type;
      TextView descriptionType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionType == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a ConstraintLayout
      // therefore passes all the checks and then throws ClassCastException.
      return new ThreatDetailBinding((ConstraintLayout) rootView, alertIcon, cancelButton,
          descriptionDetected, descriptionInstalled, descriptionPath, descriptionScan,
          descriptionSize, descriptionStatus, descriptionType, icon, title);
    }
    // Reached only through a break, when id still holds the id that failed. getResourceName
    // renders it as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
