/*
 * Wraps the recycler page layout and exposes its title area, list, two text views and toolbar as
 * final fields. inflate builds the tree from recycler_page and passes it to bind, and bind may
 * also be given an existing tree. bind checks the five child IDs in declaration order and throws
 * on the first absent one, so a returned binding always has all five references set.
 */
package app.ui.binding;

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

import com.telsarix.v3mobilesecurity.R;

public final class RecyclerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView text01;

  @NonNull
  public final TextView text02;

  @NonNull
  public final Toolbar toolbar;

  private RecyclerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTitle, @NonNull RecyclerView recycler,
      @NonNull TextView textDes01, @NonNull TextView textDes02, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleLayout = layoutTitle;
    this.recyclerView = recycler;
    this.text01 = textDes01;
    this.text02 = textDes02;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_page, parent, false);
    // Attaching is done by hand after inflating, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    // Reaching the end of this block means some lookup failed, because the success path returns
    // from inside it.
    missingId: {
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.title_layout);
      if (titleLayout == null) {
        id = R.id.title_layout;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      // text_01 and text_02 are plain IDs that other layouts also use, but only the tree under
      // rootView is searched, so there is no clash.
      TextView text01 = ViewBindings.findChildViewById(rootView, R.id.text_01);
      if (text01 == null) {
        id = R.id.text_01;
        break missingId;
      }

      TextView text02 = ViewBindings.findChildViewById(rootView, R.id.text_02);
      if (text02 == null) {
        id = R.id.text_02;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a ConstraintLayout.
      return new RecyclerPageBinding((ConstraintLayout) rootView, titleLayout, recyclerView, text01,
          text02, toolbar);
    }
    // For example, a tree without a toolbar fails here with a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
