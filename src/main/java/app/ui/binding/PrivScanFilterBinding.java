/*
 * Binds the priv_scan_filter layout: four TextViews, five Buttons and an inner ConstraintLayout
 * under a ConstraintLayout root. The inflate overloads build that tree and hand its root to bind.
 * bind looks up all ten children in a fixed order and either returns them in one binding or throws
 * on the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PrivScanFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four TextViews, from filterButtonIf to filterButtonIfLabelOcs, hold IDs
   * privScanResultFilter01 to 04 in that order.
   */
  @NonNull
  public final TextView filterButtonIf;

  @NonNull
  public final TextView filterButtonIfLabelCa;

  @NonNull
  public final TextView filterButtonIfLabelCt;

  @NonNull
  public final TextView filterButtonIfLabelOcs;

  /**
   * filterButtonIfShadow holds privScanResultFilterBackgroundButton.
   */
  @NonNull
  public final Button filterButtonIfShadow;

  /**
   * The four Buttons from filterButtonIfTypeCa through five hold privScanResultFilterButton01 to
   * 04, so five is the fourth of them.
   */
  @NonNull
  public final Button filterButtonIfTypeCa;

  @NonNull
  public final Button filterButtonIfTypeCt;

  @NonNull
  public final Button filterButtonIfTypeOcs;

  @NonNull
  public final Button five;

  /**
   * screenDim is a child ConstraintLayout with ID privScanResultFilterLayout, not the root
   * returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout screenDim;

  private PrivScanFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privScanResultFilter01, @NonNull TextView privScanResultFilter02,
      @NonNull TextView privScanResultFilter03, @NonNull TextView privScanResultFilter04,
      @NonNull Button privScanResultFilterBackgroundButton,
      @NonNull Button privScanResultFilterButton01, @NonNull Button privScanResultFilterButton02,
      @NonNull Button privScanResultFilterButton03, @NonNull Button privScanResultFilterButton04,
      @NonNull ConstraintLayout privScanResultFilterLayout) {
    this.rootView = rootView;
    this.filterButtonIf = privScanResultFilter01;
    this.filterButtonIfLabelCa = privScanResultFilter02;
    this.filterButtonIfLabelCt = privScanResultFilter03;
    this.filterButtonIfLabelOcs = privScanResultFilter04;
    this.filterButtonIfShadow = privScanResultFilterBackgroundButton;
    this.filterButtonIfTypeCa = privScanResultFilterButton01;
    this.filterButtonIfTypeCt = privScanResultFilterButton02;
    this.filterButtonIfTypeOcs = privScanResultFilterButton03;
    this.five = privScanResultFilterButton04;
    this.screenDim = privScanResultFilterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivScanFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivScanFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root instead of the parent, which is what
    // bind needs; attaching after inflation adds it once.
    View root = inflater.inflate(R.layout.priv_scan_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivScanFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for the error: if both privScanResultFilter03 and
    // privScanResultFilterButton02 are absent, the message names privScanResultFilter03 because
    // that check runs first.
    missingId: {
      id = R.id.privScanResultFilter01;
      TextView filterButtonIf = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIf == null) {
        break missingId;
      }

      id = R.id.privScanResultFilter02;
      TextView filterButtonIfLabelCa = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfLabelCa == null) {
        break missingId;
      }

      id = R.id.privScanResultFilter03;
      TextView filterButtonIfLabelCt = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfLabelCt == null) {
        break missingId;
      }

      id = R.id.privScanResultFilter04;
      TextView filterButtonIfLabelOcs = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfLabelOcs == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterBackgroundButton;
      // Typed as Button, so a view of another class under this ID throws ClassCastException here
      // rather than a missing-view error.
      Button filterButtonIfShadow = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfShadow == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterButton01;
      Button filterButtonIfTypeCa = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfTypeCa == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterButton02;
      Button filterButtonIfTypeCt = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfTypeCt == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterButton03;
      Button filterButtonIfTypeOcs = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIfTypeOcs == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterButton04;
      Button five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.privScanResultFilterLayout;
      ConstraintLayout screenDim = ViewBindings.findChildViewById(rootView, id);
      if (screenDim == null) {
        break missingId;
      }

      return new PrivScanFilterBinding((ConstraintLayout) rootView, filterButtonIf,
          filterButtonIfLabelCa, filterButtonIfLabelCt, filterButtonIfLabelOcs,
          filterButtonIfShadow, filterButtonIfTypeCa, filterButtonIfTypeCt, filterButtonIfTypeOcs,
          five, screenDim);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
