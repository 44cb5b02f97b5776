/*
 * Binds the item_history layout: a ConstraintLayout root holding an icon and three text views for
 * description, time and title. inflate creates the layout and hands it to bind, which looks up
 * image_icon, text_des, text_time and text_title in that order. It throws a NullPointerException
 * naming the first one missing. The constructor is private and called only from bind, so every
 * instance is fully bound.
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

// 기록 항목 뷰 바인딩
public final class ItemHistoryBinding implements ViewBinding {
  // View Fields
  @NonNull private final ConstraintLayout rootLayout;

  /**
   * Fields are renamed from their ids: icon is image_icon, description text_des, time text_time,
   * title text_title.
   */
  @NonNull public final ImageView icon;
  @NonNull public final TextView description;
  @NonNull public final TextView time;
  @NonNull public final TextView title;

  private ItemHistoryBinding(
      @NonNull final ConstraintLayout layoutRoot,
      @NonNull final ImageView ivHistoryItemIcon,
      @NonNull final TextView tvHistoryItemDescription,
      @NonNull final TextView tvHistoryItemTimestamp,
      @NonNull final TextView tvHistoryItemTitle) {
    // Set
    this.rootLayout = layoutRoot;
    this.icon = ivHistoryItemIcon;
    this.description = tvHistoryItemDescription;
    this.time = tvHistoryItemTimestamp;
    this.title = tvHistoryItemTitle;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes a null parent and no attachment; the root then has no container layout params until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.item_history, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // The view is added only here, never by the inflater; a true attachToParent requires a
      // non-null parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * Works on any view already inflated from item_history, so an existing item view can be bound
   * again without a new inflate.
   */
  @NonNull
  public static ItemHistoryBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      int viewId = R.id.image_icon;
      // The order of these four lookups decides which id the exception reports when several are
      // missing.
      final ImageView ivHistoryItemIcon = ViewBindings.findChildViewById(view, viewId);
      if (ivHistoryItemIcon == null) {
        // getResourceName gives the readable resource name for the message, and break then jumps
        // past the return to the throw.
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_des;
      final TextView tvHistoryItemDescription = ViewBindings.findChildViewById(view, viewId);
      if (tvHistoryItemDescription == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_time;
      final TextView tvHistoryItemTimestamp = ViewBindings.findChildViewById(view, viewId);
      if (tvHistoryItemTimestamp == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_title;
      final TextView tvHistoryItemTitle = ViewBindings.findChildViewById(view, viewId);
      if (tvHistoryItemTitle == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new ItemHistoryBinding(
          (ConstraintLayout) view,
          ivHistoryItemIcon,
          tvHistoryItemDescription,
          tvHistoryItemTimestamp,
          tvHistoryItemTitle);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, cast to ConstraintLayout after all four children were
    // found.
    return rootLayout;
  }
}
