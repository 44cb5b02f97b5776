/*
 * Binds the privacy scan settings screen: a LinearLayout root with rows for changing a password,
 * fingerprint use and real-time usage, plus a toolbar of arrow, button and text. Both inflate
 * methods end in bind, which takes the root as is, then resolves seventeen children by id in a
 * fixed order and throws a NullPointerException naming the first one absent. The private
 * constructor is reached only from bind, so each instance holds non-null views fixed for its
 * lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file res/layout/setting_privacy_scan.xml.
 */
public final class PrivScanSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows ViewBinding's View return type to LinearLayout. It holds
   * the same object as constraint.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself under a second name. It is never looked up by id, so it cannot be the missing
   * view.
   */
  @NonNull
  public final LinearLayout constraint;

  @NonNull
  public final TextView scanSettingCategory;

  @NonNull
  public final TextView changePassword;

  /**
   * Typed as View, so any widget class may carry the arrow id.
   */
  @NonNull
  public final View changePasswordArrow;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final TextView changePasswordDescription;

  @NonNull
  public final View changePasswordDescriptionIcon;

  @NonNull
  public final Button fingerPrintButton;

  /**
   * A SwitchMaterial rather than a plain switch. A different switch class under this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final SwitchMaterial fingerPrintSwitch;

  @NonNull
  public final TextView fingerPrintUsage;

  @NonNull
  public final SwitchMaterial realTimeUsageSwitch;

  @NonNull
  public final Button realtimeUsageButton;

  @NonNull
  public final TextView realtimeUsageDescription;

  @NonNull
  public final TextView realtimeUsageTitle;

  /**
   * A ConstraintLayout here, while the list toolbar binding casts the same id to Toolbar. Each
   * cast holds only against its own layout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarArrow;

  @NonNull
  public final Button toolbarButton;

  @NonNull
  public final TextView toolbarText;

  /**
   * Parameters carry a privScanSetting prefix that the fields drop. Values land by position, and
   * many share TextView, Button or View, so a reordered call still compiles but swaps views.
   */
  private PrivScanSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout constraint,
      @NonNull TextView privScanSettingCategory,
      @NonNull TextView privScanSettingChangePassword,
      @NonNull View privScanSettingChangePasswordArrow,
      @NonNull Button privScanSettingChangePasswordButton,
      @NonNull TextView privScanSettingChangePasswordDescription,
      @NonNull View privScanSettingChangePasswordDescriptionIcon,
      @NonNull Button privScanSettingFingerPrintButton,
      @NonNull SwitchMaterial privScanSettingFingerPrintSwitch,
      @NonNull TextView privScanSettingFingerPrintUsage,
      @NonNull SwitchMaterial privScanSettingRealTimeUsageSwitch,
      @NonNull Button privScanSettingRealtimeUsageButton,
      @NonNull TextView privScanSettingRealtimeUsageDescription,
      @NonNull TextView privScanSettingRealtimeUsageTitle, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarArrow, @NonNull Button toolbarButton, @NonNull TextView toolbarText) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.scanSettingCategory = privScanSettingCategory;
    this.changePassword = privScanSettingChangePassword;
    this.changePasswordArrow = privScanSettingChangePasswordArrow;
    this.changePasswordButton = privScanSettingChangePasswordButton;
    this.changePasswordDescription = privScanSettingChangePasswordDescription;
    this.changePasswordDescriptionIcon = privScanSettingChangePasswordDescriptionIcon;
    this.fingerPrintButton = privScanSettingFingerPrintButton;
    this.fingerPrintSwitch = privScanSettingFingerPrintSwitch;
    this.fingerPrintUsage = privScanSettingFingerPrintUsage;
    this.realTimeUsageSwitch = privScanSettingRealTimeUsageSwitch;
    this.realtimeUsageButton = privScanSettingRealtimeUsageButton;
    this.realtimeUsageDescription = privScanSettingRealtimeUsageDescription;
    this.realtimeUsageTitle = privScanSettingRealtimeUsageTitle;
    this.toolbar = toolbar;
    this.toolbarArrow = toolbarArrow;
    this.toolbarButton = toolbarButton;
    this.toolbarText = toolbarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivScanSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivScanSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_privacy_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivScanSettingBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error can name the missing view.
    int id;
    missingId: {
      // The root is taken without a lookup because findChildViewById searches only below the root.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout constraint = (LinearLayout) rootView;

      id = R.id.priv_scan_setting_category;
      // A root with no children yields null here, so the error names the category id.
      TextView scanSettingCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanSettingCategory == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_change_password;
      TextView changePassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_change_password_arrow;
      View changePasswordArrow = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordArrow == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_change_password_button;
      // Cast to Button. A layout using another widget class here throws ClassCastException instead
      // of the missing-view error.
      Button changePasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_change_password_description;
      TextView changePasswordDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changePasswordDescription == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_change_password_description_icon;
      View changePasswordDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_finger_print_button;
      Button fingerPrintButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintButton == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_finger_print_switch;
      SwitchMaterial fingerPrintSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintSwitch == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_finger_print_usage;
      TextView fingerPrintUsage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintUsage == null) {
        break missingId;
      }

      // This id reads real_time while its neighbours read realtime. Each lookup must match its
      // resource name exactly.
      id = R.id.priv_scan_setting_real_time_switch;
      SwitchMaterial realTimeUsageSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (realTimeUsageSwitch == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_realtime_usage_button;
      Button realtimeUsageButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (realtimeUsageButton == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_realtime_usage_description;
      TextView realtimeUsageDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (realtimeUsageDescription == null) {
        break missingId;
      }

      id = R.id.priv_scan_setting_realtime_usage_title;
      TextView realtimeUsageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (realtimeUsageTitle == null) {
        break missingId;
      }

      // The four toolbar lookups come last, so a layout missing both a row view and a toolbar view
      // reports the row view.
      id = R.id.color_toolbar_Layout;
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.color_toolbar_arrow;
      View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarArrow == null) {
        break missingId;
      }

      id = R.id.color_toolbar_button;
      Button toolbarButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton == null) {
        break missingId;
      }

      id = R.id.color_toolbar_text;
      TextView toolbarText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      // The root and constraint slots receive the same view, cast once here and once above.
      return new PrivScanSettingBinding((LinearLayout) rootView, constraint, scanSettingCategory,
          changePassword, changePasswordArrow, changePasswordButton, changePasswordDescription,
          changePasswordDescriptionIcon, fingerPrintButton, fingerPrintSwitch, fingerPrintUsage,
          realTimeUsageSwitch, realtimeUsageButton, realtimeUsageDescription, realtimeUsageTitle,
          toolbar, toolbarArrow, toolbarButton, toolbarText);
    }
    // If every row view is found but color_toolbar_arrow is absent, id holds that arrow's id and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
