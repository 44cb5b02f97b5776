/*
 * Gives typed access to a row layout that holds a title, a switch, an arrow image, a text and a
 * ConstraintLayout Group. bind finds and casts the five children in a fixed order and fails on the
 * first one that is missing. inflate and inflateAttached create the row from the switch_row layout
 * and pass its root to bind, so every instance comes from bind.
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
import androidx.constraintlayout.widget.Group;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsarix.v3mobilesecurity.R;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView btnBlueText;

  /**
   * This Group is looked up by id like the visible children, so the layout must give it the
   * group_text_arrow id or bind throws.
   */
  @NonNull
  public final Group groupTextArrow;

  @NonNull
  public final SwitchMaterial switchWidget;

  @NonNull
  public final TextView title;

  private SwitchRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView btnBlueText, @NonNull Group groupTextArrow, @NonNull SwitchMaterial switchWidget,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btnBlueText = btnBlueText;
    this.groupTextArrow = groupTextArrow;
    this.switchWidget = switchWidget;
    this.title = title;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order arrow, btn_blue_text, group_text_arrow, switch_widget, title. If
    // both arrow and title are absent, the message names arrow, because the break happens there
    // first.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn_blue_text;
      TextView btnBlueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnBlueText == null) {
        break missingId;
      }

      id = R.id.group_text_arrow;
      Group groupTextArrow = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupTextArrow == null) {
        break missingId;
      }

      id = R.id.switch_widget;
      // A child with this id that is not a SwitchMaterial raises ClassCastException here rather
      // than the missing-view exception.
      SwitchMaterial switchWidget = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast still throws if the root is not
      // a ConstraintLayout.
      return new SwitchRowBinding((ConstraintLayout) rootView, arrow, btnBlueText, groupTextArrow,
          switchWidget, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static SwitchRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.switch_row, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
