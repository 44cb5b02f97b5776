/*
 * Binds the eight children of the ixroLixMail layout, including two custom screen views, a bottom
 * button with its progress bar, and a toolbar. The two inflate overloads inflate the layout and
 * hand its root to bind. bind resolves each child by id in a fixed order and throws on the first
 * one missing. The root is exposed twice, as the private rootView returned by getRoot and as the
 * public layoutRoot. Both are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMailScreenEditView;
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMailScreenVerifyView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IxroLixMailBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final View backButton;

  @androidx.annotation.NonNull
  public final MaterialButton bottomButton;

  @androidx.annotation.NonNull
  public final ProgressBar bottomButtonProgress;

  /**
   * This is the root view itself, not a child found by id, so it is always identical to getRoot().
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout layoutRoot;

  @androidx.annotation.NonNull
  public final IxroLixMailScreenEditView editScreen;

  @androidx.annotation.NonNull
  public final IxroLixMailScreenVerifyView verifyScreen;

  @androidx.annotation.NonNull
  public final MaterialTextView titleText;

  @androidx.annotation.NonNull
  public final ConstraintLayout toolbar;

  /**
   * The screen0 and screen1 parameters map by position to editScreen and verifyScreen. Every
   * parameter has a different type, so a swapped argument fails to compile.
   */
  private IxroLixMailBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull View backButton, @androidx.annotation.NonNull MaterialButton bottomButton,
      @androidx.annotation.NonNull ProgressBar bottomButtonProgress,
      @androidx.annotation.NonNull ConstraintLayout layoutRoot,
      @androidx.annotation.NonNull IxroLixMailScreenEditView screen0,
      @androidx.annotation.NonNull IxroLixMailScreenVerifyView screen1,
      @androidx.annotation.NonNull MaterialTextView titleText,
      @androidx.annotation.NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomButton = bottomButton;
    this.bottomButtonProgress = bottomButtonProgress;
    this.layoutRoot = layoutRoot;
    this.editScreen = screen0;
    this.verifyScreen = screen1;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static IxroLixMailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static IxroLixMailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself. When attaching, addView
    // below attaches it, so bind never receives the parent.
    View root = inflater.inflate(R.layout.ixroLixMail, parent, false);
    // Passing true with a null parent throws from addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static IxroLixMailBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomButton;
      MaterialButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonProgress;
      ProgressBar bottomButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonProgress == null) {
        break missingId;
      }

      // layoutRoot is taken by casting, not by lookup. If the root is not a ConstraintLayout, the
      // ClassCastException happens here, before editScreen, verifyScreen, titleText and toolbar
      // are checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      // The generic lookup casts to the custom view type on assignment. If a different class sits
      // under this id, the result is ClassCastException, not the missing-view message.
      id = R.id.editScreen;
      IxroLixMailScreenEditView editScreen = ViewBindings.findChildViewById(rootView, id);
      if (editScreen == null) {
        break missingId;
      }

      id = R.id.verifyScreen;
      IxroLixMailScreenVerifyView verifyScreen = ViewBindings.findChildViewById(rootView, id);
      if (verifyScreen == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same instance already held as layoutRoot.
      return new IxroLixMailBinding((ConstraintLayout) rootView, backButton, bottomButton,
          bottomButtonProgress, layoutRoot, editScreen, verifyScreen, titleText, toolbar);
    }
    // Only the id of the first failed lookup reaches the message. If backButton and toolbar are
    // both missing, only backButton is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
