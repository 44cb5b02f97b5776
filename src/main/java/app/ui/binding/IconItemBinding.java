/*
 * Binds the four required child views of the iconItem layout to typed fields so callers need no
 * repeated lookups. Both inflate overloads end in bind, which finds each child by id under the
 * root and either builds the binding or throws, naming the first missing id. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView imageIcon;

  @androidx.annotation.NonNull
  public final TextView textDesc;

  @androidx.annotation.NonNull
  public final TextView textTitle;

  @androidx.annotation.NonNull
  public final View lineBottom;

  private IconItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull TextView textDesc,
      @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull View viewLineBottom) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
    this.lineBottom = viewLineBottom;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static IconItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout_ attributes get no parent LayoutParams, and the
    // caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static IconItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means inflate returns the layout's own root rather than
    // the parent, so bind always gets the right view; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.iconItem, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static IconItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The views are checked in field order, so if textDesc and lineBottom are both absent, the
    // message names textDesc.
    missingId: {
      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
      return new IconItemBinding((ConstraintLayout) rootView, imageIcon, textDesc, textTitle,
          lineBottom);
    }
    // getResourceName turns the int id into its full resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
