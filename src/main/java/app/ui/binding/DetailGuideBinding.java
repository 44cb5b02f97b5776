/*
 * Binds the detail_guide layout to two required MaterialTextView children, detailText and
 * guideText, under a ConstraintLayout root. Both inflate overloads pass through bind, which looks
 * up detail_text first and then guide_text, and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class DetailGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView detailText;

  @NonNull
  public final MaterialTextView guideText;

  private DetailGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView detailText, @NonNull MaterialTextView guideText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.guideText = guideText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is done separately below so that bind
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.detail_guide, parent, false);
    // A true attachToParent needs a non-null parent, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.detail_text;
      MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.guide_text;
      MaterialTextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both views
      // were found.
      return new DetailGuideBinding((ConstraintLayout) rootView, detailText, guideText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
