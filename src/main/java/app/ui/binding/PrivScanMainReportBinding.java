/*
 * Binds the priv_scan_main_report layout: a button; three groups (driver, passport, rsdReg), each
 * made of a TextView, a count TextView and a ProgressBar; and a title area of two plain Views and
 * two TextViews. bind resolves the fourteen ids, all prefixed priv_scan_main_report_, in a fixed
 * order and throws a NullPointerException naming the first one missing. The constructor then
 * stores each view in a field whose name drops that prefix. For example, the view with id
 * priv_scan_main_report_driver_count ends up in driverCount.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PrivScanMainReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as android.widget.Button, so the layout may use any Button subclass for this id.
   */
  @NonNull
  public final Button mainReportButton;

  /**
   * The driver, passport and rsdReg groups follow the same three-view pattern, and each group's
   * views sit next to each other in bind's lookup order.
   */
  @NonNull
  public final TextView driver;

  @NonNull
  public final TextView driverCount;

  @NonNull
  public final ProgressBar driverProgress;

  @NonNull
  public final TextView passport;

  @NonNull
  public final TextView passportCount;

  @NonNull
  public final ProgressBar passportProgress;

  @NonNull
  public final TextView rsdReg;

  @NonNull
  public final TextView rsdRegCount;

  @NonNull
  public final ProgressBar rsdRegProgress;

  /**
   * titleArrow and titleNewIcon are typed as View, so any widget type with these ids passes bind.
   * Callers must cast before using type-specific methods.
   */
  @NonNull
  public final View titleArrow;

  @NonNull
  public final View titleNewIcon;

  @NonNull
  public final TextView titleNumber;

  @NonNull
  public final TextView titleNumberUnit;

  /**
   * Parameters keep the long prefixed names that match bind's locals, while the fields use the
   * short names. Argument order must match bind's call exactly, because several parameters share a
   * type and a swap would still compile.
   */
  private PrivScanMainReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button privScanMainReportButton, @NonNull TextView privScanMainReportDriver,
      @NonNull TextView privScanMainReportDriverCount,
      @NonNull ProgressBar privScanMainReportDriverProgress,
      @NonNull TextView privScanMainReportPassport,
      @NonNull TextView privScanMainReportPassportCount,
      @NonNull ProgressBar privScanMainReportPassportProgress,
      @NonNull TextView privScanMainReportRsdReg,
      @NonNull TextView privScanMainReportRsdRegCount,
      @NonNull ProgressBar privScanMainReportRsdRegProgress, @NonNull View privScanMainReportTitleArrow,
      @NonNull View privScanMainReportTitleNewIcon, @NonNull TextView privScanMainReportTitleNumber,
      @NonNull TextView privScanMainReportTitleNumberUnit) {
    // Assignments follow parameter order, one field per parameter, with rootView kept private
    // behind getRoot.
    this.rootView = rootView;
    this.mainReportButton = privScanMainReportButton;
    this.driver = privScanMainReportDriver;
    this.driverCount = privScanMainReportDriverCount;
    this.driverProgress = privScanMainReportDriverProgress;
    this.passport = privScanMainReportPassport;
    this.passportCount = privScanMainReportPassportCount;
    this.passportProgress = privScanMainReportPassportProgress;
    this.rsdReg = privScanMainReportRsdReg;
    this.rsdRegCount = privScanMainReportRsdRegCount;
    this.rsdRegProgress = privScanMainReportRsdRegProgress;
    this.titleArrow = privScanMainReportTitleArrow;
    this.titleNewIcon = privScanMainReportTitleNewIcon;
    this.titleNumber = privScanMainReportTitleNumber;
    this.titleNumberUnit = privScanMainReportTitleNumberUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivScanMainReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivScanMainReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.priv_scan_main_report, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivScanMainReportBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The lookup order here sets which id the exception names when several views are missing. If
      // the button and the title number are both absent, the message names
      // priv_scan_main_report_button.
      id = R.id.priv_scan_main_report_button;
      Button privScanMainReportButton = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportButton == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_driver;
      TextView privScanMainReportDriver = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportDriver == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_driver_count;
      TextView privScanMainReportDriverCount = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportDriverCount == null) {
        break missingId;
      }

      // ProgressBar lookups are typed, so a view with this id of another class causes a
      // ClassCastException rather than the missing-view error.
      id = R.id.priv_scan_main_report_driver_progress;
      ProgressBar privScanMainReportDriverProgress = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportDriverProgress == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_passport;
      TextView privScanMainReportPassport = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportPassport == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_passport_count;
      TextView privScanMainReportPassportCount = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportPassportCount == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_passport_progress;
      ProgressBar privScanMainReportPassportProgress = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportPassportProgress == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_rsd_reg;
      TextView privScanMainReportRsdReg = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportRsdReg == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_rsd_reg_count;
      TextView privScanMainReportRsdRegCount = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportRsdRegCount == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_rsd_reg_progress;
      ProgressBar privScanMainReportRsdRegProgress = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportRsdRegProgress == null) {
        break missingId;
      }

      // Only the existence of these two views is checked, not their class.
      id = R.id.priv_scan_main_report_title_arrow;
      View privScanMainReportTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportTitleArrow == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_title_new_icon;
      View privScanMainReportTitleNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportTitleNewIcon == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_title_number;
      TextView privScanMainReportTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportTitleNumber == null) {
        break missingId;
      }

      id = R.id.priv_scan_main_report_title_number_unit;
      TextView privScanMainReportTitleNumberUnit = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainReportTitleNumberUnit == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for any other root, after all
      // fourteen lookups have passed.
      return new PrivScanMainReportBinding((ConstraintLayout) rootView,
          privScanMainReportButton, privScanMainReportDriver, privScanMainReportDriverCount,
          privScanMainReportDriverProgress, privScanMainReportPassport,
          privScanMainReportPassportCount, privScanMainReportPassportProgress,
          privScanMainReportRsdReg, privScanMainReportRsdRegCount, privScanMainReportRsdRegProgress,
          privScanMainReportTitleArrow, privScanMainReportTitleNewIcon, privScanMainReportTitleNumber,
          privScanMainReportTitleNumberUnit);
    }
    // id still holds the first id whose lookup returned null. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
