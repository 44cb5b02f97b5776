/*
 * Binds the toolbar_list2 layout: a toolbar block with arrow, button and text, a RecyclerView and
 * an empty-state text, all found under a ConstraintLayout root. bind resolves the six children by
 * ID in order and builds the binding, or throws naming the first ID it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ToolbarListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * screenSelectVLegalInf holds the RecyclerView with ID renberoLoadRecycleView; no holds
   * textEmpty.
   */
  @NonNull
  public final RecyclerView screenSelectVLegalInf;

  @NonNull
  public final TextView no;

  /**
   * The ID toolbar here resolves to a ConstraintLayout, not a Toolbar widget; screenSelectDismiss,
   * screenSelectPermissionExecuteButton and screenSelectPermissionExecuteText hold toolbarArrow,
   * toolbarButton and toolbarText.
   */
  @NonNull
  public final ConstraintLayout screenSelectConstraintV;

  /**
   * Typed as plain View, so any view class under toolbarArrow is accepted.
   */
  @NonNull
  public final View screenSelectDismiss;

  @NonNull
  public final Button screenSelectPermissionExecuteButton;

  @NonNull
  public final TextView screenSelectPermissionExecuteText;

  private ToolbarListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView renberoLoadRecycleView, @NonNull TextView textEmpty,
      @NonNull ConstraintLayout toolbar, @NonNull View toolbarArrow,
      @NonNull Button toolbarButton,
      @NonNull TextView toolbarText) {
    this.rootView = rootView;
    this.screenSelectVLegalInf = renberoLoadRecycleView;
    this.no = textEmpty;
    this.screenSelectConstraintV = toolbar;
    this.screenSelectDismiss = toolbarArrow;
    this.screenSelectPermissionExecuteButton = toolbarButton;
    this.screenSelectPermissionExecuteText = toolbarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned View is the layout root rather than the parent. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.renberoLoadRecycleView;
      RecyclerView screenSelectVLegalInf = ViewBindings.findChildViewById(rootView, id);
      if (screenSelectVLegalInf == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A view of another class under ID toolbar throws ClassCastException at this assignment
      // instead of the missing-ID error.
      ConstraintLayout screenSelectConstraintV = ViewBindings.findChildViewById(rootView, id);
      if (screenSelectConstraintV == null) {
        break missingId;
      }

      id = R.id.toolbarArrow;
      View screenSelectDismiss = ViewBindings.findChildViewById(rootView, id);
      if (screenSelectDismiss == null) {
        break missingId;
      }

      id = R.id.toolbarButton;
      Button screenSelectPermissionExecuteButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSelectPermissionExecuteButton == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView screenSelectPermissionExecuteText = ViewBindings.findChildViewById(rootView, id);
      if (screenSelectPermissionExecuteText == null) {
        break missingId;
      }

      return new ToolbarListBinding2((ConstraintLayout) rootView, screenSelectVLegalInf, no,
          screenSelectConstraintV, screenSelectDismiss, screenSelectPermissionExecuteButton,
          screenSelectPermissionExecuteText);
    }
    // Only reached by a break, with id holding the last ID tried, which is the one that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
