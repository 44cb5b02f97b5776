/*
 * Exposes the dialogPager layout's ConstraintLayout root and its seven required children as final
 * fields, among them a ViewPager, a MaterialButton and the two plain index views. Inflation and
 * binding run in sequence: inflate builds the tree, and bind finds each child by id or throws
 * naming the first one it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import com.telsarix.v3mobilesecurity.R;

public final class DialogPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ConstraintLayout contentDialog;

  @NonNull
  public final View index01;

  @NonNull
  public final View index02;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView title;

  /**
   * The ViewPager parameter is named container but fills the pager field. index01 and index02
   * share type View, so swapping them in the call from bind would compile and quietly exchange the
   * two.
   */
  private DialogPagerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull ViewPager container, @NonNull ConstraintLayout contentDialog, @NonNull View index01,
      @NonNull View index02, @NonNull ImageView ivClose, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.pager = container;
    this.contentDialog = contentDialog;
    this.index01 = index01;
    this.index02 = index02;
    this.ivClose = ivClose;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is invoked on it.
   */
  @NonNull
  public static DialogPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, and the root
    // is then attached manually, so bind always receives the dialog's own ConstraintLayout.
    View root = inflater.inflate(R.layout.dialogPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.pager;
      // pager must be an androidx ViewPager or a subclass, since the assignment casts the generic
      // result.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.contentDialog;
      ConstraintLayout contentDialog = ViewBindings.findChildViewById(rootView, id);
      if (contentDialog == null) {
        break missingId;
      }

      id = R.id.index01;
      // index01 and index02 are bound as plain View, so any widget class carrying these ids is
      // accepted.
      View index01 = ViewBindings.findChildViewById(rootView, id);
      if (index01 == null) {
        break missingId;
      }

      id = R.id.index02;
      View index02 = ViewBindings.findChildViewById(rootView, id);
      if (index02 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed. The cast means a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new DialogPagerBinding((ConstraintLayout) rootView, btnOk, pager, contentDialog,
          index01, index02, ivClose, title);
    }
    // id still names the lookup that broke out of the block, so the message reports that view, for
    // example ivClose when it is the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
