/*
 * Holds typed references to the views of a switch item row: a button area, a separator, two text
 * views and the switch. bind checks each required child by id in a fixed order and throws on the
 * first one missing. Two of the ids come from the platform's android.R rather than the app's R, so
 * the layout must declare those platform ids for bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the switch item preference layout. */
public final class SwitchItemBinding3 implements ViewBinding {
  @NonNull private final ConstraintLayout root;

  @NonNull public final ConstraintLayout buttonLayout;

  /**
   * Kept as a plain View, so any view type is accepted for this id and no cast is done.
   */
  @NonNull public final View separator;

  @NonNull public final TextView summary;

  /**
   * The view under this id must be a SwitchMaterial or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull public final SwitchMaterial switchWidget;

  @NonNull public final TextView titleView;

  private SwitchItemBinding3(
      @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout buttonLayout,
      @NonNull View separator,
      @NonNull TextView summary,
      @NonNull SwitchMaterial switchWidget,
      @NonNull TextView titleView) {
    this.root = root;
    this.buttonLayout = buttonLayout;
    this.separator = separator;
    this.summary = summary;
    this.switchWidget = switchWidget;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwitchItemBinding3 bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Uses the platform summary id, not an app id. If this view is missing, the resource name
      // built below carries the android package instead of the app's.
      id = android.R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      SwitchMaterial switchWidget = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      // Also a platform id; the field name differs from the id name, but the lookup goes only by
      // the id.
      id = android.R.id.title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new SwitchItemBinding3(
          (ConstraintLayout) rootView, buttonLayout, separator, summary, switchWidget, titleView);
    }
    // getResourceName works for both app and platform ids, so the message names whichever id
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchItemBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchItemBinding3 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching happens through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.switchItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
