/*
 * Wraps the scan result screen layout and gives callers eight required views as final fields, from
 * the confirm button and ad container to the result texts and icon. inflate builds the tree from
 * security_challenge3 and passes it to bind, and callers can also call bind on a tree they already
 * hold. bind checks every ID in a fixed order and builds the binding only when all eight are
 * found. Otherwise it throws an exception naming the first missing ID, so callers never see a
 * binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * 隱私掃描結果畫面佈局
 */
public final class SecurityChallengeBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  /**
   * Typed as a plain View, so the layout can use any view class for space_guideline without
   * breaking the binding.
   */
  @NonNull
  public final View spaceGuideline;

  /**
   * Kept as a FrameLayout field, so callers can add child views into this container at run time.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView resultText01;

  @NonNull
  public final ImageView resultIcon;

  @NonNull
  public final TextView resultText02;

  @NonNull
  public final FrameLayout securityChallengeView;

  /**
   * Only stores references. All validation happens in bind, the only caller shown, and the
   * argument order must match the call there.
   */
  private SecurityChallengeBinding3(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull View guideSecurityChallenge,
      @NonNull FrameLayout layoutAdContainer, @NonNull LinearLayout layoutPrvscanResult,
      @NonNull TextView mainText, @NonNull ImageView prvscanIcon,
      @NonNull TextView subText, @NonNull FrameLayout viewSecurityChallenge) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.spaceGuideline = guideSecurityChallenge;
    this.adContainer = layoutAdContainer;
    this.resultLayout = layoutPrvscanResult;
    this.resultText01 = mainText;
    this.resultIcon = prvscanIcon;
    this.resultText02 = subText;
    this.securityChallengeView = viewSecurityChallenge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityChallengeBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityChallengeBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done separately below so it happens at
    // most once.
    View root = inflater.inflate(R.layout.security_challenge3, parent, false);
    // addView is called on parent, so a null parent with attachToParent true throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityChallengeBinding3 bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    // Checks run top to bottom, so if both confirm_button and ad_container are missing,
    // confirm_button is the one reported.
    missingId: {
      Button confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirm_button);
      if (confirmButton == null) {
        id = R.id.confirm_button;
        break missingId;
      }

      View spaceGuideline = ViewBindings.findChildViewById(rootView, R.id.space_guideline);
      if (spaceGuideline == null) {
        id = R.id.space_guideline;
        break missingId;
      }

      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.ad_container);
      if (adContainer == null) {
        id = R.id.ad_container;
        break missingId;
      }

      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, R.id.result_layout);
      if (resultLayout == null) {
        id = R.id.result_layout;
        break missingId;
      }

      TextView resultText01 = ViewBindings.findChildViewById(rootView, R.id.result_text_01);
      if (resultText01 == null) {
        id = R.id.result_text_01;
        break missingId;
      }

      ImageView resultIcon = ViewBindings.findChildViewById(rootView, R.id.result_icon);
      if (resultIcon == null) {
        id = R.id.result_icon;
        break missingId;
      }

      TextView resultText02 = ViewBindings.findChildViewById(rootView, R.id.result_text_02);
      if (resultText02 == null) {
        id = R.id.result_text_02;
        break missingId;
      }

      FrameLayout securityChallengeView = ViewBindings.findChildViewById(rootView,
          R.id.security_challenge_view);
      if (securityChallengeView == null) {
        id = R.id.security_challenge_view;
        break missingId;
      }

      // The cast throws ClassCastException unless the root of the tree is a ConstraintLayout.
      return new SecurityChallengeBinding3((ConstraintLayout) rootView, confirmButton,
          spaceGuideline, adContainer, resultLayout, resultText01, resultIcon,
          resultText02, securityChallengeView);
    }
    // Converts the numeric ID to its resource name so the error message names the missing view,
    // for example one ending in id/result_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
