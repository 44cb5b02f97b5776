/*
 * Binds the tree from R.layout.layoutReleaseSwitch, giving typed access to four TextViews and a
 * SwitchMaterial under a ConstraintLayout root. Both inflate overloads inflate that layout and
 * pass the result to bind. bind looks up the five ids and constructs an instance only when all of
 * them resolve. The public final fields and getRoot are the only ways to reach the views
 * afterwards.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class NativeAdRenderer implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blueContents;

  @NonNull
  public final TextView contents;

  @NonNull
  public final TextView releaseBtn;

  @NonNull
  public final SwitchMaterial switchWidget;

  @NonNull
  public final TextView title;

  private NativeAdRenderer(@NonNull ConstraintLayout rootView, @NonNull TextView blueContents,
      @NonNull TextView contents, @NonNull TextView releaseBtn,
      @NonNull SwitchMaterial switchWidget, @NonNull TextView title) {
    this.rootView = rootView;
    this.blueContents = blueContents;
    this.contents = contents;
    this.releaseBtn = releaseBtn;
    this.switchWidget = switchWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdRenderer inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdRenderer inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind checks only the five ids and the root's class, so it accepts any tree that has them,
    // not only this layout. parent supplies layout params here; attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layoutReleaseSwitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdRenderer bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.blueContents;
      TextView blueContents = ViewBindings.findChildViewById(rootView, id);
      if (blueContents == null) {
        break missingId;
      }

      id = R.id.contents;
      TextView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.releaseBtn;
      // releaseBtn is typed as TextView. A Button with this id passes because Button extends
      // TextView, while a view that is not a TextView throws ClassCastException here.
      TextView releaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (releaseBtn == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      // The SwitchMaterial type is enforced at this assignment. A plain switch of another class
      // with this id fails with ClassCastException rather than the missing-view message.
      SwitchMaterial switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast on the root is checked last, after all five children were found.
      return new NativeAdRenderer((ConstraintLayout) rootView, blueContents, contents, releaseBtn,
          switchWidget, title);
    }
    // id is the last id assigned before the break. With blueContents, contents and releaseBtn
    // present but switchWidget absent, the message reports switchWidget, and title is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
