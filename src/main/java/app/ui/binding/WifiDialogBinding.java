/*
 * Wraps the Wi-Fi edit dialog layout, exposing its cancel and OK buttons, title and description
 * texts, and text input as final fields. inflate builds the tree from wifi_dialog and passes it to
 * bind, which can also be called on an existing tree. bind looks up the five IDs in a fixed order
 * and returns a binding only when all are present. Otherwise it throws an exception that names the
 * first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * 編輯 WI-FI 對話框佈局
 */
public final class WifiDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button wifiCancelButton;

  @NonNull
  public final TextView wifiDescriptionText;

  @NonNull
  public final TextView wifiTitleText;

  /**
   * An EditText, so callers read what the user typed from here.
   */
  @NonNull
  public final EditText wifiInput;

  @NonNull
  public final Button wifiOkButton;

  /**
   * The parameter order is cancel, description, title, input, OK, and the call in bind must keep
   * this order because two pairs share a type.
   */
  private WifiDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView des, @NonNull TextView title,
      @NonNull EditText wifiEdit, @NonNull Button wifiOkBtn) {
    this.rootView = rootView;
    this.wifiCancelButton = cancelBtn;
    this.wifiDescriptionText = des;
    this.wifiTitleText = title;
    this.wifiInput = wifiEdit;
    this.wifiOkButton = wifiOkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching lets parent supply layout params, and the single
    // attach happens on the next lines.
    View root = inflater.inflate(R.layout.wifi_dialog, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDialogBinding bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    // Leaving this block without the return means a lookup failed and id holds that view's ID.
    missingId: {
      Button wifiCancelButton = ViewBindings.findChildViewById(rootView, R.id.wifi_cancel_button);
      if (wifiCancelButton == null) {
        id = R.id.wifi_cancel_button;
        break missingId;
      }

      TextView wifiDescriptionText = ViewBindings.findChildViewById(rootView,
          R.id.wifi_description_text);
      if (wifiDescriptionText == null) {
        id = R.id.wifi_description_text;
        break missingId;
      }

      TextView wifiTitleText = ViewBindings.findChildViewById(rootView, R.id.wifi_title_text);
      if (wifiTitleText == null) {
        id = R.id.wifi_title_text;
        break missingId;
      }

      EditText wifiInput = ViewBindings.findChildViewById(rootView, R.id.wifi_input);
      if (wifiInput == null) {
        id = R.id.wifi_input;
        break missingId;
      }

      Button wifiOkButton = ViewBindings.findChildViewById(rootView, R.id.wifi_ok_button);
      if (wifiOkButton == null) {
        id = R.id.wifi_ok_button;
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though every child
      // was found.
      return new WifiDialogBinding((ConstraintLayout) rootView, wifiCancelButton,
          wifiDescriptionText, wifiTitleText, wifiInput, wifiOkButton);
    }
    // The numeric ID becomes a resource name for the message, for example one ending in
    // id/wifi_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
