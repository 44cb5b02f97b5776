/*
 * Binds the shareDialog layout to typed fields: a button, a ConstraintLayout Group, a frame
 * container, a nested layout, five text views and a plain view. inflate creates the tree and hands
 * it to bind, which checks the ten children in declaration order and constructs the binding only
 * when every one is found. The first missing child stops binding with an exception that names its
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
   * views it references, so toggling it affects several views at once.
   */
  @NonNull
  public final Group groupCount;

  /**
   * Found by id like the other views; bind only checks that it exists and adds nothing to it.
   */
  @NonNull
  public final FrameLayout layoutAdContainer;

  @NonNull
  public final ConstraintLayout layoutShare;

  @NonNull
  public final TextView textDes01;

  @NonNull
  public final TextView textDes02;

  @NonNull
  public final TextView textDes03;

  @NonNull
  public final TextView textDes04;

  @NonNull
  public final TextView textState;

  @NonNull
  public final View viewEmpty;

  /**
   * Every argument is a view bind has already found. The fields are final, so the binding never
   * points at other views later.
   */
  private ShareDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull Group groupCount, @NonNull FrameLayout layoutAdContainer,
      @NonNull ConstraintLayout layoutShare, @NonNull TextView textDes01,
      @NonNull TextView textDes02, @NonNull TextView textDes03, @NonNull TextView textDes04,
      @NonNull TextView textState, @NonNull View viewEmpty) {
    this.root = rootView;
    this.btnOk = btnOk;
    this.groupCount = groupCount;
    this.layoutAdContainer = layoutAdContainer;
    this.layoutShare = layoutShare;
    this.textDes01 = textDes01;
    this.textDes02 = textDes02;
    this.textDes03 = textDes03;
    this.textDes04 = textDes04;
    this.textState = textState;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; any attaching is done by addView below, so the
    // returned root stays the dialog layout.
    View root = inflater.inflate(R.layout.shareDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // Each id is stored before its lookup, so after a break id points at the failing view. For
    // example, if textDes03 is absent, textDes04, textState and viewEmpty are never searched.
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.groupCount;
      // The Group is looked up like any other child, so the layout must give it this id somewhere
      // under the root.
      Group groupCount = ViewBindings.findChildViewById(rootView, id);
      if (groupCount == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.layoutShare;
      ConstraintLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.textDes01;
      TextView textDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textDes01 == null) {
        break missingId;
      }

      id = R.id.textDes02;
      TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textDes02 == null) {
        break missingId;
      }

      id = R.id.textDes03;
      TextView textDes03 = ViewBindings.findChildViewById(rootView, id);
      if (textDes03 == null) {
        break missingId;
      }

      id = R.id.textDes04;
      TextView textDes04 = ViewBindings.findChildViewById(rootView, id);
      if (textDes04 == null) {
        break missingId;
      }

      id = R.id.textState;
      TextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last check and throws ClassCastException for a root of
      // any other type.
      return new ShareDialogBinding((ConstraintLayout) rootView, btnOk, groupCount,
          layoutAdContainer, layoutShare, textDes01, textDes02, textDes03, textDes04, textState,
          viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
