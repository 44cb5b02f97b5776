/*
 * Binds the privacy_scan_main screen layout, giving typed fields for its toolbar, center area and
 * proposal rows. The layout is built through inflate or taken as an existing root through bind.
 * inflate always finishes by calling bind. bind looks up 26 child IDs in a fixed order and throws
 * on the first one that is absent. The remaining field, constraint, is not looked up; it is the
 * root itself cast to ConstraintLayout. Two fields are typed as the project's own view classes,
 * PrivacyScanMainReportView and PrivacyScanMainTooltip, so the views under those IDs must be
 * instances of those classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanMainTooltip;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanMainReportView;

public final class PrivacyScanMainBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the public constraint field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View centerImageView;

  /**
   * Declared as the custom report view class, so bind's lookup casts to it and fails with
   * ClassCastException if the view under this ID is of another class.
   */
  @NonNull
  public final PrivacyScanMainReportView centerReportView;

  @NonNull
  public final TextView centerTextView;

  @NonNull
  public final ConstraintLayout centerView;

  /**
   * Not looked up by ID; bind assigns the root view here, so constraint and getRoot() are the same
   * instance.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout proposalBar;

  @NonNull
  public final View proposalLine;

  @NonNull
  public final ConstraintLayout proposalRealtimeScan;

  @NonNull
  public final View proposalRealtimeScanImage;

  @NonNull
  public final TextView proposalRealtimeScanSubText;

  @NonNull
  public final TextView proposalRealtimeScanTitleText;

  @NonNull
  public final TextView recentlyDescriptionText;

  @NonNull
  public final ConstraintLayout showPrivateFile;

  @NonNull
  public final View showPrivateFileImage;

  @NonNull
  public final TextView showPrivateFileSubText;

  @NonNull
  public final TextView showPrivateFileTitleText;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ConstraintLayout toolBarInfo;

  @NonNull
  public final Button toolBarInfoButton;

  @NonNull
  public final ConstraintLayout toolBarMore;

  @NonNull
  public final View toolBarMoreAlert;

  @NonNull
  public final Button toolBarMoreButton;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarArrow;

  @NonNull
  public final Button toolbarButton;

  @NonNull
  public final TextView toolbarText;

  /**
   * Custom tooltip view class; like centerReportView, it is typed to the project class rather than
   * a framework widget.
   */
  @NonNull
  public final PrivacyScanMainTooltip toolbarTooltip;

  private PrivacyScanMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerImageView, @NonNull PrivacyScanMainReportView centerReportView,
      @NonNull TextView centerTextView, @NonNull ConstraintLayout centerView,
      @NonNull ConstraintLayout constraint, @NonNull ConstraintLayout proposalBar,
      @NonNull View proposalLine, @NonNull ConstraintLayout proposalRealtimeScan,
      @NonNull View proposalRealtimeScanImage, @NonNull TextView proposalRealtimeScanSubText,
      @NonNull TextView proposalRealtimeScanTitleText, @NonNull TextView recentlyDescriptionText,
      @NonNull ConstraintLayout showPrivateFile, @NonNull View showPrivateFileImage,
      @NonNull TextView showPrivateFileSubText, @NonNull TextView showPrivateFileTitleText,
      @NonNull Button startButton, @NonNull ConstraintLayout toolBarInfo,
      @NonNull Button toolBarInfoButton, @NonNull ConstraintLayout toolBarMore,
      @NonNull View toolBarMoreAlert, @NonNull Button toolBarMoreButton,
      @NonNull ConstraintLayout toolbar, @NonNull View toolbarArrow, @NonNull Button toolbarButton,
      @NonNull TextView toolbarText, @NonNull PrivacyScanMainTooltip toolbarTooltip) {
    // Arguments are matched by position. Swapping two parameters of the same type, such as two
    // TextViews, still compiles but binds the wrong views, so the order must match bind's call.
    this.rootView = rootView;
    this.centerImageView = centerImageView;
    this.centerReportView = centerReportView;
    this.centerTextView = centerTextView;
    this.centerView = centerView;
    this.constraint = constraint;
    this.proposalBar = proposalBar;
    this.proposalLine = proposalLine;
    this.proposalRealtimeScan = proposalRealtimeScan;
    this.proposalRealtimeScanImage = proposalRealtimeScanImage;
    this.proposalRealtimeScanSubText = proposalRealtimeScanSubText;
    this.proposalRealtimeScanTitleText = proposalRealtimeScanTitleText;
    this.recentlyDescriptionText = recentlyDescriptionText;
    this.showPrivateFile = showPrivateFile;
    this.showPrivateFileImage = showPrivateFileImage;
    this.showPrivateFileSubText = showPrivateFileSubText;
    this.showPrivateFileTitleText = showPrivateFileTitleText;
    this.startButton = startButton;
    this.toolBarInfo = toolBarInfo;
    this.toolBarInfoButton = toolBarInfoButton;
    this.toolBarMore = toolBarMore;
    this.toolBarMoreAlert = toolBarMoreAlert;
    this.toolBarMoreButton = toolBarMoreButton;
    this.toolbar = toolbar;
    this.toolbarArrow = toolbarArrow;
    this.toolbarButton = toolbarButton;
    this.toolbarText = toolbarText;
    this.toolbarTooltip = toolbarTooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyScanMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyScanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of the inflater call so bind gets the screen root; the attach
    // happens only in the branch below.
    View root = inflater.inflate(R.layout.privacy_scan_main, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyScanMainBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before every lookup so the break reports the failing view. Example: with the
      // first three center views present and centerView absent, id is R.id.centerView and the
      // message ends in that name.
      id = R.id.centerImageView;
      View centerImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerImageView == null) {
        break missingId;
      }

      id = R.id.centerReportView;
      // The generic lookup returns the requested type, so a view that is not a
      // PrivacyScanMainReportView throws ClassCastException on this line instead of reaching the
      // missing-view message.
      PrivacyScanMainReportView centerReportView = ViewBindings.findChildViewById(rootView, id);
      if (centerReportView == null) {
        break missingId;
      }

      id = R.id.centerTextView;
      TextView centerTextView = ViewBindings.findChildViewById(rootView, id);
      if (centerTextView == null) {
        break missingId;
      }

      id = R.id.centerView;
      ConstraintLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // The root is cast in place instead of being looked up, and id is not changed. A
      // non-ConstraintLayout root therefore throws ClassCastException here, before any of the
      // later lookups run.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      // Lookups resume on the root's children; from here to the end, each step records its ID
      // before the search.
      id = R.id.proposalBar;
      ConstraintLayout proposalBar = ViewBindings.findChildViewById(rootView, id);
      if (proposalBar == null) {
        break missingId;
      }

      id = R.id.proposalLine;
      View proposalLine = ViewBindings.findChildViewById(rootView, id);
      if (proposalLine == null) {
        break missingId;
      }

      id = R.id.proposalRealtimeScan;
      ConstraintLayout proposalRealtimeScan = ViewBindings.findChildViewById(rootView, id);
      if (proposalRealtimeScan == null) {
        break missingId;
      }

      id = R.id.proposalRealtimeScanImage;
      View proposalRealtimeScanImage = ViewBindings.findChildViewById(rootView, id);
      if (proposalRealtimeScanImage == null) {
        break missingId;
      }

      id = R.id.proposalRealtimeScanSubText;
      TextView proposalRealtimeScanSubText = ViewBindings.findChildViewById(rootView, id);
      if (proposalRealtimeScanSubText == null) {
        break missingId;
      }

      id = R.id.proposalRealtimeScanTitleText;
      TextView proposalRealtimeScanTitleText = ViewBindings.findChildViewById(rootView, id);
      if (proposalRealtimeScanTitleText == null) {
        break missingId;
      }

      id = R.id.recentlyDescriptionText;
      TextView recentlyDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (recentlyDescriptionText == null) {
        break missingId;
      }

      id = R.id.showPrivateFile;
      ConstraintLayout showPrivateFile = ViewBindings.findChildViewById(rootView, id);
      if (showPrivateFile == null) {
        break missingId;
      }

      id = R.id.showPrivateFileImage;
      View showPrivateFileImage = ViewBindings.findChildViewById(rootView, id);
      if (showPrivateFileImage == null) {
        break missingId;
      }

      id = R.id.showPrivateFileSubText;
      TextView showPrivateFileSubText = ViewBindings.findChildViewById(rootView, id);
      if (showPrivateFileSubText == null) {
        break missingId;
      }

      id = R.id.showPrivateFileTitleText;
      TextView showPrivateFileTitleText = ViewBindings.findChildViewById(rootView, id);
      if (showPrivateFileTitleText == null) {
        break missingId;
      }

      // Declared as Button, so the view under this ID must be a Button or a subclass of it; the
      // same applies to the three toolbar buttons below.
      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.toolBarInfo;
      ConstraintLayout toolBarInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarInfo == null) {
        break missingId;
      }

      id = R.id.toolBarInfoButton;
      Button toolBarInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (toolBarInfoButton == null) {
        break missingId;
      }

      id = R.id.toolBarMore;
      ConstraintLayout toolBarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolBarMore == null) {
        break missingId;
      }

      id = R.id.toolBarMoreAlert;
      View toolBarMoreAlert = ViewBindings.findChildViewById(rootView, id);
      if (toolBarMoreAlert == null) {
        break missingId;
      }

      id = R.id.toolBarMoreButton;
      Button toolBarMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (toolBarMoreButton == null) {
        break missingId;
      }

      // R.id.toolbar is a separate ID from toolBarInfo and toolBarMore despite the similar names;
      // each is checked on its own.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarArrow;
      View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarArrow == null) {
        break missingId;
      }

      id = R.id.toolbarButton;
      Button toolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.toolbarTooltip;
      // Last lookup. Only when this succeeds are all 26 searched views known to be non-null.
      PrivacyScanMainTooltip toolbarTooltip = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTooltip == null) {
        break missingId;
      }

      // rootView is cast again for the private root, and constraint holds the same object, so both
      // fields refer to one view.
      return new PrivacyScanMainBinding((ConstraintLayout) rootView, centerImageView,
          centerReportView, centerTextView, centerView, constraint, proposalBar,
          proposalLine, proposalRealtimeScan, proposalRealtimeScanImage, proposalRealtimeScanSubText,
          proposalRealtimeScanTitleText, recentlyDescriptionText, showPrivateFile,
          showPrivateFileImage, showPrivateFileSubText, showPrivateFileTitleText, startButton,
          toolBarInfo, toolBarInfoButton, toolBarMore, toolBarMoreAlert, toolBarMoreButton, toolbar,
          toolbarArrow, toolbarButton, toolbarText, toolbarTooltip);
    }
    // Reached only by a break; the ID is resolved to its resource name and the screen fails with
    // NullPointerException instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
