/*
 * Exposes twenty views of R.layout.layoutLinear under a ConstraintLayout root: a toolbar, an
 * action button, an info image, a description text and four option rows. Each row has a
 * ConstraintLayout container, a title and a description TextView. Row 1 carries an ImageView,
 * while rows 2 to 4 each carry a CheckBox, so the rows are not uniform. bind finds all twenty
 * views in a fixed order before the private constructor runs and throws on the first one it cannot
 * find. Every field is final and refers to a view of the single tree passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class Linear implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  /**
   * There are only three CheckBoxes, for options 2 to 4. Option 1 has imageOption1 instead, so
   * code that walks the rows by index has to treat row 1 separately.
   */
  @NonNull
  public final CheckBox checkOption2;

  @NonNull
  public final CheckBox checkOption3;

  @NonNull
  public final CheckBox checkOption4;

  @NonNull
  public final ImageView imageInfo;

  @NonNull
  public final ImageView imageOption1;

  /**
   * The row containers are looked up from the root, like their titles and descriptions. The
   * lookups do not depend on how those views are nested, only on each id existing somewhere below
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutOption1;

  @NonNull
  public final ConstraintLayout layoutOption2;

  @NonNull
  public final ConstraintLayout layoutOption3;

  @NonNull
  public final ConstraintLayout layoutOption4;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textDesOption1;

  @NonNull
  public final TextView textDesOption2;

  @NonNull
  public final TextView textDesOption3;

  @NonNull
  public final TextView textDesOption4;

  @NonNull
  public final TextView textTitleOption1;

  @NonNull
  public final TextView textTitleOption2;

  @NonNull
  public final TextView textTitleOption3;

  @NonNull
  public final TextView textTitleOption4;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters arrive in the same order bind passes them. The signature has ten TextView, four
   * nested ConstraintLayout and three CheckBox parameters, so swapping two of the same type still
   * compiles but silently wires the wrong view to a field.
   */
  private Linear(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAction,
      @NonNull CheckBox checkOption2, @NonNull CheckBox checkOption3,
      @NonNull CheckBox checkOption4, @NonNull ImageView imageInfo, @NonNull ImageView imageOption1,
      @NonNull ConstraintLayout layoutOption1, @NonNull ConstraintLayout layoutOption2,
      @NonNull ConstraintLayout layoutOption3, @NonNull ConstraintLayout layoutOption4,
      @NonNull TextView textDes, @NonNull TextView textDesOption1, @NonNull TextView textDesOption2,
      @NonNull TextView textDesOption3, @NonNull TextView textDesOption4,
      @NonNull TextView textTitleOption1, @NonNull TextView textTitleOption2,
      @NonNull TextView textTitleOption3, @NonNull TextView textTitleOption4,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.checkOption2 = checkOption2;
    this.checkOption3 = checkOption3;
    this.checkOption4 = checkOption4;
    this.imageInfo = imageInfo;
    this.imageOption1 = imageOption1;
    this.layoutOption1 = layoutOption1;
    this.layoutOption2 = layoutOption2;
    this.layoutOption3 = layoutOption3;
    this.layoutOption4 = layoutOption4;
    this.textDes = textDes;
    this.textDesOption1 = textDesOption1;
    this.textDesOption2 = textDesOption2;
    this.textDesOption3 = textDesOption3;
    this.textDesOption4 = textDesOption4;
    this.textTitleOption1 = textTitleOption1;
    this.textTitleOption2 = textTitleOption2;
    this.textTitleOption3 = textTitleOption3;
    this.textTitleOption4 = textTitleOption4;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Linear inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Linear inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches by itself; parent is used only for layout params. When
    // attachToParent is true, the addView call below attaches the root and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layoutLinear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Linear bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // The twenty lookups run top to bottom, and the first failure ends the block. For example, if
    // both checkOption3 and textDes are absent, only checkOption3 is reported. If only toolbar is
    // absent, all nineteen earlier lookups succeed before the break.
    missingId: {
      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.checkOption2;
      CheckBox checkOption2 = ViewBindings.findChildViewById(rootView, id);
      if (checkOption2 == null) {
        break missingId;
      }

      id = R.id.checkOption3;
      CheckBox checkOption3 = ViewBindings.findChildViewById(rootView, id);
      if (checkOption3 == null) {
        break missingId;
      }

      id = R.id.checkOption4;
      CheckBox checkOption4 = ViewBindings.findChildViewById(rootView, id);
      if (checkOption4 == null) {
        break missingId;
      }

      id = R.id.imageInfo;
      ImageView imageInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageInfo == null) {
        break missingId;
      }

      id = R.id.imageOption1;
      ImageView imageOption1 = ViewBindings.findChildViewById(rootView, id);
      if (imageOption1 == null) {
        break missingId;
      }

      id = R.id.layoutOption1;
      // findChildViewById searches below rootView and skips the root itself. So the root
      // ConstraintLayout can never satisfy this lookup; only a nested view with the id can.
      ConstraintLayout layoutOption1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption1 == null) {
        break missingId;
      }

      id = R.id.layoutOption2;
      ConstraintLayout layoutOption2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption2 == null) {
        break missingId;
      }

      id = R.id.layoutOption3;
      ConstraintLayout layoutOption3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption3 == null) {
        break missingId;
      }

      id = R.id.layoutOption4;
      ConstraintLayout layoutOption4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption4 == null) {
        break missingId;
      }

      id = R.id.textDes;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textDesOption1;
      TextView textDesOption1 = ViewBindings.findChildViewById(rootView, id);
      if (textDesOption1 == null) {
        break missingId;
      }

      id = R.id.textDesOption2;
      TextView textDesOption2 = ViewBindings.findChildViewById(rootView, id);
      if (textDesOption2 == null) {
        break missingId;
      }

      id = R.id.textDesOption3;
      TextView textDesOption3 = ViewBindings.findChildViewById(rootView, id);
      if (textDesOption3 == null) {
        break missingId;
      }

      id = R.id.textDesOption4;
      TextView textDesOption4 = ViewBindings.findChildViewById(rootView, id);
      if (textDesOption4 == null) {
        break missingId;
      }

      id = R.id.textTitleOption1;
      TextView textTitleOption1 = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOption1 == null) {
        break missingId;
      }

      id = R.id.textTitleOption2;
      TextView textTitleOption2 = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOption2 == null) {
        break missingId;
      }

      id = R.id.textTitleOption3;
      TextView textTitleOption3 = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOption3 == null) {
        break missingId;
      }

      id = R.id.textTitleOption4;
      TextView textTitleOption4 = ViewBindings.findChildViewById(rootView, id);
      if (textTitleOption4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. A different root class fails here only after all
      // twenty child lookups have succeeded.
      return new Linear((ConstraintLayout) rootView, btnAction, checkOption2, checkOption3,
          checkOption4, imageInfo, imageOption1, layoutOption1, layoutOption2, layoutOption3,
          layoutOption4, textDes, textDesOption1, textDesOption2, textDesOption3, textDesOption4,
          textTitleOption1, textTitleOption2, textTitleOption3, textTitleOption4, toolbar);
    }
    // id names the lookup that broke out of the block. With everything present except
    // textTitleOption2, the message ends with the textTitleOption2 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
