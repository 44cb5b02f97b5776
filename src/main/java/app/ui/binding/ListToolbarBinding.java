/*
 * Binds the list toolbar layout, giving typed access to a list container, a title text and a
 * toolbar under a ConstraintLayout root. Inflation and binding both end in bind, which checks all
 * three children in order and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file res/layout/list_toolbar.xml.
 */
public final class ListToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the platform id android.R.id.list_container rather than an app id, so the
   * layout must declare that framework id.
   */
  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Found under color_toolbar_Layout and cast to Toolbar. The settings binding reads the same id
   * as a ConstraintLayout; each cast holds only against its own layout.
   */
  @NonNull
  public final Toolbar toolbar;

  private ListToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout listContainer, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListToolbarBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error can name the missing view.
    int id;
    missingId: {
      id = android.R.id.list_container;
      FrameLayout listContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_toolbar_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.color_toolbar_Layout;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListToolbarBinding((ConstraintLayout) rootView, listContainer, titleText, toolbar);
    }
    // id holds the last lookup tried, so a missing title text gives the full resource name of
    // list_toolbar_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
