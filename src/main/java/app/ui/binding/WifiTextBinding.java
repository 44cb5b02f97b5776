/*
 * Binds the wifi_text layout: a LinearLayout root holding one required TextView, wifiTxt. inflate
 * works as in the other bindings and always ends in bind. With only one id to check, bind tests it
 * directly and throws a NullPointerException naming the id when it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WifiTextBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, and getRoot returns that type too, so callers can use LinearLayout
   * methods without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wifiTxt;

  private WifiTextBinding(@NonNull LinearLayout rootView, @NonNull TextView wifiTxt) {
    this.rootView = rootView;
    this.wifiTxt = wifiTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.wifi_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiTextBinding bind(@NonNull View rootView) {
    int id = R.id.wifi_txt;
    TextView wifiTxt = ViewBindings.findChildViewById(rootView, id);
    if (wifiTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here, after the TextView lookup
    // has succeeded.
    return new WifiTextBinding((LinearLayout) rootView, wifiTxt);
  }
}
