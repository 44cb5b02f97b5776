/*
 * Gives typed access to the views of the aboutMain layout, so callers use final fields instead of
 * looking children up by id. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each required child, casts the root and calls the private constructor. bind can also be
 * called on a tree inflated elsewhere. An instance is returned only when every child was found, so
 * no field of a returned binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

/**
 * {@link ViewBinding} for {@link R.layout#aboutMain}.
 */
public final class AboutMainBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot(); bind casts it to RelativeLayout, so a root
   * of another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnActivate;

  @NonNull
  public final ImageView imageTitle;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout layoutAboutMain;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView textDes02;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AboutMainBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnActivate,
      @NonNull ImageView imageTitle, @NonNull RelativeLayout layoutAboutMain,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull TextView textDes02, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.imageTitle = imageTitle;
    this.layoutAboutMain = layoutAboutMain;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.textDes02 = textDes02;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when attachToParent is true. The parent
    // still supplies the layout parameters, and the manual addView below does the attaching, so
    // bind always receives the layout's own root. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.aboutMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each step stores the id in id before searching, so a break leaves id holding the first
    // missing child in this order. Only the successful path reaches the return, so falling out of
    // the block always means failure.
    missingId: {
      id = R.id.btnActivate;
      MaterialButton btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.imageTitle;
      ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      RelativeLayout layoutAboutMain = (RelativeLayout) rootView;

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.textDes02;
      TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textDes02 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AboutMainBinding((RelativeLayout) rootView, btnActivate, imageTitle,
          layoutAboutMain, layoutBottom, layoutTop, textDes02, toolbar);
    }
    // getResourceName returns the id in package:type/entry form, for example ending in
    // id/btnActivate when the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
