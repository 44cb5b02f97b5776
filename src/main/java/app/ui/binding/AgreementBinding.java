/*
 * Holds typed references to the widgets of the agreement layout so callers can reach each one
 * without repeated lookups. An instance can be built only through bind, which finds every required
 * child under a given root and casts each to its expected widget type. inflate and inflateAttached
 * first inflate the layout and then pass the new root to bind. The references are set once in the
 * constructor and never change, so a binding stays tied to the single view tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsarix.v3mobilesecurity.R;

public final class AgreementBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as the ConstraintLayout that bind
   * cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final AppCompatCheckBox checkAgree;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialRadioButton radio1;

  @NonNull
  public final MaterialRadioButton radio2;

  @NonNull
  public final MaterialRadioButton radio3;

  @NonNull
  public final MaterialRadioButton radio4;

  @NonNull
  public final MaterialRadioButton radio5;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textAgree;

  @NonNull
  public final View viewDisabled;

  /**
   * Private, so an instance can only come from bind. bind calls this constructor only after every
   * lookup has returned a non-null view.
   */
  private AgreementBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAction,
      @NonNull AppCompatCheckBox checkAgree, @NonNull ViewPager2 pager, @NonNull ProgressBar progress,
      @NonNull MaterialRadioButton radio1, @NonNull MaterialRadioButton radio2,
      @NonNull MaterialRadioButton radio3, @NonNull MaterialRadioButton radio4,
      @NonNull MaterialRadioButton radio5, @NonNull RadioGroup radioGroup, @NonNull TextView textAgree,
      @NonNull View viewDisabled) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.checkAgree = checkAgree;
    this.pager = pager;
    this.progress = progress;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radioGroup = radioGroup;
    this.textAgree = textAgree;
    this.viewDisabled = viewDisabled;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Children are cast to their widget types as they are found, so a child of the wrong type raises
   * ClassCastException. A root that is not a ConstraintLayout fails only at the final cast, after
   * all lookups have passed.
   */
  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block has two exits. One is the return once all twelve children are found. The
    // other is a break, which falls through to the throw below with id still holding the lookup
    // that failed.
    missingId: {
      // id is assigned before each lookup, which keeps the report accurate. For example, if
      // btn_action is found but check_agree and pager are both absent, the break happens while id
      // is check_agree, and only that name appears in the message.
      id = R.id.btn_action;
      MaterialButton btnAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.check_agree;
      AppCompatCheckBox checkAgree = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkAgree == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.radio1;
      MaterialRadioButton radio1 = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      MaterialRadioButton radio2 = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio3;
      MaterialRadioButton radio3 = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio4;
      MaterialRadioButton radio4 = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.radio5;
      MaterialRadioButton radio5 = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio5 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.text_agree;
      TextView textAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAgree == null) {
        break missingId;
      }

      id = R.id.view_disabled;
      // Kept as a plain View with no cast, so a view of any type carrying this id is accepted.
      View viewDisabled = ViewBindings.findChildViewById(rootView, id);
      if (viewDisabled == null) {
        break missingId;
      }

      return new AgreementBinding((ConstraintLayout) rootView, btnAction, checkAgree, pager,
          progress, radio1, radio2, radio3, radio4, radio5, radioGroup, textAgree, viewDisabled);
    }
    // Turns the numeric id into its qualified resource name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static AgreementBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false and attaching is done by hand below, so bind always receives
    // the layout's own root rather than the parent. The parent is still passed so the inflater can
    // give the root layout parameters that suit it.
    View view = inflater.inflate(R.layout.agreement, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
