/*
 * Binds the setting_dialog layout: a ConstraintLayout root with a title and a content TextView, an
 * ImageView and a MaterialButton. bind finds the four children in a fixed order. It either builds
 * the binding or throws a NullPointerException naming the first missing id. Both inflate overloads
 * end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class SettingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Typed as MaterialButton, so the layout element with id setting_btn must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton settingBtn;

  private SettingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull ImageView imageIcon,
      @NonNull MaterialButton settingBtn) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.imageIcon = imageIcon;
    this.settingBtn = settingBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingDialogBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Checks run in the order dialog_content, dialog_title, image_icon, setting_btn; if both the
    // title and the button were missing, the message would name dialog_title.
    missingId: {
      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      MaterialButton settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      return new SettingDialogBinding((ConstraintLayout) rootView, dialogContent, dialogTitle,
          imageIcon, settingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, then adds it to parent
    // when asked; parent must not be null in that case.
    View root = inflater.inflate(R.layout.setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
