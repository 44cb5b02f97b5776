/*
 * Binds the preference_item layout, a LinearLayout root holding an ImageView and two TextViews.
 * bind finds them by the platform IDs android.R.id.icon, summary and title, not by IDs from the
 * app's own R class. It builds the binding only when all three are present.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class PreferenceItemBinding3 implements androidx.viewbinding.ViewBinding {
  /**
   * Filled by casting the root in bind, so the layout root must be a LinearLayout or binding fails
   * with ClassCastException.
   */
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final TextView summary;

  @androidx.annotation.NonNull
  public final TextView title;

  private PreferenceItemBinding3(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull TextView summary,
      @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PreferenceItemBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, leaving the root unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PreferenceItemBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.preference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PreferenceItemBinding3 bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // These IDs come from android.R, so getResourceName reports them in the android package
      // rather than the app's.
      id = android.R.id.icon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PreferenceItemBinding3((LinearLayout) rootView, icon, summary, title);
    }
    // Example: if no summary view exists, the icon lookup passes, id stays android.R.id.summary,
    // and the message ends with "android:id/summary".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
