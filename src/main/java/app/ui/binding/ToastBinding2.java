/*
 * Holds typed references to the views of the toast layout: a close button, an animated image view,
 * two text views and an icon. bind looks up each required child by id and throws on the first one
 * missing. The root view serves both as the binding's root and as contentLayout, so both names
 * refer to one ConstraintLayout.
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

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the toast layout. */
public final class ToastBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout root;

  /**
   * Must be an ImageView in the layout, or the cast in bind throws ClassCastException.
   */
  @NonNull public final ImageView closeBtn;

  /**
   * Always the same object as root, since bind passes rootView for both.
   */
  @NonNull public final ConstraintLayout contentLayout;

  /**
   * Typed as AvdRepeatImageView, so the layout must place that view class, or a subclass, under
   * this id.
   */
  @NonNull public final AvdRepeatImageView switchAnimation;

  @NonNull public final TextView titleText;

  /**
   * Kept as a plain View, so any view type is accepted under this id and no cast is done.
   */
  @NonNull public final View toastIcon;

  @NonNull public final TextView toastText;

  private ToastBinding2(
      @NonNull ConstraintLayout root,
      @NonNull ImageView closeBtn,
      @NonNull ConstraintLayout contentLayout,
      @NonNull AvdRepeatImageView switchAnimation,
      @NonNull TextView titleText,
      @NonNull View toastIcon,
      @NonNull TextView toastText) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.contentLayout = contentLayout;
    this.switchAnimation = switchAnimation;
    this.titleText = titleText;
    this.toastIcon = toastIcon;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToastBinding2 bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.closeBtn;
      ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up. The cast runs only after closeBtn is found, so
      // a non-ConstraintLayout root throws ClassCastException at this point, not earlier.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.switchAnimation;
      AvdRepeatImageView switchAnimation = (AvdRepeatImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchAnimation == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toastIcon;
      View toastIcon = ViewBindings.findChildViewById(rootView, id);
      if (toastIcon == null) {
        break missingId;
      }

      id = R.id.toastText;
      TextView toastText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // contentLayout is passed twice, as root and as contentLayout, so getRoot and the
      // contentLayout field return the same view.
      return new ToastBinding2(
          contentLayout,
          closeBtn,
          contentLayout,
          switchAnimation,
          titleText,
          toastIcon,
          toastText);
    }
    // Resolves the failed id to its resource name so the exception text shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToastBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBinding2 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false; when attachToParent is true, addView attaches the view
    // and parent must be non-null.
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
