/*
 * Inflates or wraps the toolbar_search layout and exposes eight views as typed fields: its back
 * button, a more layout with its alert icon, a search button, a search icon, a SearchView, the
 * title text and an underline. bind looks up these eight children by id in order and returns a
 * holder only when all are found; otherwise it throws with the name of the first missing id. The
 * root is a ConstraintLayout, reachable only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView moreAlertIcon;

  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final RelativeLayout searchButton;

  /**
   * Held as a plain View, so any view type under this id is accepted; the same holds for
   * underLine.
   */
  @NonNull
  public final View searchIcon;

  /**
   * This is the AndroidX appcompat SearchView. A layout that uses the framework
   * android.widget.SearchView under this id fails the cast in bind.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View underLine;

  private ToolbarSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageView moreAlertIcon, @NonNull ConstraintLayout moreLayout,
      @NonNull RelativeLayout searchButton, @NonNull View searchIcon,
      @NonNull SearchView toolbarSearchView, @NonNull TextView toolbarTitleView,
      @NonNull View toolbarUnderLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreAlertIcon = moreAlertIcon;
    this.moreLayout = moreLayout;
    this.searchButton = searchButton;
    this.searchIcon = searchIcon;
    this.searchView = toolbarSearchView;
    this.titleView = toolbarTitleView;
    this.underLine = toolbarUnderLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to a container when needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only borrows its layout params. Attaching follows, and addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.telsarix.v3mobilesecurity.R.layout.toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so the message after the block reports the exact view
    // that failed. Checks run in order from back_button through toolbar_under_line.
    missingId: {
      id = com.telsarix.v3mobilesecurity.R.id.back_button;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.more_alert_icon;
      ImageView moreAlertIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreAlertIcon == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.more_layout;
      ConstraintLayout moreLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.search_button;
      // The search button must be a RelativeLayout; a view of another type with this id throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout searchButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.search_icon;
      View searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.toolbar_search_view;
      SearchView toolbarSearchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.toolbar_title_view;
      TextView toolbarTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleView == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.toolbar_under_line;
      View toolbarUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUnderLine == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups, so a root of another type fails with
      // ClassCastException only once every child was found.
      return new ToolbarSearchBinding((ConstraintLayout) rootView, backButton, moreAlertIcon,
          moreLayout, searchButton, searchIcon, toolbarSearchView, toolbarTitleView,
          toolbarUnderLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
