/*
 * Binds the secureScreenSetting layout: two MaterialTextViews, a nested ConstraintLayout, two
 * Guidelines, and the root, which is exposed under a second name. Both inflate paths end in bind.
 * bind checks each required id under the root in a fixed order and throws naming the first missing
 * one. The root is cast to ConstraintLayout twice, once for secureScreenLayout and once for the
 * private rootView, and both hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SecureScreenSettingBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final MaterialTextView blueLightCheckBox;

  /**
   * This is the root itself, set by a cast in bind, so it always equals getRoot().
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout secureScreenLayout;

  /**
   * This is a child ConstraintLayout found by id, distinct from secureScreenLayout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout secureScreen;

  @androidx.annotation.NonNull
  public final MaterialTextView secureScreenCheckBox;

  /**
   * Guidelines are views in the hierarchy, so they are looked up and required like any other
   * child.
   */
  @androidx.annotation.NonNull
  public final Guideline selectionGuideEnd;

  @androidx.annotation.NonNull
  public final Guideline selectionGuideStart;

  /**
   * The secscreenlayout parameter fills secureScreenLayout. All fields are matched by argument
   * position.
   */
  private SecureScreenSettingBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull MaterialTextView blueLightCheckBox,
      @androidx.annotation.NonNull ConstraintLayout secscreenlayout,
      @androidx.annotation.NonNull ConstraintLayout secureScreen,
      @androidx.annotation.NonNull MaterialTextView secureScreenCheckBox,
      @androidx.annotation.NonNull Guideline selectionGuideEnd,
      @androidx.annotation.NonNull Guideline selectionGuideStart) {
    this.rootView = rootView;
    this.blueLightCheckBox = blueLightCheckBox;
    this.secureScreenLayout = secscreenlayout;
    this.secureScreen = secureScreen;
    this.secureScreenCheckBox = secureScreenCheckBox;
    this.selectionGuideEnd = selectionGuideEnd;
    this.selectionGuideStart = selectionGuideStart;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SecureScreenSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SecureScreenSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent. Any
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.secureScreenSetting, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SecureScreenSettingBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blueLightCheckBox;
      MaterialTextView blueLightCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (blueLightCheckBox == null) {
        break missingId;
      }

      // The cast happens between the blueLightCheckBox and secureScreen lookups. A
      // non-ConstraintLayout root that has blueLightCheckBox throws ClassCastException here,
      // before the remaining ids are checked.
      ConstraintLayout secureScreenLayout = (ConstraintLayout) rootView;

      id = R.id.secureScreen;
      ConstraintLayout secureScreen = ViewBindings.findChildViewById(rootView, id);
      if (secureScreen == null) {
        break missingId;
      }

      id = R.id.secureScreenCheckBox;
      MaterialTextView secureScreenCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secureScreenCheckBox == null) {
        break missingId;
      }

      id = R.id.selectionGuideEnd;
      Guideline selectionGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (selectionGuideEnd == null) {
        break missingId;
      }

      id = R.id.selectionGuideStart;
      Guideline selectionGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (selectionGuideStart == null) {
        break missingId;
      }

      // The arguments include two MaterialTextViews and two Guidelines of matching types. Swapping
      // either pair compiles but crosses the fields, e.g. selectionGuideEnd would hold the start
      // guide.
      return new SecureScreenSettingBinding((ConstraintLayout) rootView, blueLightCheckBox,
          secureScreenLayout, secureScreen, secureScreenCheckBox, selectionGuideEnd,
          selectionGuideStart);
    }
    // The exception names only the first failing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
