/*
 * Binds the allow_recycler layout, exposing its button and recycler list as typed fields. inflate
 * builds the view tree and hands its root to bind. bind checks both children in a fixed order and
 * either returns a complete binding or throws naming the first one absent.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AllowRecyclerBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final MaterialButton allowButton;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private AllowRecyclerBinding(
      @androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull
      MaterialButton allowButton, @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.allowButton = allowButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static AllowRecyclerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AllowRecyclerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params for the root. The explicit
    // addView below is the only place it gets attached.
    View root = inflater.inflate(R.layout.allow_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static AllowRecyclerBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.btn_allow;
      // The lookup covers every descendant of the root, so the button may sit at any depth.
      MaterialButton allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast assumes the top element is a ConstraintLayout. Any other type throws
      // ClassCastException rather than the missing-view error.
      return new AllowRecyclerBinding((ConstraintLayout) rootView, allowButton, recyclerView);
    }
    // id names the lookup that returned null. If the button is found but the recycler is not, the
    // message reports R.id.recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
