/*
 * Gives typed access to the views of the bottom_button layout: a title, a description, an icon, a
 * progress bar, a divider, a guide view and bottom, left and right buttons. The inflate methods
 * build the view tree from that layout and pass its root to bind. bind looks up each required
 * child by id, then either returns a binding with every field set or throws naming the first child
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private, so instances come only from bind, and every field of a returned
 * binding refers to a view that bind actually found.
 */
public final class BottomButtonBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Holds the view given to bind and is exposed through getRoot. bind casts that view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final MaterialButton bottomButton;

  @androidx.annotation.NonNull
  public final ProgressBar bottomProgress;

  @androidx.annotation.NonNull
  public final View buttonDivider;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final View guideView;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final MaterialButton leftButton;

  @androidx.annotation.NonNull
  public final MaterialButton rightButton;

  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * Stores the views in the order bind found them. Several fields take shorter names than their
   * parameters: bottomButtonProgress becomes bottomProgress, descriptionText becomes description,
   * imageIcon becomes icon and titleText becomes title.
   */
  private BottomButtonBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final MaterialButton bottomButton,
      @androidx.annotation.NonNull final ProgressBar bottomButtonProgress,
      @androidx.annotation.NonNull final View buttonDivider,
      @androidx.annotation.NonNull final TextView descriptionText,
      @androidx.annotation.NonNull final View guideView,
      @androidx.annotation.NonNull final ImageView imageIcon,
      @androidx.annotation.NonNull final MaterialButton leftButton,
      @androidx.annotation.NonNull final MaterialButton rightButton,
      @androidx.annotation.NonNull final TextView titleText) {
    this.root = rootView;
    this.bottomButton = bottomButton;
    this.bottomProgress = bottomButtonProgress;
    this.buttonDivider = buttonDivider;
    this.description = descriptionText;
    this.guideView = guideView;
    this.icon = imageIcon;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.title = titleText;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Resolves nine children in a fixed order and stops at the first null, so when several are
   * absent only the earliest is reported. For example, if bottom_button exists but
   * bottom_button_progress does not, id still holds R.id.bottom_button_progress at the break. A
   * child whose class does not match its declared type throws ClassCastException at the
   * assignment, not the missing-view exception.
   */
  @androidx.annotation.NonNull
  public static BottomButtonBinding bind(@androidx.annotation.NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block and skips the return inside it, so the code after the block runs
    // only when a view is missing.
    missingId: {
      id = R.id.bottom_button;
      final MaterialButton bottomButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_button_progress;
      final ProgressBar bottomButtonProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonProgress == null) {
        break missingId;
      }

      id = R.id.button_divider;
      final View buttonDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.description_text;
      final TextView descriptionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guide_view;
      final View guideView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.image_icon;
      final ImageView imageIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.left_button;
      final MaterialButton leftButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      final MaterialButton rightButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      final TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BottomButtonBinding((ConstraintLayout) rootView, bottomButton, bottomButtonProgress,
          buttonDivider, descriptionText, guideView, imageIcon, leftButton, rightButton,
          titleText);
    }
    // Turns the numeric id into its full package:type/entry resource name for the exception
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent, so the layout root's layout_ attributes get no container to become
   * layout parameters, and the root stays detached for the caller to place.
   */
  @androidx.annotation.NonNull
  public static BottomButtonBinding inflate(@androidx.annotation.NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BottomButtonBinding inflateWithParent(@androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always passes false to inflate, so the call returns the layout's own root rather than the
    // parent. bind needs that root to cast it, and when parent is non-null it still supplies the
    // root's layout parameters.
    final View view = inflater.inflate(R.layout.bottom_button, parent, false);
    // Attaching is done by hand after inflation. Passing true for attachToParent requires a
    // non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
