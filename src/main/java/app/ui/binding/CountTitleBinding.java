/*
 * Wraps the count_title layout: two count texts, two title texts and a divider line, all held as
 * fields set once from lookups against one root. Inflation and binding follow the same path as the
 * other bindings: inflate, then bind, which either returns a full binding or throws on the first
 * ID it cannot find.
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
import com.google.android.material.textview.MaterialTextView;

public final class CountTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * countDefine and count2 hold the views with IDs count0 and count1; textCountDefine and
   * textCountDefine2 hold title0 and title1; divideLine holds line.
   */
  @NonNull
  public final MaterialTextView countDefine;

  @NonNull
  public final MaterialTextView count2;

  @NonNull
  public final View divideLine;

  @NonNull
  public final MaterialTextView textCountDefine;

  @NonNull
  public final MaterialTextView textCountDefine2;

  private CountTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView count0, @NonNull MaterialTextView count1,
      @NonNull View line, @NonNull MaterialTextView title0,
      @NonNull MaterialTextView title1) {
    this.rootView = rootView;
    this.countDefine = count0;
    this.count2 = count1;
    this.divideLine = line;
    this.textCountDefine = title0;
    this.textCountDefine2 = title1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only and attaching happens below, so addView is
    // called at most once and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.count_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count0;
      // ViewBindings.findChildViewById returns null when no view under rootView carries the ID,
      // which sends control to the throw below with id still set to count0.
      MaterialTextView countDefine = ViewBindings.findChildViewById(rootView, id);
      if (countDefine == null) {
        break missingId;
      }

      id = R.id.count1;
      MaterialTextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.title0;
      MaterialTextView textCountDefine = ViewBindings.findChildViewById(rootView, id);
      if (textCountDefine == null) {
        break missingId;
      }

      id = R.id.title1;
      MaterialTextView textCountDefine2 = ViewBindings.findChildViewById(rootView, id);
      if (textCountDefine2 == null) {
        break missingId;
      }

      return new CountTitleBinding((ConstraintLayout) rootView, countDefine, count2, divideLine,
          textCountDefine, textCountDefine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
