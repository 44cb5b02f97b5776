/*
 * Holds typed references to the views of the block_settings layout so callers reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * finds each required child by ID, stops at the first one absent and throws naming it, and
 * otherwise passes all nine to the private constructor. Fields are set once there, so a binding
 * stays tied to the one view tree it was built from.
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
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class BlockSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from the IDs they hold: this is textMidTitle, and the four fcm fields plus
   * notificationNonRegistrarySetting hold viewBlockGlobal, viewBlockNumber, viewBlockPrefix,
   * viewBlockUnknown and viewBlockUnknownNumber in that order.
   */
  @NonNull
  public final TextView blockPhoneMidText;

  @NonNull
  public final ListItemView fcmAppIdBtn;

  @NonNull
  public final ListItemView fcmComIdBtn;

  @NonNull
  public final ListItemView fcmRectTypeBtn;

  @NonNull
  public final ListItemView fcmSensitiveBtn;

  @NonNull
  public final ListItemView notificationNonRegistrarySetting;

  /**
   * view holds viewLine01 and view3 holds viewLine02; viewAppRisk, below, holds
   * viewUnknownNumberAlert.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  @NonNull
  public final ListItemView viewAppRisk;

  private BlockSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textMidTitle, @NonNull ListItemView viewBlockGlobal,
      @NonNull ListItemView viewBlockNumber, @NonNull ListItemView viewBlockPrefix,
      @NonNull ListItemView viewBlockUnknown,
      @NonNull ListItemView viewBlockUnknownNumber, @NonNull View viewLine01,
      @NonNull View viewLine02, @NonNull ListItemView viewUnknownNumberAlert) {
    this.rootView = rootView;
    this.blockPhoneMidText = textMidTitle;
    this.fcmAppIdBtn = viewBlockGlobal;
    this.fcmComIdBtn = viewBlockNumber;
    this.fcmRectTypeBtn = viewBlockPrefix;
    this.fcmSensitiveBtn = viewBlockUnknown;
    this.notificationNonRegistrarySetting = viewBlockUnknownNumber;
    this.view = viewLine01;
    this.view3 = viewLine02;
    this.viewAppRisk = viewUnknownNumberAlert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even with a parent, so the parent only supplies layout parameters and the
    // returned View is the layout root, which bind needs. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.block_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a null result, which breaks out of this labeled
    // block, leaves id naming the absent view; the first absence ends the checks.
    missingId: {
      id = R.id.textMidTitle;
      TextView blockPhoneMidText = ViewBindings.findChildViewById(rootView, id);
      if (blockPhoneMidText == null) {
        break missingId;
      }

      id = R.id.viewBlockGlobal;
      ListItemView fcmAppIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (fcmAppIdBtn == null) {
        break missingId;
      }

      id = R.id.viewBlockNumber;
      ListItemView fcmComIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (fcmComIdBtn == null) {
        break missingId;
      }

      id = R.id.viewBlockPrefix;
      ListItemView fcmRectTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fcmRectTypeBtn == null) {
        break missingId;
      }

      id = R.id.viewBlockUnknown;
      ListItemView fcmSensitiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (fcmSensitiveBtn == null) {
        break missingId;
      }

      id = R.id.viewBlockUnknownNumber;
      ListItemView notificationNonRegistrarySetting = ViewBindings.findChildViewById(rootView, id);
      if (notificationNonRegistrarySetting == null) {
        break missingId;
      }

      id = R.id.viewLine01;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewLine02;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.viewUnknownNumberAlert;
      ListItemView viewAppRisk = ViewBindings.findChildViewById(rootView, id);
      if (viewAppRisk == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new BlockSettingsBinding((ConstraintLayout) rootView, blockPhoneMidText, fcmAppIdBtn,
          fcmComIdBtn, fcmRectTypeBtn, fcmSensitiveBtn, notificationNonRegistrarySetting, view,
          view3, viewAppRisk);
    }
    // Turns the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
