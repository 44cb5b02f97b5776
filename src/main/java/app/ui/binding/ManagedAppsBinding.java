/*
 * Binds the managedApps layout's buttons, nested layout, recycler, text views and two plain views
 * to typed final fields. inflate creates the view tree and passes it to bind, which checks the
 * twelve children in a fixed order and builds the binding only once all of them are present. The
 * first absent child ends binding with an exception naming its id, and the children after it are
 * not searched. Code that holds a binding can therefore use every field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class ManagedAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnCloseDisabled;

  @NonNull
  public final MaterialButton btnEnable;

  @NonNull
  public final MaterialButton btnExec;

  @NonNull
  public final MaterialButton btnRemove;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View divider;

  /**
   * A nested ConstraintLayout found by id under the root; it is a different object from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutDisabled;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textEnable;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewLineTop;

  /**
   * Takes the root plus one argument per field, in declaration order, and bind passes them in that
   * same order. Adding a view therefore means changing the fields, this signature and the call in
   * bind together.
   */
  private ManagedAppsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnCloseDisabled, @NonNull MaterialButton btnEnable,
      @NonNull MaterialButton btnExec, @NonNull MaterialButton btnRemove, @NonNull View divider,
      @NonNull ConstraintLayout layoutDisabled, @NonNull RecyclerView recycler,
      @NonNull TextView textEmpty, @NonNull TextView textEnable, @NonNull TextView textTitle,
      @NonNull View viewLineTop) {
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnCloseDisabled = btnCloseDisabled;
    this.btnEnable = btnEnable;
    this.btnExec = btnExec;
    this.btnRemove = btnRemove;
    this.divider = divider;
    this.layoutDisabled = layoutDisabled;
    this.recycler = recycler;
    this.textEmpty = textEmpty;
    this.textEnable = textEnable;
    this.textTitle = textTitle;
    this.viewLineTop = viewLineTop;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ManagedAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagedAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, the layout params come from it, but the returned view is the inflated
    // root because attach is false here.
    View root = inflater.inflate(R.layout.managedApps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagedAppsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // The checks follow field declaration order; a break jumps to the throw with id at the failed
    // check. For example, a missing recycler is reported as recycler, and textEmpty onward is
    // skipped.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCloseDisabled;
      ImageButton btnCloseDisabled = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDisabled == null) {
        break missingId;
      }

      id = R.id.btnEnable;
      MaterialButton btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btnExec;
      MaterialButton btnExec = ViewBindings.findChildViewById(rootView, id);
      if (btnExec == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutDisabled;
      ConstraintLayout layoutDisabled = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisabled == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textEnable;
      TextView textEnable = ViewBindings.findChildViewById(rootView, id);
      if (textEnable == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have returned non-null.
      return new ManagedAppsBinding((ConstraintLayout) rootView, btnClose, btnCloseDisabled,
          btnEnable, btnExec, btnRemove, divider, layoutDisabled, recycler, textEmpty, textEnable,
          textTitle, viewLineTop);
    }
    // getResourceName gives the full resource name of the failed id; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
