/*
 * Binds the security_challenge layout, whose root is a BlurView rather than a ConstraintLayout.
 * inflate creates the layout and passes it to bind. bind first casts the root, then looks up six
 * children in order and throws a NullPointerException naming the first missing id. The cast root
 * fills both the private root returned by getRoot and the public blurView field, so both refer to
 * one view. The layout must keep a BlurView root, or bind fails with ClassCastException before any
 * lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

import eightbitlab.com.blurview.BlurView;

// 보안 도전 대화 상자 뷰 바인딩
public final class SecurityChallengeBinding implements ViewBinding {
  // View Fields
  @NonNull private final BlurView rootView;

  /**
   * Same instance as getRoot's result, not a separate child view.
   */
  @NonNull public final BlurView blurView;
  /**
   * Bound to group_security_challenge_contents; a ConstraintLayout Group controls the visibility
   * and elevation of the views it references rather than holding them as children.
   */
  @NonNull public final Group contentsGroup;
  @NonNull public final AppCompatImageButton closeButton;
  @NonNull public final AppCompatImageView iconImage;
  /**
   * The inner ConstraintLayout with id layout_security_challenge, distinct from the BlurView root.
   */
  @NonNull public final ConstraintLayout challengeLayout;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final AppCompatTextView challengeText;

  private SecurityChallengeBinding(
      @NonNull final BlurView main,
      @NonNull final BlurView blurViewSecurityChallenge,
      @NonNull final Group groupSecurityChallengeContents,
      @NonNull final AppCompatImageButton ibtnSecurityChallengeClose,
      @NonNull final AppCompatImageView imageSecurityChallengeIcon,
      @NonNull final ConstraintLayout layoutSecurityChallenge,
      @NonNull final ProgressBar progressSecurityChallenge,
      @NonNull final AppCompatTextView textSecurityChallenge) {
    // Set
    this.rootView = main;
    blurView = blurViewSecurityChallenge;
    contentsGroup = groupSecurityChallengeContents;
    closeButton = ibtnSecurityChallengeClose;
    iconImage = imageSecurityChallengeIcon;
    challengeLayout = layoutSecurityChallenge;
    progressBar = progressSecurityChallenge;
    challengeText = textSecurityChallenge;
  }

  @NonNull
  public static SecurityChallengeBinding inflate(@NonNull final LayoutInflater inflater) {
    // Null parent and no attachment, so the root is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityChallengeBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.security_challenge, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // The inflater never attaches, so this is the only attach; a true attachToParent requires a
      // non-null parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * Unlike the other bindings in this package, the root cast runs before any child lookup, so a
   * wrong root type fails before any id is checked.
   */
  @NonNull
  public static SecurityChallengeBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      @SuppressWarnings("UnnecessaryLocalVariable")
      final BlurView blurViewSecurityChallenge = (BlurView) view;

      // From here on viewId holds each id before its lookup, so the failure path can report it.
      int viewId = R.id.group_security_challenge_contents;
      final Group groupSecurityChallengeContents = ViewBindings.findChildViewById(view, viewId);
      if (groupSecurityChallengeContents == null) {
        // getResourceName converts the numeric id into its readable resource name for the
        // exception message.
        failId = view.getResources().getResourceName(viewId);
        // break skips every later lookup and falls through to the single throw below the block.
        break;
      }

      viewId = R.id.ibtn_security_challenge_close;
      // The lookup result is generic, so the assignment's type sets the expected widget; a view of
      // another class under this id fails with ClassCastException rather than a null.
      final AppCompatImageButton ibtnSecurityChallengeClose =
          ViewBindings.findChildViewById(view, viewId);
      if (ibtnSecurityChallengeClose == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.image_security_challenge_icon;
      final AppCompatImageView imageSecurityChallengeIcon =
          ViewBindings.findChildViewById(view, viewId);
      if (imageSecurityChallengeIcon == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.layout_security_challenge;
      final ConstraintLayout layoutSecurityChallenge = ViewBindings.findChildViewById(view, viewId);
      if (layoutSecurityChallenge == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.progress_security_challenge;
      final ProgressBar progressSecurityChallenge = ViewBindings.findChildViewById(view, viewId);
      if (progressSecurityChallenge == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_security_challenge;
      final AppCompatTextView textSecurityChallenge = ViewBindings.findChildViewById(view, viewId);
      if (textSecurityChallenge == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new SecurityChallengeBinding(
          (BlurView) view,
          blurViewSecurityChallenge,
          groupSecurityChallengeContents,
          ibtnSecurityChallengeClose,
          imageSecurityChallengeIcon,
          layoutSecurityChallenge,
          progressSecurityChallenge,
          textSecurityChallenge);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public BlurView getRoot() {
    // Returns the cast BlurView root, the same object as blurView.
    return rootView;
  }
}
