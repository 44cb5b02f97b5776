/*
 * Binds the Wi-Fi network detail layout: one icon, one heading text, four numbered title texts,
 * four numbered description texts and four ConstraintLayout sections. inflate creates the view
 * tree and calls bind. bind finds all fourteen children in a fixed order: icon, sections,
 * descriptions, heading, then numbered titles. It passes them to the private constructor only when
 * every one is present. A missing child produces a NullPointerException naming the first id that
 * failed, so the lookup order decides which name a broken layout reports.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WifiNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout hiddenNetworkLayout;

  @NonNull
  public final ConstraintLayout encryptTypeLayout;

  @NonNull
  public final ConstraintLayout passwordLayout;

  @NonNull
  public final ConstraintLayout ssidLayout;

  /**
   * Each numbered text pairs with the id of the same name, so description1Text comes from
   * R.id.description1Text, and so on.
   */
  @NonNull
  public final TextView description1Text;

  @NonNull
  public final TextView description2Text;

  @NonNull
  public final TextView description3Text;

  @NonNull
  public final TextView description4Text;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView title1Text;

  @NonNull
  public final TextView title2Text;

  @NonNull
  public final TextView title3Text;

  @NonNull
  public final TextView title4Text;

  /**
   * Nine parameters share the TextView type, so swapping two of them in a call still compiles and
   * fills the wrong fields. Argument order must match the parameter list exactly.
   */
  private WifiNetworkBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout hiddenNetworkLayout, @NonNull ConstraintLayout encryptTypeLayout,
      @NonNull ConstraintLayout passwordLayout, @NonNull ConstraintLayout ssidLayout,
      @NonNull TextView description1Text, @NonNull TextView description2Text,
      @NonNull TextView description3Text, @NonNull TextView description4Text,
      @NonNull TextView titleText, @NonNull TextView title1Text, @NonNull TextView title2Text,
      @NonNull TextView title3Text, @NonNull TextView title4Text) {
    this.root = root;
    this.iconImage = iconImage;
    this.hiddenNetworkLayout = hiddenNetworkLayout;
    this.encryptTypeLayout = encryptTypeLayout;
    this.passwordLayout = passwordLayout;
    this.ssidLayout = ssidLayout;
    this.description1Text = description1Text;
    this.description2Text = description2Text;
    this.description3Text = description3Text;
    this.description4Text = description4Text;
    this.titleText = titleText;
    this.title1Text = title1Text;
    this.title2Text = title2Text;
    this.title3Text = title3Text;
    this.title4Text = title4Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root is returned. parent must be non-null
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.wifiNetworkLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiNetworkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Sections are checked before any text. If a layout lacks both passwordLayout and title2Text,
    // the error names passwordLayout.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.hiddenNetworkLayout;
      ConstraintLayout hiddenNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNetworkLayout == null) {
        break missingId;
      }

      id = R.id.encryptTypeLayout;
      ConstraintLayout encryptTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (encryptTypeLayout == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.ssidLayout;
      ConstraintLayout ssidLayout = ViewBindings.findChildViewById(rootView, id);
      if (ssidLayout == null) {
        break missingId;
      }

      id = R.id.description1Text;
      TextView description1Text = ViewBindings.findChildViewById(rootView, id);
      if (description1Text == null) {
        break missingId;
      }

      id = R.id.description2Text;
      TextView description2Text = ViewBindings.findChildViewById(rootView, id);
      if (description2Text == null) {
        break missingId;
      }

      id = R.id.description3Text;
      TextView description3Text = ViewBindings.findChildViewById(rootView, id);
      if (description3Text == null) {
        break missingId;
      }

      id = R.id.description4Text;
      TextView description4Text = ViewBindings.findChildViewById(rootView, id);
      if (description4Text == null) {
        break missingId;
      }

      // R.id.titleText is also used by TitleLineBinding. Lookups search only beneath the given
      // root, so each binding finds its own view.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title1Text;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.title2Text;
      TextView title2Text = ViewBindings.findChildViewById(rootView, id);
      if (title2Text == null) {
        break missingId;
      }

      id = R.id.title3Text;
      TextView title3Text = ViewBindings.findChildViewById(rootView, id);
      if (title3Text == null) {
        break missingId;
      }

      id = R.id.title4Text;
      TextView title4Text = ViewBindings.findChildViewById(rootView, id);
      if (title4Text == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error.
      return new WifiNetworkBinding((ConstraintLayout) rootView, iconImage, hiddenNetworkLayout,
          encryptTypeLayout, passwordLayout, ssidLayout, description1Text, description2Text,
          description3Text, description4Text, titleText, title1Text, title2Text, title3Text,
          title4Text);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
