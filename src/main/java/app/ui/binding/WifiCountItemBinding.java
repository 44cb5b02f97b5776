/*
 * Holds typed references to the WiFi count item layout: its FrameLayout root and one text view.
 * bind casts the root, looks up the text view by id and throws if it is absent. The root is stored
 * both as root and as layoutItem, so the two refer to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the WiFi count item layout. */
public final class WifiCountItemBinding implements ViewBinding {
  /**
   * A FrameLayout, unlike the ConstraintLayout roots of the other layouts, so getRoot returns that
   * type.
   */
  @NonNull private final FrameLayout root;

  @NonNull public final FrameLayout layoutItem;

  @NonNull public final TextView wifiCountText;

  private WifiCountItemBinding(
      @NonNull FrameLayout root,
      @NonNull FrameLayout layoutItem,
      @NonNull TextView wifiCountText) {
    this.root = root;
    this.layoutItem = layoutItem;
    this.wifiCountText = wifiCountText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WifiCountItemBinding bind(@NonNull View rootView) {
    // Cast first, so a root that is not a FrameLayout throws ClassCastException before
    // wifiCountText is looked up.
    FrameLayout layoutItem = (FrameLayout) rootView;

    int id = R.id.wifiCountText;
    TextView wifiCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
    // A missing text view throws a NullPointerException naming its id, so wifiCountText is never
    // null in a built instance.
    if (wifiCountText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // layoutItem fills both the root and layoutItem parameters.
    return new WifiCountItemBinding(layoutItem, layoutItem, wifiCountText);
  }

  @NonNull
  public static WifiCountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiCountItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, addView attaches the view
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.wifiCountItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
