/*
 * Holds typed references to the contact picker layout's close icon, title text and two list item
 * rows. Callers either inflate the layout, optionally adding it to a parent, or bind a tree that
 * is already inflated. Both routes end in bind, which resolves every child by id and fails on the
 * first one absent. The root must be a ConstraintLayout, since bind casts it.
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
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class ContactPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ListItemView viewContacts;

  @NonNull
  public final ListItemView viewUser;

  private ContactPickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageClose,
      @NonNull TextView textTitle, @NonNull ListItemView viewContacts,
      @NonNull ListItemView viewUser) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.textTitle = textTitle;
    this.viewContacts = viewContacts;
    this.viewUser = viewUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params from
    // the parent without adding the view. Attachment is then done explicitly, so the same bind
    // path applies either way. A true attachToParent with a null parent fails on addView, so
    // callers that attach must pass a parent.
    View root = inflater.inflate(R.layout.contact_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPickerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_contacts;
      ListItemView viewContacts = ViewBindings.findChildViewById(rootView, id);
      if (viewContacts == null) {
        break missingId;
      }

      id = R.id.view_user;
      ListItemView viewUser = ViewBindings.findChildViewById(rootView, id);
      if (viewUser == null) {
        break missingId;
      }

      return new ContactPickerBinding((ConstraintLayout) rootView, imageClose, textTitle,
          viewContacts, viewUser);
    }
    // For example, if image_close is found but text_title is not, id still holds the text_title id
    // when the block is left, and the message carries the full resource name ending in
    // id/text_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
