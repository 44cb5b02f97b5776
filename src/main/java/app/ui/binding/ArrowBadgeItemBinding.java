/*
 * Wraps the view tree of R.layout.layoutArrowBadgeItem and gives typed access to its two
 * ImageViews and two TextViews under a ConstraintLayout root. Both inflate overloads end in bind.
 * bind resolves every child before the private constructor runs, so an instance exists only when
 * all four views were found. Callers then use the public final fields for the children and getRoot
 * for the root.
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

public final class ArrowBadgeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textTitle;

  private ArrowBadgeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageArrow,
      @NonNull ImageView imageBadge, @NonNull TextView textDes, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageBadge = imageBadge;
    this.textDes = textDes;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrowBadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrowBadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is passed only so the root gets layout
    // params from it, and attaching happens on the next line. That line needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layoutArrowBadgeItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrowBadgeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageBadge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.textDes;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all four lookups have already passed.
      return new ArrowBadgeItemBinding((ConstraintLayout) rootView, imageArrow, imageBadge, textDes,
          textTitle);
    }
    // id still holds the last id tried. For example, if imageArrow is found but imageBadge is not,
    // the message names imageBadge's resource in the package:id/entry form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
