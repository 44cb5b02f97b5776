/*
 * Binds the recycler_empty layout, whose ConstraintLayout root is exposed both through getRoot and
 * through the layoutRoot field. bind casts the root first, then requires six child ids in order:
 * recycler, text_empty, toolbar, btnAdd, textEmpty, textTitle. It throws a NullPointerException
 * naming the first one that is absent. text_empty and textEmpty are distinct ids, so both views
 * must be present; they are stored in textEmpty and emptyTextView respectively.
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
import com.google.android.material.button.MaterialButton;

public final class RecyclerEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; bind makes no lookup for it.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton addButton;

  /**
   * The same view as recycler.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters btnAdd and textTitle are stored under the field names addButton and titleText.
   */
  private RecyclerEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRoot, @NonNull RecyclerView recycler,
      @NonNull TextView textEmpty, @NonNull Toolbar toolbar, @NonNull MaterialButton btnAdd,
      @NonNull TextView emptyTextView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.recycler = recycler;
    this.textEmpty = textEmpty;
    this.toolbar = toolbar;
    this.addButton = btnAdd;
    // The single recycler argument fills both fields, so an adapter or layout manager set through
    // one is seen through the other.
    this.recyclerView = recycler;
    this.emptyTextView = emptyTextView;
    this.titleText = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root reaches bind. When attaching, parent must be
    // non-null, because it is dereferenced below.
    View root = inflater.inflate(R.layout.recycler_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEmptyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists, and never reaches the missing-id message.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase, and each is matched exactly as written, so btnAdd
      // and a btn_add in the layout would not resolve to each other.
      id = R.id.btnAdd;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // Separate from text_empty above: both ids must resolve, and each lookup can fail on its
      // own.
      id = R.id.textEmpty;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // layoutRoot is passed twice, filling both rootView and the public layoutRoot field.
      return new RecyclerEmptyBinding(layoutRoot, layoutRoot, recycler, textEmpty, toolbar, addButton,
          emptyTextView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
