/*
 * Wraps the credential_item layout so callers reach its eight child views through typed final
 * fields instead of repeated lookups. A binding comes either from inflate, which builds
 * R.layout.credential_item and may add it to a parent, or from bind, which takes a root that is
 * already inflated. Both inflate overloads end in bind. bind resolves the children in a fixed
 * order and calls the private constructor only after all of them are found, so a returned binding
 * holds no null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class CredentialItemBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot; bind sets it by casting the
   * view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View arrowIcon;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView countText;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView iconGuide;

  @NonNull
  public final MaterialTextView idIcon;

  @NonNull
  public final MaterialTextView pwdIcon;

  @NonNull
  public final MaterialTextView urlText;

  private CredentialItemBinding(@NonNull ConstraintLayout rootView, @NonNull View arrowIcon,
      @NonNull MaterialButton button, @NonNull MaterialTextView countText, @NonNull View divider,
      @NonNull MaterialTextView iconGuide, @NonNull MaterialTextView idIcon,
      @NonNull MaterialTextView pwdIcon, @NonNull MaterialTextView urlText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.button = button;
    this.countText = countText;
    this.divider = divider;
    this.iconGuide = iconGuide;
    this.idIcon = idIcon;
    this.pwdIcon = pwdIcon;
    this.urlText = urlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root comes back detached and the inflater
    // derives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CredentialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater but attach is false: the inflater can derive layout params
    // from the parent, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.credential_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that was not found.
      // Example: if arrowIcon and button resolve but countText does not, the block exits with id
      // equal to R.id.countText, and that name ends the message.
      id = R.id.arrowIcon;
      View arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.countText;
      MaterialTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconGuide;
      MaterialTextView iconGuide = ViewBindings.findChildViewById(rootView, id);
      if (iconGuide == null) {
        break missingId;
      }

      id = R.id.idIcon;
      MaterialTextView idIcon = ViewBindings.findChildViewById(rootView, id);
      if (idIcon == null) {
        break missingId;
      }

      id = R.id.pwdIcon;
      MaterialTextView pwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (pwdIcon == null) {
        break missingId;
      }

      id = R.id.urlText;
      MaterialTextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. The cast throws ClassCastException
      // if the root given to bind is not a ConstraintLayout.
      return new CredentialItemBinding((ConstraintLayout) rootView, arrowIcon, button, countText,
          divider, iconGuide, idIcon, pwdIcon, urlText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
