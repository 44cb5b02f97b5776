/*
 * Binds the notification layout and exposes its two TextViews and its MaterialButton as final
 * fields beside the ConstraintLayout root. Both inflate overloads inflate that layout and defer to
 * bind, which resolves notiDes, notiSettingBtn and notiTitle in that order and throws if any of
 * them is absent.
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

public final class NotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notiDescription;

  @NonNull
  public final MaterialButton notiSettingButton;

  @NonNull
  public final TextView notiTitle;

  private NotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notiDescription, @NonNull MaterialButton notiSettingButton,
      @NonNull TextView notiTitle) {
    this.rootView = rootView;
    this.notiDescription = notiDescription;
    this.notiSettingButton = notiSettingButton;
    this.notiTitle = notiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, since attach is false; addView then runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id holds the lookup in progress, so the throw after the block names the first child that
    // came back null: if only notiTitle is absent, the first two lookups pass and the message
    // names notiTitle.
    missingId: {
      id = R.id.notiDes;
      TextView notiDescription = ViewBindings.findChildViewById(rootView, id);
      if (notiDescription == null) {
        break missingId;
      }

      id = R.id.notiSettingBtn;
      MaterialButton notiSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (notiSettingButton == null) {
        break missingId;
      }

      id = R.id.notiTitle;
      TextView notiTitle = ViewBindings.findChildViewById(rootView, id);
      if (notiTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new NotificationBinding((ConstraintLayout) rootView, notiDescription,
          notiSettingButton, notiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
