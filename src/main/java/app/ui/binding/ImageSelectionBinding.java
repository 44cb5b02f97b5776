/*
 * Holds the image_selection layout's seventeen required child views as final fields beside the
 * ConstraintLayout root; among them are the toolbar, the bottom bar and a ViewPager2. Callers
 * inflate through either inflate overload or give an existing tree to bind. Every path reaches
 * bind, which checks the children one at a time in a fixed order and builds the instance only
 * after all of them are found. A single missing child aborts with a NullPointerException that
 * names it, so a holder never carries unresolved views.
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
import androidx.viewpager2.widget.ViewPager2;

import com.telsarix.v3mobilesecurity.R;

public final class ImageSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final View buttonDivider;

  /**
   * Typed as a ConstraintLayout, not a Button, so the view behind hideButton is a container, and
   * code that changes it must treat it as a layout.
   */
  @NonNull
  public final ConstraintLayout hideButton;

  @NonNull
  public final View hideButtonIcon;

  @NonNull
  public final TextView hideButtonText;

  @NonNull
  public final Button imageCheckButton;

  @NonNull
  public final View imageCheckIcon;

  @NonNull
  public final Button imageMoreButton;

  @NonNull
  public final Button imageSelectionCloseButton;

  /**
   * Declared as plain View, so only View methods are available without a cast; the same holds for
   * the other icon and divider fields.
   */
  @NonNull
  public final View imageSelectionCloseButtonImage;

  @NonNull
  public final View imageSelectionMoreIcon;

  @NonNull
  public final ConstraintLayout removeButton;

  @NonNull
  public final View removeButtonIcon;

  @NonNull
  public final TextView removeButtonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private and reached only from bind, so every argument has already passed its null check; many
   * parameters share a type, so the argument order must match the call in bind or fields swap
   * without a compile error.
   */
  private ImageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull View buttonDivider,
      @NonNull ConstraintLayout hideButton, @NonNull View hideButtonIcon,
      @NonNull TextView hideButtonText, @NonNull Button imageCheckButton,
      @NonNull View imageCheckIcon, @NonNull Button imageMoreButton,
      @NonNull Button imageSelectionCloseButton, @NonNull View imageSelectionCloseButtonImage,
      @NonNull View imageSelectionMoreIcon, @NonNull ConstraintLayout removeButton,
      @NonNull View removeButtonIcon, @NonNull TextView removeButtonText,
      @NonNull TextView titleText, @NonNull ConstraintLayout toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDivider = buttonDivider;
    this.hideButton = hideButton;
    this.hideButtonIcon = hideButtonIcon;
    this.hideButtonText = hideButtonText;
    this.imageCheckButton = imageCheckButton;
    this.imageCheckIcon = imageCheckIcon;
    this.imageMoreButton = imageMoreButton;
    this.imageSelectionCloseButton = imageSelectionCloseButton;
    this.imageSelectionCloseButtonImage = imageSelectionCloseButtonImage;
    this.imageSelectionMoreIcon = imageSelectionMoreIcon;
    this.removeButton = removeButton;
    this.removeButtonIcon = removeButtonIcon;
    this.removeButtonText = removeButtonText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params, so the caller must
    // attach it and supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the add is done by hand, so parent only shapes the
    // root's layout params; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.image_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step assigns id before its search, so breaking out leaves id set to the first absent
    // view: with bottomBar through hideButtonText present and imageCheckButton missing, the block
    // stops at the sixth lookup and the message names imageCheckButton.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById returns its match cast to the declared type, so a view with this id that
      // is not a ConstraintLayout fails with ClassCastException instead of breaking out.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttonDivider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.hideButton;
      ConstraintLayout hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.hideButtonIcon;
      View hideButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (hideButtonIcon == null) {
        break missingId;
      }

      id = R.id.hideButtonText;
      TextView hideButtonText = ViewBindings.findChildViewById(rootView, id);
      if (hideButtonText == null) {
        break missingId;
      }

      id = R.id.imageCheckButton;
      Button imageCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (imageCheckButton == null) {
        break missingId;
      }

      id = R.id.imageCheckIcon;
      View imageCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCheckIcon == null) {
        break missingId;
      }

      id = R.id.imageMoreButton;
      Button imageMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreButton == null) {
        break missingId;
      }

      id = R.id.imageSelectionCloseButton;
      Button imageSelectionCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectionCloseButton == null) {
        break missingId;
      }

      id = R.id.imageSelectionCloseButtonImage;
      View imageSelectionCloseButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectionCloseButtonImage == null) {
        break missingId;
      }

      id = R.id.imageSelectionMoreIcon;
      View imageSelectionMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectionMoreIcon == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ConstraintLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.removeButtonIcon;
      View removeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonIcon == null) {
        break missingId;
      }

      id = R.id.removeButtonText;
      TextView removeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a ConstraintLayout; this runs
      // only after all seventeen lookups have succeeded.
      return new ImageSelectionBinding((ConstraintLayout) rootView, bottomBar, buttonDivider,
          hideButton, hideButtonIcon, hideButtonText, imageCheckButton, imageCheckIcon,
          imageMoreButton, imageSelectionCloseButton, imageSelectionCloseButtonImage,
          imageSelectionMoreIcon, removeButton, removeButtonIcon, removeButtonText, titleText,
          toolbar, viewPager);
    }
    // getResourceName gives the package:type/entry form, so the message identifies exactly which
    // id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
