/*
 * Wraps the mugshot_alert layout in typed fields: two buttons, two text views, an image view and a
 * plain view. The inflate overloads build the tree and pass it to bind. bind looks up the six
 * required children in a fixed order and stops at the first one absent, reporting its resource
 * name in a NullPointerException. The root ConstraintLayout is returned by getRoot and also
 * exposed as mugshotAlertLayout, and both are the same object.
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

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class MugshotAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout mugshotAlertLayout;

  @NonNull
  public final TextView mugshotDesc;

  @NonNull
  public final ImageView mugshotTitleIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialButton view;

  private MugshotAlertBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton close,
      @NonNull View line, @NonNull ConstraintLayout mugshotAlertLayout,
      @NonNull TextView mugshotDesc, @NonNull ImageView mugshotTitleIcon,
      @NonNull TextView textTitle, @NonNull MaterialButton view) {
    this.rootView = rootView;
    this.close = close;
    this.line = line;
    this.mugshotAlertLayout = mugshotAlertLayout;
    this.mugshotDesc = mugshotDesc;
    this.mugshotTitleIcon = mugshotTitleIcon;
    this.textTitle = textTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugshotAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugshotAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params for the root; attaching is
    // done separately below. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.mugshot_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugshotAlertBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set just before each lookup, so on a break it still holds the id of the view not
    // found. The checks run close, line, mugshot_desc, mugshot_title_icon, text_title, then view.
    // With both close and view missing, only close is reported.
    missingId: {
      id = R.id.close;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up among its children. It can fail only by
      // ClassCastException, and that happens before the remaining lookups run.
      ConstraintLayout mugshotAlertLayout = (ConstraintLayout) rootView;
      id = R.id.mugshot_desc;
      TextView mugshotDesc = ViewBindings.findChildViewById(rootView, id);
      if (mugshotDesc == null) {
        break missingId;
      }

      id = R.id.mugshot_title_icon;
      ImageView mugshotTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (mugshotTitleIcon == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view;
      MaterialButton view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MugshotAlertBinding((ConstraintLayout) rootView, close, line, mugshotAlertLayout,
          mugshotDesc, mugshotTitleIcon, textTitle, view);
    }
    // The numeric id is turned into its package, type and entry name, so the exception names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
