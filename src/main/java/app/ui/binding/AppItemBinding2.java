/*
 * Wraps the app_item layout in a holder of its views. inflate builds the tree from
 * R.layout.app_item and passes the root to bind. bind looks up the icon, name, lock toggle,
 * release and select views by id and stores them with the root. Callers read the public final
 * fields to fill a row and use getRoot to show or attach it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.app_item. A null from ViewBindings.findChildViewById for any child makes bind throw rather
 * than return a partial binding.
 */
public final class AppItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final CheckBox lockToggle;

  @NonNull
  public final TextView releaseBtn;

  @NonNull
  public final CheckBox selectBtn;

  /**
   * Not looked up as a child: bind stores the root itself here, so this is the same
   * ConstraintLayout object as rootView.
   */
  @NonNull
  public final ConstraintLayout commonItemAppIcon;

  private AppItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull CheckBox lockToggle, @NonNull TextView releaseBtn,
      @NonNull CheckBox selectBtn, @NonNull ConstraintLayout commonItemAppIcon) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.lockToggle = lockToggle;
    this.releaseBtn = releaseBtn;
    this.selectBtn = selectBtn;
    this.commonItemAppIcon = commonItemAppIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // params and the returned view is the layout's own root, which bind needs; attaching is done
    // separately by addView.
    View root = inflater.inflate(R.layout.app_item, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; the one-argument inflate passes
      // null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding2 bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // The root is cast here, before lockToggle is looked up, so a root that is not a
      // ConstraintLayout fails with ClassCastException even if a later child is also missing.
      ConstraintLayout commonItemAppIcon = (ConstraintLayout) rootView;

      id = R.id.lockToggle;
      CheckBox lockToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (lockToggle == null) {
        break missingId;
      }

      id = R.id.releaseBtn;
      TextView releaseBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (releaseBtn == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      CheckBox selectBtn = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      return new AppItemBinding2((ConstraintLayout) rootView, appIcon, appName, lockToggle,
          releaseBtn, selectBtn, commonItemAppIcon);
    }
    // Example: if appIcon and appName are found but lockToggle is not, id still holds
    // R.id.lockToggle and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
