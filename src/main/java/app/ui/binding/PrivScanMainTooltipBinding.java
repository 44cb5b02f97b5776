/*
 * Binds the privacy scan tooltip layout: a ConstraintLayout root holding a tooltip container, its
 * text and a close view. Each inflate path ends in bind, which resolves the three children in
 * order and throws a NullPointerException naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file res/layout/privacy_scan_tooltip.xml.
 */
public final class PrivScanMainTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout nested under the root. The lookup searches only the root's
   * children, so it can never return the root itself.
   */
  @NonNull
  public final ConstraintLayout tooltip;

  @NonNull
  public final TextView tooltipText;

  /**
   * Typed as View, so any widget class may carry the close id.
   */
  @NonNull
  public final View tooltipXButton;

  /**
   * Parameter names differ from the field names, and assignment follows position. bind must
   * therefore pass the container, the text and the close view in this order.
   */
  private PrivScanMainTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout privScanMainTooltip,
      @NonNull TextView privScanMainTooltipText, @NonNull View privScanMainTooltipXButton) {
    this.rootView = rootView;
    this.tooltip = privScanMainTooltip;
    this.tooltipText = privScanMainTooltipText;
    this.tooltipXButton = privScanMainTooltipXButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivScanMainTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivScanMainTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back, not the parent. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.privacy_scan_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivScanMainTooltipBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.priv_scan_main_tooltip;
      ConstraintLayout tooltip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_tooltip_text;
      TextView tooltipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_tooltip_xbutton;
      View tooltipXButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipXButton == null) {
        break missingId;
      }

      return new PrivScanMainTooltipBinding((ConstraintLayout) rootView, tooltip, tooltipText,
          tooltipXButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
