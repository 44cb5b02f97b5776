/*
 * Wraps the cleanResult2 layout, whose root is a ConstraintLayout, in typed fields for its two
 * buttons, image, size text and three containers. The inflate overloads create the tree and
 * delegate to bind, which resolves each child by id and either builds the binding or throws naming
 * the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CleanResultBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cleanAgainButton;

  @NonNull
  public final ImageView cleanImage;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout layoutAdContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView sizeText;

  /**
   * Arguments are matched by position, so the order here must stay in step with the call in bind.
   * content and mainContainer are both ConstraintLayouts and could be swapped without any compile
   * error.
   */
  private CleanResultBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cleanAgainButton, @NonNull ImageView cleanImage,
      @NonNull ConstraintLayout content, @NonNull FrameLayout layoutAdContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull Button okButton,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.cleanAgainButton = cleanAgainButton;
    this.cleanImage = cleanImage;
    this.content = content;
    this.layoutAdContainer = layoutAdContainer;
    this.mainContainer = mainContainer;
    this.okButton = okButton;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanResultBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that set attachToParent to true must supply a non-null parent, since that parent
   * receives the root through addView.
   */
  @NonNull
  public static CleanResultBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, sized
    // with parent's LayoutParams when parent is given.
    View root = inflater.inflate(R.layout.cleanResult2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanResultBinding2 bind(@NonNull View rootView) {
    // id records the lookup in progress, so when a break leaves the block, the code after it knows
    // which view was not found.
    int id;
    missingId: {
      // Lookup order fixes which id gets reported. For example, if cleanImage and okButton are
      // both absent, the message names cleanImage because it is checked first.
      id = R.id.cleanAgainButton;
      AppCompatButton cleanAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanAgainButton == null) {
        break missingId;
      }

      id = R.id.cleanImage;
      ImageView cleanImage = ViewBindings.findChildViewById(rootView, id);
      if (cleanImage == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // okButton is typed as Button, so a layout may declare it as AppCompatButton, which extends
      // Button. cleanAgainButton needs an AppCompatButton or a subclass, or the assignment throws
      // ClassCastException.
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new CleanResultBinding2((ConstraintLayout) rootView, cleanAgainButton, cleanImage,
          content, layoutAdContainer, mainContainer, okButton, sizeText);
    }
    // getResourceName gives the readable resource name of the failed id, so the exception names
    // the view instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
