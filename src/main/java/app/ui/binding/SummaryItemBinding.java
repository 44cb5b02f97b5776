/*
 * Binds the summaryItem layout to its ConstraintLayout root, a SummaryCheckBox and two ImageViews.
 * inflate creates the tree and calls bind, which checks the three children in order and throws for
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.view.SummaryCheckBox;

import com.telsarix.v3mobilesecurity.R;

public final class SummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SummaryCheckBox checkTitle;

  @NonNull
  public final ImageView imageFix;

  @NonNull
  public final ImageView imageHandle;

  private SummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SummaryCheckBox checkTitle, @NonNull ImageView imageFix,
      @NonNull ImageView imageHandle) {
    this.rootView = rootView;
    this.checkTitle = checkTitle;
    this.imageFix = imageFix;
    this.imageHandle = imageHandle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, since the root is added to it with
   * addView.
   */
  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summaryItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkTitle;
      // The layout must declare checkTitle as SummaryCheckBox or a subclass. The assignment casts
      // the generic lookup result, so another class throws ClassCastException.
      SummaryCheckBox checkTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkTitle == null) {
        break missingId;
      }

      // Worked case: if checkTitle exists but imageFix does not, the block is left here with id
      // equal to R.id.imageFix, and imageHandle is never looked up.
      id = R.id.imageFix;
      ImageView imageFix = ViewBindings.findChildViewById(rootView, id);
      if (imageFix == null) {
        break missingId;
      }

      id = R.id.imageHandle;
      ImageView imageHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageHandle == null) {
        break missingId;
      }

      // The root passed to bind has to be a ConstraintLayout, or this cast fails after all three
      // lookups have succeeded.
      return new SummaryItemBinding((ConstraintLayout) rootView, checkTitle, imageFix, imageHandle);
    }
    // The resource name of the first missing id, found after leaving the block, becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
