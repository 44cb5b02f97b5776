/*
 * Wraps the store item layout and gives callers a button, an icon, three text views and a toolbar
 * as final fields, plus the root again as baseStoreLayout. inflate builds the tree from store_item
 * and passes it to bind, which can also be called on an existing tree. bind checks five child IDs
 * in order, uses the root directly for the layout field, and throws on the first ID it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 商店按鈕頁面佈局
 */
public final class StoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton baseStoreButton;

  @NonNull
  public final ImageView baseStoreIcon;

  /**
   * This is the same object as rootView and getRoot(), so changes made through either are seen
   * through both.
   */
  @NonNull
  public final ConstraintLayout baseStoreLayout;

  @NonNull
  public final TextView baseStoreText01;

  @NonNull
  public final TextView baseStoreText02;

  @NonNull
  public final TextView baseStoreText03;

  @NonNull
  public final Toolbar toolbar;

  private StoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStore, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout layoutBase, @NonNull TextView textDes01,
      @NonNull TextView textDes02, @NonNull TextView textDes03,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baseStoreButton = btnStore;
    this.baseStoreIcon = imageIcon;
    this.baseStoreLayout = layoutBase;
    this.baseStoreText01 = textDes01;
    this.baseStoreText02 = textDes02;
    this.baseStoreText03 = textDes03;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemBinding bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    // Each failed lookup sets id and leaves the block, and only the first missing ID is kept for
    // the error.
    missingId: {
      MaterialButton baseStoreButton = ViewBindings.findChildViewById(rootView,
          R.id.base_store_button);
      if (baseStoreButton == null) {
        id = R.id.base_store_button;
        break missingId;
      }

      ImageView baseStoreIcon = ViewBindings.findChildViewById(rootView, R.id.base_store_icon);
      if (baseStoreIcon == null) {
        id = R.id.base_store_icon;
        break missingId;
      }

      // The root view itself serves as the base layout.
      ConstraintLayout baseStoreLayout = (ConstraintLayout) rootView;

      // The cast of rootView just above runs before this check, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any later missing ID can be
      // reported.
      TextView baseStoreText01 = ViewBindings.findChildViewById(rootView, R.id.text_01);
      if (baseStoreText01 == null) {
        id = R.id.text_01;
        break missingId;
      }

      // text_01 and text_02 are shared IDs, but the lookup only searches below rootView, so
      // matches from other layouts are never returned.
      TextView baseStoreText02 = ViewBindings.findChildViewById(rootView, R.id.text_02);
      if (baseStoreText02 == null) {
        id = R.id.text_02;
        break missingId;
      }

      TextView baseStoreText03 = ViewBindings.findChildViewById(rootView,
          R.id.base_store_text_03);
      if (baseStoreText03 == null) {
        id = R.id.base_store_text_03;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // rootView is passed twice, once as the root and once as baseStoreLayout, so both fields
      // refer to the same view.
      return new StoreItemBinding((ConstraintLayout) rootView, baseStoreButton, baseStoreIcon,
          baseStoreLayout, baseStoreText01, baseStoreText02, baseStoreText03, toolbar);
    }
    // Reached only when a lookup failed. The message carries the resource name, such as one ending
    // in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
