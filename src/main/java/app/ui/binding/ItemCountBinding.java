/*
 * Wraps a view tree from the item_count layout, keeping its ConstraintLayout root and the
 * MaterialTextView found under R.id.item_count. Callers either use one of the inflate overloads or
 * call bind on a view they already have. Both inflate overloads end in bind, so every lookup and
 * type check happens in that one method.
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

public final class ItemCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView itemCount;

  private ItemCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView itemCount) {
    this.rootView = rootView;
    this.itemCount = itemCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_count;
      MaterialTextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // when the child lookup succeeded.
      return new ItemCountBinding((ConstraintLayout) rootView, itemCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; attaching happens below, and only
    // with a non-null parent.
    View root = inflater.inflate(R.layout.item_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
