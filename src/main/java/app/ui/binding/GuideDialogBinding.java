/*
 * Inflates or wraps the dialog_guide layout and keeps typed references to its close and next
 * buttons, two progress bars, the list, and three text views, so callers reach them without
 * repeated lookups. Either inflate overload ends in bind. bind finds each child by id in a fixed
 * order and builds the holder only once all of them are present; otherwise it throws, naming the
 * first id it could not find. The root view is stored twice, as rootView and as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null and fixed for the life of the
 * instance.
 */
public final class GuideDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * This is the same object that getRoot returns, because bind passes the cast root view for this
   * slot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressCircle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView titleView;

  private GuideDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull MaterialButton btnNext, @NonNull ConstraintLayout layoutRoot,
      @NonNull ProgressBar progress, @NonNull ProgressBar progressCircle,
      @NonNull RecyclerView recycler, @NonNull TextView textDes,
      @NonNull TextView textEmpty, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.closeButton = btnClose;
    this.nextButton = btnNext;
    this.contentLayout = layoutRoot;
    this.progressBar = progress;
    this.progressCircle = progressCircle;
    this.recyclerView = recycler;
    this.descriptionView = textDes;
    this.emptyView = textEmpty;
    this.titleView = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached hierarchy, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // without adding the view; any adding happens just below. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(com.telsarix.v3mobilesecurity.R.layout.dialog_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so on break id names the view that failed. The checks
    // run top to bottom, so if both btn_close and text_title are absent, btn_close is the one
    // reported.
    missingId: {
      id = com.telsarix.v3mobilesecurity.R.id.btn_close;
      ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.btn_next;
      MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root itself is the content layout. This cast, like the one at construction, throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = com.telsarix.v3mobilesecurity.R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.progress_circle;
      ProgressBar progressCircle = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.text_des;
      TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.text_empty;
      TextView textEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new GuideDialogBinding((ConstraintLayout) rootView, btnClose, btnNext, layoutRoot,
          progress, progressCircle, recycler, textDes, textEmpty, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, the same type a null dereference would
    // raise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
