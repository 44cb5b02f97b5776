/*
 * Binds the empty_list layout: a recycler list plus two text views, all resolved once by ID and
 * kept as final fields. inflate and bind share one path, since inflate only creates and optionally
 * attaches the root before delegating. A binding exists only when all three children were found
 * under a ConstraintLayout root.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final TextView textDescription;

  @androidx.annotation.NonNull
  public final TextView textEmpty;

  private EmptyListBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull RecyclerView recyclerView,
      @androidx.annotation.NonNull TextView textDescription, @androidx.annotation.NonNull TextView textEmpty) {
    this.root = rootView;
    this.recyclerView = recyclerView;
    this.textDescription = textDescription;
    this.textEmpty = textEmpty;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static EmptyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EmptyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, because addView below does the
    // attaching. The parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EmptyListBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run in declaration order, so with several views absent only the first one is
      // reported.
      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // id is reassigned before each lookup; this is what lets the shared error path name the
      // right view.
      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-ConstraintLayout root throws ClassCastException
      // here.
      return new EmptyListBinding((ConstraintLayout) rootView, recyclerView, textDescription,
          textEmpty);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. If the
    // empty text is absent, id is R.id.text_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
