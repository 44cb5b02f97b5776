/*
 * Binds the more-menu layout, giving callers direct references to its two buttons, the inner
 * moreLayout container and the moreText label under a ConstraintLayout root. inflate creates the
 * view tree and calls bind. bind finds the four children in declaration order and builds the
 * instance only when all are found. Otherwise it throws a NullPointerException with the first
 * missing resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class MoreMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button backgroundButton;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final TextView moreText;

  private MoreMenuBinding(@NonNull ConstraintLayout root, @NonNull Button backgroundButton,
      @NonNull Button moreButton, @NonNull ConstraintLayout moreLayout,
      @NonNull TextView moreText) {
    this.root = root;
    this.backgroundButton = backgroundButton;
    this.moreButton = moreButton;
    this.moreLayout = moreLayout;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so the result is always the inflated root. parent must
    // be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.moreMenuLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The lookup order decides which id is reported. If both moreButton and moreText are absent,
    // the error names moreButton because it is checked first.
    missingId: {
      id = R.id.backgroundButton;
      Button backgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      // moreLayout is found as a descendant of the root, so it is a nested container and not the
      // root itself.
      ConstraintLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.moreText;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new MoreMenuBinding((ConstraintLayout) rootView, backgroundButton, moreButton,
          moreLayout, moreText);
    }
    // getResourceName turns the id left in id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
