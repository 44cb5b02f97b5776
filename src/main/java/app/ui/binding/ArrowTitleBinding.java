/*
 * Holds typed references to the views of the arrowTitle layout: a ConstraintLayout root, an arrow
 * image, a click area, a title text and a bottom view. Both inflate overloads end in bind. bind
 * looks up each child by id and calls the private constructor only after all four are found, so
 * every instance has all four fields set. If a child is absent, bind throws NullPointerException
 * instead of returning a binding.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;

public final class ArrowTitleBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView arrow;

  @androidx.annotation.NonNull
  public final android.view.View clickLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView title;

  @androidx.annotation.NonNull
  public final android.view.View viewBottom;

  private ArrowTitleBinding(@androidx.annotation.NonNull
  androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull
      android.widget.ImageView arrow, @androidx.annotation.NonNull
      android.view.View clicklayout, @androidx.annotation.NonNull
      android.widget.TextView title, @androidx.annotation.NonNull
      android.view.View viewBottom) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.clickLayout = clicklayout;
    this.title = title;
    this.viewBottom = viewBottom;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ArrowTitleBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ArrowTitleBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater, @androidx.annotation.Nullable
  android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout root rather than parent, so bind
    // receives the layout itself. Attaching is done by hand afterwards, only when the caller asks
    // for it.
    android.view.View root = inflater.inflate(R.layout.arrowTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ArrowTitleBinding bind(@androidx.annotation.NonNull
  android.view.View rootView) {
    int id;
    // Lookups run in a fixed order inside this labeled block. Each assignment to id comes before
    // its search, so a break leaves id holding the id that was not found, and the error names the
    // first absent view. For example, if arrow and clickLayout are found but title is not, the
    // message ends with title's resource name and viewBottom is never searched.
    missingId: {
      id = R.id.arrow;
      android.widget.ImageView arrow = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clickLayout;
      android.view.View clickLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      android.view.View viewBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. Casting rootView throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ArrowTitleBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, arrow,
          clickLayout, title, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
