/*
 * Binds the app_detail layout: it inflates the layout or takes an already inflated root, finds
 * twelve required child views by id, and keeps them in public final fields beside the root
 * ConstraintLayout. Both inflate overloads end in bind, so every instance passes the same checks
 * however it was created. bind looks the views up in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that id, so no binding is ever built
 * with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class AppDetailBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView camouflageAppIcon;

  @NonNull
  public final ConstraintLayout camouflageAppLayout;

  @NonNull
  public final TextView camouflageAppText;

  @NonNull
  public final MaterialButton delBtn;

  @NonNull
  public final ImageView imageLink;

  @NonNull
  public final MaterialButton infoBtn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewLine;

  /**
   * Private: bind is the only caller, and it calls only after all twelve lookups have returned
   * non-null views.
   */
  private AppDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull TextView appVersion,
      @NonNull ImageView camouflageAppIcon, @NonNull ConstraintLayout camouflageAppLayout,
      @NonNull TextView camouflageAppText, @NonNull MaterialButton delBtn,
      @NonNull ImageView imageLink, @NonNull MaterialButton infoBtn,
      @NonNull RecyclerView recycler, @NonNull Toolbar toolbar, @NonNull View viewLine) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.appVersion = appVersion;
    this.camouflageAppIcon = camouflageAppIcon;
    this.camouflageAppLayout = camouflageAppLayout;
    this.camouflageAppText = camouflageAppText;
    this.delBtn = delBtn;
    this.imageLink = imageLink;
    this.infoBtn = infoBtn;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the view
    // is attached nowhere, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because inflate(..., true) would
    // return the parent rather than the inflated root. The parent only supplies layout params
    // here, and the view is added by hand below so that bind still gets the layout's own root.
    View root = inflater.inflate(R.layout.app_detail, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both app_icon and toolbar are missing,
      // the message names app_icon, because the block breaks at the first null.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.camouflage_app_icon;
      ImageView camouflageAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (camouflageAppIcon == null) {
        break missingId;
      }

      id = R.id.camouflage_app_layout;
      ConstraintLayout camouflageAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (camouflageAppLayout == null) {
        break missingId;
      }

      id = R.id.camouflage_app_text;
      TextView camouflageAppText = ViewBindings.findChildViewById(rootView, id);
      if (camouflageAppText == null) {
        break missingId;
      }

      id = R.id.del_btn;
      MaterialButton delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.image_link;
      ImageView imageLink = ViewBindings.findChildViewById(rootView, id);
      if (imageLink == null) {
        break missingId;
      }

      id = R.id.info_btn;
      MaterialButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, but only after all twelve lookups have succeeded.
      return new AppDetailBinding((ConstraintLayout) rootView, appIcon, appName, appVersion,
          camouflageAppIcon, camouflageAppLayout, camouflageAppText, delBtn, imageLink, infoBtn,
          recycler, toolbar, viewLine);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
