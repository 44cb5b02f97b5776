/*
 * Gives typed access to the views of the ixroLixGuide layout. Its two children are custom IxroLix
 * view classes, and the third field is the root itself. inflate creates the tree and passes it to
 * bind, which checks both children before calling the private constructor. Without both children,
 * bind throws rather than return an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixListHeaderPrivacyGuideView;
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView;

/**
 * {@link ViewBinding} for {@link R.layout#ixroLixGuide}.
 */
public final class IxroLixGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as IxroLixMainCardTitleTextView. ViewBindings.findChildViewById returns the found
   * view as this type, so a view with this id of another class fails with a ClassCastException.
   */
  @NonNull
  public final IxroLixMainCardTitleTextView contentTitle;

  @NonNull
  public final IxroLixListHeaderPrivacyGuideView guideBox;

  @NonNull
  public final ConstraintLayout layoutRoot;

  private IxroLixGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull IxroLixMainCardTitleTextView contentTitle,
      @NonNull IxroLixListHeaderPrivacyGuideView guideBox,
      @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.contentTitle = contentTitle;
    this.guideBox = guideBox;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxroLixGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxroLixGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so inflation always returns the layout's own root. The
    // parent still provides layout parameters.
    View root = inflater.inflate(R.layout.ixroLixGuide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxroLixGuideBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is updated before each search, so a break leaves id equal to the first missing child's
    // id: contentTitle is checked before guideBox.
    missingId: {
      id = R.id.contentTitle;
      IxroLixMainCardTitleTextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.guideBox;
      IxroLixListHeaderPrivacyGuideView guideBox = ViewBindings.findChildViewById(rootView, id);
      if (guideBox == null) {
        break missingId;
      }

      // The root is the layoutRoot view itself, so layoutRoot and getRoot() return the same
      // object.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      return new IxroLixGuideBinding((ConstraintLayout) rootView, contentTitle, guideBox,
          layoutRoot);
    }
    // The id left by the failed step is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
