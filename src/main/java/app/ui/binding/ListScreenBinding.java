/*
 * Wraps the list_screen layout, a ConstraintLayout root holding a toolbar, a divider, a
 * RecyclerView, a no-data layout and a text view, and exposes each as a typed field. Inflating and
 * wrapping both go through bind, which finds every required child before the private constructor
 * runs. Once built, the binding holds the same view objects for its lifetime.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the same rootView that becomes the private root, so layoutRoot and getRoot() return
   * one and the same object.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout noDataLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final Toolbar toolbar;

  private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutRoot,
      @NonNull View divider, @NonNull ConstraintLayout noDataLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView textEmpty, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.divider = divider;
    this.noDataLayout = noDataLayout;
    this.recyclerView = recyclerView;
    this.textEmpty = textEmpty;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so root is always the inflated layout itself.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // 필요한 자식 뷰를 차례로 찾고, 없으면 해당 ID의 리소스 이름으로 예외를 던집니다.
    int id;
    missingId: {
      // Unlike the child lookups, the root is cast before any ID is checked. A rootView that is
      // not a ConstraintLayout therefore throws ClassCastException before a missing child could be
      // reported.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.line1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.no_data;
      ConstraintLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // The checks run in this order, so if text_empty and toolbar were both absent, the message
      // would name only text_empty, and the toolbar lookup would never run.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListScreenBinding((ConstraintLayout) rootView, layoutRoot, divider, noDataLayout,
          recyclerView, textEmpty, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
