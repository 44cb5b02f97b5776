/*
 * Gives typed access to the views of the detail_list layout: a title and a description, a
 * clickable-looking detail text inside its own constraint group, a recycler list, an empty-state
 * text and a margin view. inflate and inflateWithParent build the tree and pass its root to bind.
 * bind checks that all seven children exist before it builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

/**
 * Built only through bind, because the constructor is private.
 */
public final class DetailListBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout there, so the layout's top element must be a
   * ConstraintLayout.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final TextView detailButton;

  /**
   * A ConstraintLayout found among the root's children by cl_detail; it is a separate view from
   * root.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout detailLayout;

  @androidx.annotation.NonNull
  public final RecyclerView recycler;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final TextView emptyText;

  @androidx.annotation.NonNull
  public final TextView title;

  @androidx.annotation.NonNull
  public final View viewMargin;

  /**
   * Maps the id-named parameters onto shorter fields: btnDetail to detailButton, clDetail to
   * detailLayout, textDes to description, textEmpty to emptyText and textTitle to title.
   */
  private DetailListBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final TextView btnDetail,
      @androidx.annotation.NonNull final ConstraintLayout clDetail,
      @androidx.annotation.NonNull final RecyclerView recycler,
      @androidx.annotation.NonNull final TextView textDes,
      @androidx.annotation.NonNull final TextView textEmpty,
      @androidx.annotation.NonNull final TextView textTitle,
      @androidx.annotation.NonNull final View viewMargin) {
    this.root = rootView;
    this.detailButton = btnDetail;
    this.detailLayout = clDetail;
    this.recycler = recycler;
    this.description = textDes;
    this.emptyText = textEmpty;
    this.title = textTitle;
    this.viewMargin = viewMargin;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Checks the seven ids in a fixed order and gives up at the first absent one. For example, if
   * btn_detail and cl_detail resolve but recycler does not, id is left at R.id.recycler, and the
   * exception names that resource even if text_des is absent too. A view whose class differs from
   * the declared type fails with ClassCastException instead.
   */
  @androidx.annotation.NonNull
  public static DetailListBinding bind(@androidx.annotation.NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break skips the return below, so reaching the throw means some lookup came back null.
    missingId: {
      id = R.id.btn_detail;
      final TextView btnDetail = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.cl_detail;
      final ConstraintLayout clDetail = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.recycler;
      final RecyclerView recycler = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_des;
      final TextView textDes = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_empty;
      final TextView textEmpty = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.text_title;
      final TextView textTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_margin;
      final View viewMargin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewMargin == null) {
        break missingId;
      }

      return new DetailListBinding((ConstraintLayout) rootView, btnDetail, clDetail, recycler,
          textDes, textEmpty, textTitle, viewMargin);
    }
    // Builds a readable resource name from id so the exception message shows which child the
    // layout lacks.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static DetailListBinding inflate(@androidx.annotation.NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailListBinding inflateWithParent(@androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // Never lets the inflater attach, so view is the layout root that bind casts, not parent.
    final View view = inflater.inflate(R.layout.detail_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
