/*
 * Binds the scan_sms_item layout to typed fields for an icon, two labels, a time, a button, a
 * check view and a divider container. Either inflate overload inflates the layout, attaches it to
 * parent only when asked, and hands the root to bind. bind resolves seven children by id in a
 * fixed order. On the first missing child it throws NullPointerException naming that id's
 * resource; otherwise it returns a binding whose root is the ConstraintLayout itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class ScanSmsItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button button;

  @NonNull
  public final View check;

  @NonNull
  public final RelativeLayout divider;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  private ScanSmsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull Button button, @NonNull View check,
      @NonNull RelativeLayout divider, @NonNull TextView message, @NonNull TextView time) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.button = button;
    this.check = check;
    this.divider = divider;
    this.message = message;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanSmsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanSmsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_sms_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanSmsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labelled block lets each failed lookup break to the shared error path with id still set
    // to the id that failed.
    missingId: {
      // The ids carry the privateScanSmsItem prefix while the fields drop it. Renaming an id in
      // the layout means editing these lookups, and the field names stay as they are.
      id = R.id.privateScanSmsItemAppIcon;
      ImageView appIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemAppName;
      TextView appName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemButton;
      Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemCheck;
      // Kept as plain View with no cast, so the layout may use any view class for this id.
      View check = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemDivider;
      // Cast to RelativeLayout, so a divider declared as another container class fails with
      // ClassCastException rather than the missing-view error.
      RelativeLayout divider = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemMessage;
      TextView message = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.privateScanSmsItemTime;
      TextView time = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root cast still fails if the layout's
      // top element is not a ConstraintLayout.
      return new ScanSmsItemBinding((ConstraintLayout) rootView, appIcon, appName, button, check,
          divider, message, time);
    }
    // Runs only on failure and builds a readable name from the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
