/*
 * Binds the views of the cleaner_dialog layout, eight required children under a ConstraintLayout
 * root, to public final fields. Both inflate overloads end in bind, so every path checks the same
 * ids in the same order: cancel_button, confirm_button, description, icon, line, path_str,
 * radio_cleaner, title. The first id not found ends the search and raises a NullPointerException
 * carrying that id's resource name. On success the private constructor stores the root and the
 * eight views once, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

// 정리기 대화 상자 뷰 바인딩
public final class CleanerDialogBinding implements ViewBinding {
  // View Fields
  @NonNull private final ConstraintLayout rootLayout;

  /**
   * The constructor's parameter names follow a different naming than the fields, and pairing is
   * purely by position; reordering arguments of one type, such as the two buttons, still compiles
   * but swaps those views.
   */
  @NonNull public final MaterialButton cancelButton;
  @NonNull public final MaterialButton confirmButton;
  @NonNull public final TextView description;
  @NonNull public final ImageView icon;
  /**
   * Typed as plain View since only its presence is checked; callers get no widget-specific methods
   * without a cast.
   */
  @NonNull public final View line;
  /**
   * Bound to path_str, and radioImage to radio_cleaner; every other field here shares its id's
   * name.
   */
  @NonNull public final TextView pathText;
  @NonNull public final ImageView radioImage;
  @NonNull public final TextView title;

  private CleanerDialogBinding(
      @NonNull final ConstraintLayout main,
      @NonNull final MaterialButton btnTrashCancel,
      @NonNull final MaterialButton btnTrashConfirm,
      @NonNull final TextView tvTrashItemDescription,
      @NonNull final ImageView ivTrashItemIcon,
      @NonNull final View viewTrashItemDivider,
      @NonNull final TextView tvTrashItemPath,
      @NonNull final ImageView ivTrashItemRadio,
      @NonNull final TextView tvTrashItemTitle) {
    // Set
    this.rootLayout = main;
    cancelButton = btnTrashCancel;
    confirmButton = btnTrashConfirm;
    description = tvTrashItemDescription;
    icon = ivTrashItemIcon;
    line = viewTrashItemDivider;
    pathText = tvTrashItemPath;
    radioImage = ivTrashItemRadio;
    title = tvTrashItemTitle;
  }

  @NonNull
  public static CleanerDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    // Null parent and no attachment: the root is built without container layout params and stays
    // detached until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanerDialogBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.cleaner_dialog, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // The inflater never attaches, so the view is added here only on request; a true
      // attachToParent requires a non-null parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * Needs the root of an inflated cleaner_dialog; a view from another layout either misses an id
   * and throws NullPointerException or, if every id exists, fails the final ConstraintLayout cast.
   */
  @NonNull
  public static CleanerDialogBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      int viewId = R.id.cancel_button;
      // viewId is reassigned before each lookup so the failure path after the block always names
      // the id that was just tried.
      final MaterialButton btnTrashCancel = ViewBindings.findChildViewById(view, viewId);
      if (btnTrashCancel == null) {
        failId = view.getResources().getResourceName(viewId);
        // Exits the do-while(false) straight to the throw, skipping the remaining lookups.
        break;
      }

      viewId = R.id.confirm_button;
      final MaterialButton btnTrashConfirm = ViewBindings.findChildViewById(view, viewId);
      if (btnTrashConfirm == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.description;
      final TextView tvTrashItemDescription = ViewBindings.findChildViewById(view, viewId);
      if (tvTrashItemDescription == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.icon;
      final ImageView ivTrashItemIcon = ViewBindings.findChildViewById(view, viewId);
      if (ivTrashItemIcon == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.line;
      final View viewTrashItemDivider = ViewBindings.findChildViewById(view, viewId);
      if (viewTrashItemDivider == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.path_str;
      final TextView tvTrashItemPath = ViewBindings.findChildViewById(view, viewId);
      if (tvTrashItemPath == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.radio_cleaner;
      final ImageView ivTrashItemRadio = ViewBindings.findChildViewById(view, viewId);
      if (ivTrashItemRadio == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.title;
      final TextView tvTrashItemTitle = ViewBindings.findChildViewById(view, viewId);
      if (tvTrashItemTitle == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new CleanerDialogBinding(
          (ConstraintLayout) view,
          btnTrashCancel,
          btnTrashConfirm,
          tvTrashItemDescription,
          ivTrashItemIcon,
          viewTrashItemDivider,
          tvTrashItemPath,
          ivTrashItemRadio,
          tvTrashItemTitle);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // The root is the view given to bind, cast once, and the cast happens only after all eight
    // lookups succeed.
    return rootLayout;
  }
}
