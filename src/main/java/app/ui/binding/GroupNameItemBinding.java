/*
 * Binds the group_name_item layout, whose one required child is the text view txt_group_name.
 * inflate creates the root and passes it to bind. bind returns a binding or throws when that view
 * is absent.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupNameItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final TextView groupName;

  private GroupNameItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView groupName) {
    this.root = rootView;
    this.groupName = groupName;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static GroupNameItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static GroupNameItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here. The parent, if given, only supplies layout params unless
    // attachToParent asks for addView.
    View root = inflater.inflate(R.layout.group_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static GroupNameItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.txt_group_name;
      // The search looks below the root only, so a root that is itself txt_group_name would count
      // as missing.
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout top element; any other root throws
      // ClassCastException.
      return new GroupNameItemBinding((ConstraintLayout) rootView, groupName);
    }
    // Only one lookup precedes this, so id is always R.id.txt_group_name when the exception is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
