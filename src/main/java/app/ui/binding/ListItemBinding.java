/*
 * Binds the eight required children of the listItem layout to typed fields: two images, a
 * description, time and title texts, a nested ConstraintLayout, and two spacer views. The two
 * inflate overloads inflate the layout without attaching it, attach it to the parent only if
 * asked, and then call bind. bind looks up each child under the root in field order, cast to its
 * declared type. It throws naming the first id not found, and it requires the root to be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView imageArrow;

  @androidx.annotation.NonNull
  public final ImageView imageIcon;

  @androidx.annotation.NonNull
  public final MaterialTextView textDescription;

  @androidx.annotation.NonNull
  public final TextView textTime;

  @androidx.annotation.NonNull
  public final TextView textTitle;

  /**
   * This nested ConstraintLayout is found by id, unlike the root, which is only cast.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout topLayout;

  @androidx.annotation.NonNull
  public final View marginEndView;

  @androidx.annotation.NonNull
  public final View marginStartView;

  /**
   * The parameter names differ from the field names. Values are matched only by position in the
   * call from bind.
   */
  private ListItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView imageArrow, @androidx.annotation.NonNull ImageView imageIcon,
      @androidx.annotation.NonNull MaterialTextView textDes,
      @androidx.annotation.NonNull TextView textTime, @androidx.annotation.NonNull TextView textTitle,
      @androidx.annotation.NonNull ConstraintLayout topLayout,
      @androidx.annotation.NonNull View viewDesMarginEnd, @androidx.annotation.NonNull View viewDesMarginStart) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.textDescription = textDes;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.topLayout = topLayout;
    this.marginEndView = viewDesMarginEnd;
    this.marginStartView = viewDesMarginStart;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams here. The view is attached separately
    // below, so the inflater returns the layout root and bind receives it.
    View root = inflater.inflate(R.layout.listItem, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The eight lookups run in the order of the fields. The first null one ends the block, and
    // later views are not checked.
    missingId: {
      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // This view is read as a MaterialTextView, while textTime and textTitle are plain TextViews.
      id = R.id.textDescription;
      MaterialTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.marginEndView;
      View marginEndView = ViewBindings.findChildViewById(rootView, id);
      if (marginEndView == null) {
        break missingId;
      }

      id = R.id.marginStartView;
      View marginStartView = ViewBindings.findChildViewById(rootView, id);
      if (marginStartView == null) {
        break missingId;
      }

      // Arguments are positional and several share a type: imageArrow and imageIcon, textTime and
      // textTitle, marginEndView and marginStartView. Swapping a pair would still compile and
      // silently cross the fields.
      return new ListItemBinding((ConstraintLayout) rootView, imageArrow, imageIcon, textDescription, textTime, textTitle, topLayout, marginEndView, marginStartView);
    }
    // The id left in id after the break names the first missing view, e.g. textTime if only
    // textTime and topLayout are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
