/*
 * Binds the multiview_progress layout: a ConstraintLayout root, a FrameLayout, a background view,
 * an inner ConstraintLayout with a ProgressBar, and two text views. bind looks up six children by
 * ID in field order and takes multiviewRootLayout from the root itself. The binding is built only
 * when all six are present. getRoot and multiviewRootLayout return the same view.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class MultiviewProgressBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout multiviewLayout;

  /**
   * Typed as plain View and looked up without a cast, so any view class carrying this ID is
   * accepted.
   */
  @androidx.annotation.NonNull
  public final View multiviewBackground;

  @androidx.annotation.NonNull
  public final ConstraintLayout multiviewProgressLayout;

  @androidx.annotation.NonNull
  public final ProgressBar multiviewProgress;

  /**
   * Same object as rootView; it comes from the root cast in bind, not from an ID lookup.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout multiviewRootLayout;

  @androidx.annotation.NonNull
  public final TextView multiviewCancel;

  @androidx.annotation.NonNull
  public final TextView multiviewContents;

  private MultiviewProgressBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull FrameLayout layoutPgMultiview,
      @androidx.annotation.NonNull View layoutPgMultiviewBackground,
      @androidx.annotation.NonNull ConstraintLayout layoutPgMultiviewProgress,
      @androidx.annotation.NonNull ProgressBar progressPgMultiview,
      @androidx.annotation.NonNull ConstraintLayout rootLayoutPgMultiview,
      @androidx.annotation.NonNull TextView textPgMultiviewCancel,
      @androidx.annotation.NonNull TextView textPgMultiviewContents) {
    this.rootView = rootView;
    this.multiviewLayout = layoutPgMultiview;
    this.multiviewBackground = layoutPgMultiviewBackground;
    this.multiviewProgressLayout = layoutPgMultiviewProgress;
    this.multiviewProgress = progressPgMultiview;
    this.multiviewRootLayout = rootLayoutPgMultiview;
    this.multiviewCancel = textPgMultiviewCancel;
    this.multiviewContents = textPgMultiviewContents;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MultiviewProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MultiviewProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching in a separate step means
    // bind always receives the inflated root, since the inflater would return the parent when
    // attaching itself.
    View root = inflater.inflate(
        R.layout.multiview_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MultiviewProgressBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // Lookups stop at the first null, so with several views missing only the earliest in this
    // sequence is named.
    missingId: {
      id = R.id.layout_pg_multiview;
      FrameLayout layoutPgMultiview = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutPgMultiview == null) {
        break missingId;
      }

      id = R.id.layout_pg_multiview_background;
      View layoutPgMultiviewBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutPgMultiviewBackground == null) {
        break missingId;
      }

      id = R.id.layout_pg_multiview_progress;
      ConstraintLayout layoutPgMultiviewProgress = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutPgMultiviewProgress == null) {
        break missingId;
      }

      id = R.id.progress_pg_multiview;
      ProgressBar progressPgMultiview = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressPgMultiview == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no id is set for it; by this point the four
      // earlier lookups have already succeeded.
      ConstraintLayout rootLayoutPgMultiview = (ConstraintLayout) rootView;

      id = R.id.text_pg_multiview_cancel;
      TextView textPgMultiviewCancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textPgMultiviewCancel == null) {
        break missingId;
      }

      id = R.id.text_pg_multiview_contents;
      TextView textPgMultiviewContents = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textPgMultiviewContents == null) {
        break missingId;
      }

      // rootView is cast twice, here and above, so rootView and multiviewRootLayout hold the same
      // instance.
      return new MultiviewProgressBinding((ConstraintLayout) rootView, layoutPgMultiview,
          layoutPgMultiviewBackground, layoutPgMultiviewProgress, progressPgMultiview,
          rootLayoutPgMultiview, textPgMultiviewCancel, textPgMultiviewContents);
    }
    // Example: if text_pg_multiview_contents is missing, the five earlier lookups succeed, id
    // stays R.id.text_pg_multiview_contents, and getResourceName turns it into a
    // "package:id/text_pg_multiview_contents" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
