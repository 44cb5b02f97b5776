/*
 * Binds the description_2 layout: inflate builds the tree, then bind finds its single TextView by
 * id and pairs it with the root ConstraintLayout, or throws a NullPointerException naming tv_des.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class DescriptionBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  private DescriptionBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView tvDes) {
    this.rootView = rootView;
    this.description = tvDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout's own root; a true
    // attachToParent then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.description_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionBinding2 bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than the missing-id error.
      return new DescriptionBinding2((ConstraintLayout) rootView, tvDes);
    }
    // Reached only through the break above, so id still holds R.id.tv_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
