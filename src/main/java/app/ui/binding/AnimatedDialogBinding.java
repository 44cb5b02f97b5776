/*
 * Binds the views of the animated_dialog layout into one holder so callers reach them as typed
 * fields instead of looking them up by id. Both inflate overloads create the layout and hand it to
 * bind. bind looks up each required child in a fixed order, stops at the first one missing, and
 * throws with that child's resource name. The root must be a ConstraintLayout: it is cast rather
 * than looked up, and it is stored twice, as the private root returned by getRoot and as the
 * public containerLayout. All fields are final and set once in the private constructor, so an
 * instance exists only after a complete bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

// 애니메이션 대화 상자 뷰 바인딩
public final class AnimatedDialogBinding implements ViewBinding {
  // View Fields
  @NonNull private final ConstraintLayout rootLayout;

  /**
   * Bound to content_content, and titleText to content_title; the field names differ from the ids,
   * so trace each one through the constructor's argument order before renaming.
   */
  @NonNull public final MaterialTextView contentText;
  @NonNull public final MaterialTextView titleText;
  /**
   * The four guidelines map to guide_bottom, guide_end, guide_start and guide_top in that order;
   * bind only checks that each exists.
   */
  @NonNull public final Guideline bottomGuideline;
  @NonNull public final Guideline endGuideline;
  @NonNull public final Guideline startGuideline;
  @NonNull public final Guideline topGuideline;
  /**
   * Same object as the root returned by getRoot, because bind passes the one cast root view for
   * both constructor arguments.
   */
  @NonNull public final ConstraintLayout containerLayout;
  @NonNull public final LottieAnimationView animationView;

  private AnimatedDialogBinding(
      @NonNull final ConstraintLayout main,
      @NonNull final MaterialTextView contentContent,
      @NonNull final MaterialTextView contentTitle,
      @NonNull final Guideline guideBottom,
      @NonNull final Guideline guideEnd,
      @NonNull final Guideline guideStart,
      @NonNull final Guideline guideTop,
      @NonNull final ConstraintLayout layoutRoot,
      @NonNull final LottieAnimationView lottieView) {
    // Set
    this.rootLayout = main;
    contentText = contentContent;
    titleText = contentTitle;
    bottomGuideline = guideBottom;
    endGuideline = guideEnd;
    startGuideline = guideStart;
    topGuideline = guideTop;
    containerLayout = layoutRoot;
    animationView = lottieView;
  }

  @NonNull
  public static AnimatedDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes a null parent, so the inflated root takes no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedDialogBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.animated_dialog, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // The inflater is always told not to attach, so the parent only supplies layout params;
      // attaching here instead lets bind run on the same view either way. A true attachToParent
      // requires a non-null parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * Accepts any view already inflated from animated_dialog, not only one made by inflate; a view
   * from another layout throws as soon as one of these ids is absent.
   */
  @NonNull
  public static AnimatedDialogBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      int viewId = R.id.content_content;
      // viewId is set before each lookup so the shared failure path can name the id just tried;
      // order decides the report, e.g. with both content_content and lottie_view absent, only
      // content_content is named.
      final MaterialTextView contentContent = ViewBindings.findChildViewById(view, viewId);
      if (contentContent == null) {
        // getResourceName turns the numeric id into its full resource name (package, type and
        // entry) for the exception message.
        failId = view.getResources().getResourceName(viewId);
        // break leaves the do-while(false) block and falls through to the throw; the block never
        // repeats.
        break;
      }

      viewId = R.id.content_title;
      final MaterialTextView contentTitle = ViewBindings.findChildViewById(view, viewId);
      if (contentTitle == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.guide_bottom;
      final Guideline guideBottom = ViewBindings.findChildViewById(view, viewId);
      if (guideBottom == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.guide_end;
      final Guideline guideEnd = ViewBindings.findChildViewById(view, viewId);
      if (guideEnd == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.guide_start;
      final Guideline guideStart = ViewBindings.findChildViewById(view, viewId);
      if (guideStart == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.guide_top;
      final Guideline guideTop = ViewBindings.findChildViewById(view, viewId);
      if (guideTop == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // The root is cast rather than searched for, because the child lookup covers only the views
      // below the root; a root of another type throws ClassCastException here.
      @SuppressWarnings("UnnecessaryLocalVariable")
      final ConstraintLayout layoutRoot = (ConstraintLayout) view;

      viewId = R.id.lottie_view;
      final LottieAnimationView lottieView = ViewBindings.findChildViewById(view, viewId);
      if (lottieView == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new AnimatedDialogBinding(
          (ConstraintLayout) view,
          contentContent,
          contentTitle,
          guideBottom,
          guideEnd,
          guideStart,
          guideTop,
          layoutRoot,
          lottieView);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the same instance as containerLayout.
    return rootLayout;
  }
}
