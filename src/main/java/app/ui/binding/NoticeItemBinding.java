/*
 * Gives typed access to the eight child views of the notice_item layout. The root comes from
 * inflate, which inflates R.layout.notice_item and optionally attaches it, or from bind applied to
 * an existing root. bind checks the children in declaration order, stops at the first absent one
 * and throws, and builds the binding only when all are present. Callers then read the public final
 * fields, which stay fixed for the life of the binding.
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

public final class NoticeItemBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot; it is a different object from the nested layoutContents
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAlert;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout layoutContents;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewNew;

  private NoticeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageAlert,
      @NonNull ImageView imageArrow, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout layoutContents, @NonNull TextView textDes,
      @NonNull TextView textTime, @NonNull TextView textTitle, @NonNull View viewNew) {
    this.rootView = rootView;
    this.imageAlert = imageAlert;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.layoutContents = layoutContents;
    this.textDes = textDes;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.viewNew = viewNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not handed to the inflater. Attaching is done by hand below,
    // so bind receives the item root itself rather than the parent.
    View root = inflater.inflate(R.layout.notice_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Each lookup first records its ID in id, so a break reports the right view. Example: with
      // imageAlert, imageArrow and imageIcon present but layoutContents absent, the exception
      // names layoutContents, and the later views are never looked up.
      id = R.id.imageAlert;
      ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
      if (imageAlert == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.layoutContents;
      // A nested ConstraintLayout found by ID, distinct from the root. A view of another class
      // under this ID fails with ClassCastException at this assignment.
      ConstraintLayout layoutContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutContents == null) {
        break missingId;
      }

      id = R.id.textDes;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewNew;
      View viewNew = ViewBindings.findChildViewById(rootView, id);
      if (viewNew == null) {
        break missingId;
      }

      // Reached only when all eight views are non-null; the root cast requires a ConstraintLayout.
      return new NoticeItemBinding((ConstraintLayout) rootView, imageAlert, imageArrow, imageIcon,
          layoutContents, textDes, textTime, textTitle, viewNew);
    }
    // Only reachable through a break, so id is always the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
