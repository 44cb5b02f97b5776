/*
 * Gives typed access to the two children of the wifiItem2 layout, a delete button and a text view.
 * inflate builds the tree, and bind checks both children before constructing the binding. bind
 * throws instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for {@link R.layout#wifiItem2}.
 */
public final class WifiItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageButton, so a view with this id of another class makes findChildViewById fail
   * with a ClassCastException.
   */
  @NonNull
  public final ImageButton deleteBtn;

  @NonNull
  public final TextView wifiTxt;

  private WifiItemBinding2(@NonNull LinearLayout rootView, @NonNull ImageButton deleteBtn,
      @NonNull TextView wifiTxt) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.wifiTxt = wifiTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the optional addView below does that, so bind
    // always receives the row's own root.
    View root = inflater.inflate(R.layout.wifiItem2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiItemBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each search, so a break leaves the id of the first missing child: deleteBtn
    // is checked before wifiTxt.
    missingId: {
      id = R.id.deleteBtn;
      ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.wifiTxt;
      TextView wifiTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiTxt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with a
      // ClassCastException.
      return new WifiItemBinding2((LinearLayout) rootView, deleteBtn, wifiTxt);
    }
    // Turns the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
