/*
 * Wraps the url_scan_settings layout in a holder of its views. inflate builds the tree from
 * R.layout.url_scan_settings and passes the root to bind. bind looks up twelve child views by id,
 * including the disabled-state panel and its buttons, four ListItemView rows and a divider. It
 * stores them with the root in one immutable binding. Callers reach the settings screen's views
 * through the public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UrlScanSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseDisabled;

  @NonNull
  public final MaterialButton btnEnable;

  @NonNull
  public final ConstraintLayout guideAccDisable;

  @NonNull
  public final ConstraintLayout layoutDisabled;

  @NonNull
  public final TextView textEnable;

  @NonNull
  public final TextView tvDivision;

  @NonNull
  public final ListItemView viewBlackUrlSetting;

  @NonNull
  public final ListItemView viewBrowserSetting;

  /**
   * Kept as a plain View: bind stores the lookup result without a cast, so any view type with this
   * id is accepted.
   */
  @NonNull
  public final View viewDivision;

  @NonNull
  public final ListItemView viewScanSetting;

  @NonNull
  public final ConstraintLayout viewScanSubSetting;

  @NonNull
  public final ListItemView viewWhiteUrlSetting;

  /**
   * Not a child lookup: bind stores the root itself here, so this and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layoutUrlScanMain;

  /**
   * Only bind calls this, with fourteen arguments where the first and last are both the root, and
   * only once every child lookup returned non-null.
   */
  private UrlScanSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCloseDisabled, @NonNull MaterialButton btnEnable,
      @NonNull ConstraintLayout guideAccDisable, @NonNull ConstraintLayout layoutDisabled,
      @NonNull TextView textEnable, @NonNull TextView tvDivision,
      @NonNull ListItemView viewBlackUrlSetting, @NonNull ListItemView viewBrowserSetting,
      @NonNull View viewDivision, @NonNull ListItemView viewScanSetting,
      @NonNull ConstraintLayout viewScanSubSetting, @NonNull ListItemView viewWhiteUrlSetting,
      @NonNull ConstraintLayout layoutUrlScanMain) {
    this.rootView = rootView;
    this.btnCloseDisabled = btnCloseDisabled;
    this.btnEnable = btnEnable;
    this.guideAccDisable = guideAccDisable;
    this.layoutDisabled = layoutDisabled;
    this.textEnable = textEnable;
    this.tvDivision = tvDivision;
    this.viewBlackUrlSetting = viewBlackUrlSetting;
    this.viewBrowserSetting = viewBrowserSetting;
    this.viewDivision = viewDivision;
    this.viewScanSetting = viewScanSetting;
    this.viewScanSubSetting = viewScanSubSetting;
    this.viewWhiteUrlSetting = viewWhiteUrlSetting;
    this.layoutUrlScanMain = layoutUrlScanMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlScanSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlScanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root bind expects; the parent only
    // supplies layout params, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.url_scan_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here; the one-argument inflate passes null
      // with false and never reaches it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlScanSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported.
    int id;
    // Each break leaves id at the lookup that failed; reaching the return below means all twelve
    // children were found.
    missingId: {
      id = R.id.btnCloseDisabled;
      ImageButton btnCloseDisabled = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDisabled == null) {
        break missingId;
      }

      id = R.id.btnEnable;
      MaterialButton btnEnable = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.guideAccDisable;
      ConstraintLayout guideAccDisable = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (guideAccDisable == null) {
        break missingId;
      }

      id = R.id.layoutDisabled;
      ConstraintLayout layoutDisabled = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDisabled == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, not rootView itself, so the root is taken
      // directly. The cast comes before textEnable is looked up, so a root that is not a
      // ConstraintLayout throws ClassCastException even if a later child is missing.
      ConstraintLayout layoutUrlScanMain = (ConstraintLayout) rootView;

      id = R.id.textEnable;
      TextView textEnable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEnable == null) {
        break missingId;
      }

      id = R.id.tvDivision;
      TextView tvDivision = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDivision == null) {
        break missingId;
      }

      id = R.id.viewBlackUrlSetting;
      ListItemView viewBlackUrlSetting = (ListItemView) ViewBindings.findChildViewById(rootView, id);
      if (viewBlackUrlSetting == null) {
        break missingId;
      }

      id = R.id.viewBrowserSetting;
      ListItemView viewBrowserSetting = (ListItemView) ViewBindings.findChildViewById(rootView, id);
      if (viewBrowserSetting == null) {
        break missingId;
      }

      id = R.id.viewDivision;
      // No cast here, unlike the other lookups, so only a missing view, not a wrong type, can fail
      // this step.
      View viewDivision = ViewBindings.findChildViewById(rootView, id);
      if (viewDivision == null) {
        break missingId;
      }

      id = R.id.viewScanSetting;
      ListItemView viewScanSetting = (ListItemView) ViewBindings.findChildViewById(rootView, id);
      if (viewScanSetting == null) {
        break missingId;
      }

      id = R.id.viewScanSubSetting;
      // Both this and guideAccDisable and layoutDisabled must be ConstraintLayouts; a different
      // view type with the same id throws ClassCastException rather than reporting it as missing.
      ConstraintLayout viewScanSubSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewScanSubSetting == null) {
        break missingId;
      }

      id = R.id.viewWhiteUrlSetting;
      ListItemView viewWhiteUrlSetting = (ListItemView) ViewBindings.findChildViewById(rootView, id);
      if (viewWhiteUrlSetting == null) {
        break missingId;
      }

      // The root is cast again here and passed twice, as rootView and as layoutUrlScanMain.
      return new UrlScanSettingsBinding((ConstraintLayout) rootView, btnCloseDisabled, btnEnable,
          guideAccDisable, layoutDisabled, textEnable, tvDivision, viewBlackUrlSetting,
          viewBrowserSetting, viewDivision, viewScanSetting, viewScanSubSetting, viewWhiteUrlSetting,
          layoutUrlScanMain);
    }
    // Example: with every view up to viewBrowserSetting present and viewDivision absent, id is
    // R.id.viewDivision and getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
