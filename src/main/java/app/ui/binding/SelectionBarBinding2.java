/*
 * Holds typed references to the two text views of the selection bar layout and to its root. bind
 * looks up the two children by id and treats rootView itself as layoutItem. It throws a
 * NullPointerException naming the first id it cannot find, so every public field is non-null once
 * an instance exists.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the selection bar layout. */
public final class SelectionBarBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout root;

  @NonNull public final TextView itemCount;

  @NonNull public final TextView itemSelectAll;

  /**
   * The same object as root, since bind takes it from rootView rather than from a child lookup.
   */
  @NonNull public final ConstraintLayout layoutItem;

  private SelectionBarBinding2(
      @NonNull ConstraintLayout root,
      @NonNull TextView itemCount,
      @NonNull TextView itemSelectAll,
      @NonNull ConstraintLayout layoutItem) {
    this.root = root;
    this.itemCount = itemCount;
    this.itemSelectAll = itemSelectAll;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectionBarBinding2 bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.itemCount;
      TextView itemCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.itemSelectAll;
      TextView itemSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSelectAll == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      return new SelectionBarBinding2((ConstraintLayout) rootView, itemCount, itemSelectAll, layoutItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectionBarBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionBarBinding2 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false; addView below attaches only when the caller asks, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.selectionBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
