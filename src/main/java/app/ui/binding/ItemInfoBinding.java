/*
 * Gives typed access to the nine required child views of the info item layout, whose root is a
 * ConstraintLayout. Inflating goes through bind, which resolves the children by id in a fixed
 * order and throws a NullPointerException naming the first missing one, so a constructed binding
 * never holds a null view. Three children are typed only as View, so any widget class under those
 * ids passes. The rest must be MaterialButton or MaterialTextView, or the cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file res/layout/item_info.xml.
 */
public final class ItemInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows ViewBinding's View return type to ConstraintLayout.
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
  public final View newIcon;

  @NonNull
  public final MaterialTextView pwdIcon;

  @NonNull
  public final MaterialTextView urlText;

  private ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View arrowIcon,
      @NonNull MaterialButton button, @NonNull MaterialTextView countText, @NonNull View divider,
      @NonNull MaterialTextView iconGuide, @NonNull MaterialTextView idIcon,
      @NonNull View newIcon, @NonNull MaterialTextView pwdIcon, @NonNull MaterialTextView urlText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.button = button;
    this.countText = countText;
    this.divider = divider;
    this.iconGuide = iconGuide;
    this.idIcon = idIcon;
    this.newIcon = newIcon;
    this.pwdIcon = pwdIcon;
    this.urlText = urlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params, for callers that put the root into place
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. The parent, if given, only lends
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.item_info, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.arrow_icon;
      // A null result also comes from a root that is not a ViewGroup, since only its children are
      // searched. The error then names arrow_icon.
      View arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.count_text;
      MaterialTextView countText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconGuide;
      MaterialTextView iconGuide = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconGuide == null) {
        break missingId;
      }

      id = R.id.idIcon;
      MaterialTextView idIcon = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (idIcon == null) {
        break missingId;
      }

      id = R.id.new_icon;
      View newIcon = ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      id = R.id.pwdIcon;
      MaterialTextView pwdIcon = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (pwdIcon == null) {
        break missingId;
      }

      id = R.id.url_text;
      MaterialTextView urlText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. Several share the type MaterialTextView or
      // View, so a swap would still compile but bind the wrong view.
      return new ItemInfoBinding((ConstraintLayout) rootView, arrowIcon, button, countText,
          divider, iconGuide, idIcon, newIcon, pwdIcon, urlText);
    }
    // If arrow_icon resolves but button is absent, id holds R.id.button here and the message ends
    // with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
