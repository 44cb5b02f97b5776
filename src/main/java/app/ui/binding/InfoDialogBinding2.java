/*
 * Binds the info_dialog2 layout and exposes a MaterialButton, an inner ConstraintLayout and five
 * TextViews as final fields under the ConstraintLayout root. Inflating through either inflate
 * overload and binding a tree inflated elsewhere both end in bind. bind looks up the seven
 * children in a fixed order and constructs the holder only when every one is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class InfoDialogBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView description1Text;

  @NonNull
  public final TextView description2Text;

  @NonNull
  public final TextView description3Text;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView titleText;

  /**
   * Private and called only from bind; the three description parameters share one type, so their
   * order must match the textDes01, textDes02 and textDes03 lookups or the fields swap silently.
   */
  private InfoDialogBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull ConstraintLayout infoLayout,
      @NonNull TextView description1Text, @NonNull TextView description2Text,
      @NonNull TextView description3Text, @NonNull TextView infoText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.infoLayout = infoLayout;
    this.description1Text = description1Text;
    this.description2Text = description2Text;
    this.description3Text = description3Text;
    this.infoText = infoText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root has no layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand lets parent supply layout params
    // without changing parent unless attachToParent is true, and that flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.info_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each search, so after a break it names the first missing child: with
    // btnClose, layoutInfo and textDes01 found but textDes02 absent, the fourth lookup breaks and
    // the exception carries the full resource name of textDes02.
    missingId: {
      id = R.id.btnClose;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.textDes01;
      TextView description1Text = ViewBindings.findChildViewById(rootView, id);
      if (description1Text == null) {
        break missingId;
      }

      id = R.id.textDes02;
      TextView description2Text = ViewBindings.findChildViewById(rootView, id);
      if (description2Text == null) {
        break missingId;
      }

      id = R.id.textDes03;
      TextView description3Text = ViewBindings.findChildViewById(rootView, id);
      if (description3Text == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new InfoDialogBinding2((ConstraintLayout) rootView, closeButton, infoLayout,
          description1Text, description2Text, description3Text, infoText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
