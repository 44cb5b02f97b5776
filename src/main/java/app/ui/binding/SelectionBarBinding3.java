/*
 * Binds the selection_bar3 layout, a ConstraintLayout root holding twenty-six views looked up by
 * id. Among them are a RecyclerView, several ConstraintLayout containers, Buttons, TextViews and
 * views typed only as View. bind resolves them in one fixed sequence and constructs the binding
 * only when every one is present. The first absent id ends the sequence and is reported in a
 * NullPointerException. Both inflate overloads create the tree without attaching it through the
 * inflater and pass the root to bind, so every path to a binding runs the same lookups.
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

public final class SelectionBarBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field, emptyView, releaseButton, removeButton and the three toolbar layouts must be
   * ConstraintLayout instances in the layout, because bind casts each lookup to that type.
   */
  @NonNull
  public final ConstraintLayout bottomBar;

  /**
   * Fields typed as plain View (this divider and the icon, arrow and image views) accept any view
   * class, so the layout can change their element type without touching this class.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final View emptyViewIcon;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final View hideButtonIcon;

  @NonNull
  public final TextView hideButtonText;

  /**
   * Looked up like the other views and not configured here, so an adapter and layout manager are
   * left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout releaseButton;

  @NonNull
  public final ConstraintLayout removeButton;

  @NonNull
  public final View removeButtonIcon;

  @NonNull
  public final TextView removeButtonText;

  /**
   * selectionAllButton, selectionButton, selectionCloseButton and toolbarButton must be Button or
   * a subclass of it in the layout.
   */
  @NonNull
  public final Button selectionAllButton;

  @NonNull
  public final View selectionAllIcon;

  @NonNull
  public final TextView selectionAllText;

  @NonNull
  public final Button selectionButton;

  @NonNull
  public final Button selectionCloseButton;

  @NonNull
  public final View selectionCloseButtonImage;

  @NonNull
  public final TextView selectionCountText;

  @NonNull
  public final TextView selectionText;

  @NonNull
  public final ConstraintLayout toolBarType1;

  /**
   * Both toolbar variants are required: bind fails unless tool_bar_type1 and tool_bar_type2 both
   * exist in the layout.
   */
  @NonNull
  public final ConstraintLayout toolBarType2;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarArrow;

  @NonNull
  public final Button toolbarButton;

  @NonNull
  public final TextView toolbarText;

  /**
   * Private, so instances come only from bind, which has checked every argument for null. Many
   * parameters share a type, so swapping two in the call inside bind would still compile and
   * silently bind the wrong views.
   */
  private SelectionBarBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull View buttonDivider,
      @NonNull ConstraintLayout emptyView, @NonNull View emptyViewIcon,
      @NonNull TextView emptyViewText, @NonNull View hideButtonIcon, @NonNull TextView hideButtonText,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout releaseButton,
      @NonNull ConstraintLayout removeButton, @NonNull View removeButtonIcon,
      @NonNull TextView removeButtonText, @NonNull Button selectionAllButton,
      @NonNull View selectionAllIcon, @NonNull TextView selectionAllText,
      @NonNull Button selectionButton, @NonNull Button selectionCloseButton,
      @NonNull View selectionCloseButtonImage, @NonNull TextView selectionCountText,
      @NonNull TextView selectionText, @NonNull ConstraintLayout toolBarType1,
      @NonNull ConstraintLayout toolBarType2, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarArrow, @NonNull Button toolbarButton, @NonNull TextView toolbarText) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDivider = buttonDivider;
    this.emptyView = emptyView;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.hideButtonIcon = hideButtonIcon;
    this.hideButtonText = hideButtonText;
    this.recyclerView = recyclerView;
    this.releaseButton = releaseButton;
    this.removeButton = removeButton;
    this.removeButtonIcon = removeButtonIcon;
    this.removeButtonText = removeButtonText;
    this.selectionAllButton = selectionAllButton;
    this.selectionAllIcon = selectionAllIcon;
    this.selectionAllText = selectionAllText;
    this.selectionButton = selectionButton;
    this.selectionCloseButton = selectionCloseButton;
    this.selectionCloseButtonImage = selectionCloseButtonImage;
    this.selectionCountText = selectionCountText;
    this.selectionText = selectionText;
    this.toolBarType1 = toolBarType1;
    this.toolBarType2 = toolBarType2;
    this.toolbar = toolbar;
    this.toolbarArrow = toolbarArrow;
    this.toolbarButton = toolbarButton;
    this.toolbarText = toolbarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionBarBinding3 bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // All twenty-six lookups sit in this labeled block. A null result breaks out with id still set
    // to the failing view's id. The code after the block therefore runs only on failure, while
    // success returns from inside.
    missingId: {
      id = R.id.bottom_bar;
      // Each assignment casts the generic result of findChildViewById to the declared type, so a
      // view with the right id but the wrong class fails with ClassCastException before the null
      // check.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_icon;
      View emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewIcon == null) {
        break missingId;
      }

      id = R.id.empty_view_text;
      TextView emptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewText == null) {
        break missingId;
      }

      id = R.id.hide_button_icon;
      View hideButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (hideButtonIcon == null) {
        break missingId;
      }

      id = R.id.hide_button_text;
      TextView hideButtonText = ViewBindings.findChildViewById(rootView, id);
      if (hideButtonText == null) {
        break missingId;
      }

      // Lookups run in constructor-argument order; with recycler_view and toolbar both missing,
      // the exception names recycler_view because it is checked earlier.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.release_button;
      ConstraintLayout releaseButton = ViewBindings.findChildViewById(rootView, id);
      if (releaseButton == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ConstraintLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.remove_button_icon;
      View removeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonIcon == null) {
        break missingId;
      }

      id = R.id.remove_button_text;
      TextView removeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonText == null) {
        break missingId;
      }

      id = R.id.selection_all_button;
      Button selectionAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionAllButton == null) {
        break missingId;
      }

      id = R.id.selection_all_icon;
      View selectionAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionAllIcon == null) {
        break missingId;
      }

      id = R.id.selection_all_text;
      TextView selectionAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectionAllText == null) {
        break missingId;
      }

      id = R.id.selection_button;
      Button selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      id = R.id.selection_close_button;
      Button selectionCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionCloseButton == null) {
        break missingId;
      }

      id = R.id.selection_close_button_image;
      View selectionCloseButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (selectionCloseButtonImage == null) {
        break missingId;
      }

      id = R.id.selection_count_text;
      TextView selectionCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectionCountText == null) {
        break missingId;
      }

      id = R.id.selection_text;
      TextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      id = R.id.tool_bar_type1;
      ConstraintLayout toolBarType1 = ViewBindings.findChildViewById(rootView, id);
      if (toolBarType1 == null) {
        break missingId;
      }

      id = R.id.tool_bar_type2;
      ConstraintLayout toolBarType2 = ViewBindings.findChildViewById(rootView, id);
      if (toolBarType2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_arrow;
      View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarArrow == null) {
        break missingId;
      }

      id = R.id.toolbar_button;
      Button toolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new SelectionBarBinding3((ConstraintLayout) rootView, bottomBar, buttonDivider,
          emptyView, emptyViewIcon, emptyViewText, hideButtonIcon, hideButtonText, recyclerView,
          releaseButton, removeButton, removeButtonIcon, removeButtonText, selectionAllButton,
          selectionAllIcon, selectionAllText, selectionButton, selectionCloseButton,
          selectionCloseButtonImage, selectionCountText, selectionText, toolBarType1, toolBarType2,
          toolbar, toolbarArrow, toolbarButton, toolbarText);
    }
    // getResourceName maps the numeric id back to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectionBarBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionBarBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when the caller asked to attach. Passing parent only supplies
    // layout params, and the inflater then returns the inflated root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.selection_bar3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; calling addView on a null
      // parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
