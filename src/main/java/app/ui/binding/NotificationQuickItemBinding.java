/*
 * Gives typed access to the views of the notification_quick_item layout. The layout has six
 * numbered quick slots, 0 to 5, and a scan slot; each slot has a LinearLayout container, an
 * ImageView and a TextView. There are also title, summary and widget_frame views that use the
 * platform's android.R ids. bind resolves all 24 children in a fixed order and either fills every
 * field or throws naming the first absent id. The inflate methods only build the view tree and
 * pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.R;

/**
 * The private constructor leaves bind as the only way to get an instance, so a caller never sees a
 * binding with an unset field.
 */
public final class NotificationQuickItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout there, so the layout's top element must be a
   * LinearLayout.
   */
  @androidx.annotation.NonNull
  private final LinearLayout root;

  /**
   * quickButton0 to quickButton5 are the slot containers. A slot number links a container, an icon
   * and a text: for example, slot 3 is quickButton3, quickIcon3 and quickText3, found under
   * btn_notification_quick3, image_notification_quick3 and text_notification_quick3.
   */
  @androidx.annotation.NonNull
  public final LinearLayout quickButton0;

  @androidx.annotation.NonNull
  public final LinearLayout quickButton1;

  @androidx.annotation.NonNull
  public final LinearLayout quickButton2;

  @androidx.annotation.NonNull
  public final LinearLayout quickButton3;

  @androidx.annotation.NonNull
  public final LinearLayout quickButton4;

  @androidx.annotation.NonNull
  public final LinearLayout quickButton5;

  /**
   * The scan slot's container, separate from the six numbered slots and found under
   * btn_notification_quick_scan.
   */
  @androidx.annotation.NonNull
  public final LinearLayout quickButtonScan;

  /**
   * quickIcon0 to quickIcon5 follow the same slot numbering as the containers and texts.
   */
  @androidx.annotation.NonNull
  public final ImageView quickIcon0;

  @androidx.annotation.NonNull
  public final ImageView quickIcon1;

  @androidx.annotation.NonNull
  public final ImageView quickIcon2;

  @androidx.annotation.NonNull
  public final ImageView quickIcon3;

  @androidx.annotation.NonNull
  public final ImageView quickIcon4;

  @androidx.annotation.NonNull
  public final ImageView quickIcon5;

  @androidx.annotation.NonNull
  public final ImageView quickIconScan;

  /**
   * A TextView found under image_notification_quick_scan_text and declared as TextView, so the
   * view in the layout must be one.
   */
  @androidx.annotation.NonNull
  public final TextView quickScanText;

  /**
   * Looked up under android.R.id.summary, not an id of the app's own R, so the layout must declare
   * this view with the platform id.
   */
  @androidx.annotation.NonNull
  public final TextView summary;

  @androidx.annotation.NonNull
  public final TextView quickText0;

  @androidx.annotation.NonNull
  public final TextView quickText1;

  @androidx.annotation.NonNull
  public final TextView quickText2;

  @androidx.annotation.NonNull
  public final TextView quickText3;

  @androidx.annotation.NonNull
  public final TextView quickText4;

  @androidx.annotation.NonNull
  public final TextView quickText5;

  /**
   * Uses the platform id android.R.id.title, as summary does.
   */
  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * A LinearLayout found under the platform id android.R.id.widget_frame, so the layout must give
   * that id to a LinearLayout.
   */
  @androidx.annotation.NonNull
  public final LinearLayout widgetFrame;

  /**
   * Takes all 24 views plus the root and renames them. btnNotificationQuickN becomes quickButtonN,
   * imageNotificationQuickN becomes quickIconN and textNotificationQuickN becomes quickTextN. The
   * scan views become quickButtonScan, quickIconScan and quickScanText.
   */
  private NotificationQuickItemBinding(@androidx.annotation.NonNull final LinearLayout rootView,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick0,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick1,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick2,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick3,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick4,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuick5,
      @androidx.annotation.NonNull final LinearLayout btnNotificationQuickScan,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick0,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick1,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick2,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick3,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick4,
      @androidx.annotation.NonNull final ImageView imageNotificationQuick5,
      @androidx.annotation.NonNull final ImageView imageNotificationQuickScan,
      @androidx.annotation.NonNull final TextView imageNotificationQuickScanText,
      @androidx.annotation.NonNull final TextView summary,
      @androidx.annotation.NonNull final TextView textNotificationQuick0,
      @androidx.annotation.NonNull final TextView textNotificationQuick1,
      @androidx.annotation.NonNull final TextView textNotificationQuick2,
      @androidx.annotation.NonNull final TextView textNotificationQuick3,
      @androidx.annotation.NonNull final TextView textNotificationQuick4,
      @androidx.annotation.NonNull final TextView textNotificationQuick5,
      @androidx.annotation.NonNull final TextView title,
      @androidx.annotation.NonNull final LinearLayout widgetFrame) {
    this.root = rootView;
    this.quickButton0 = btnNotificationQuick0;
    this.quickButton1 = btnNotificationQuick1;
    this.quickButton2 = btnNotificationQuick2;
    this.quickButton3 = btnNotificationQuick3;
    this.quickButton4 = btnNotificationQuick4;
    this.quickButton5 = btnNotificationQuick5;
    this.quickButtonScan = btnNotificationQuickScan;
    this.quickIcon0 = imageNotificationQuick0;
    this.quickIcon1 = imageNotificationQuick1;
    this.quickIcon2 = imageNotificationQuick2;
    this.quickIcon3 = imageNotificationQuick3;
    this.quickIcon4 = imageNotificationQuick4;
    this.quickIcon5 = imageNotificationQuick5;
    this.quickIconScan = imageNotificationQuickScan;
    this.quickScanText = imageNotificationQuickScanText;
    this.summary = summary;
    this.quickText0 = textNotificationQuick0;
    this.quickText1 = textNotificationQuick1;
    this.quickText2 = textNotificationQuick2;
    this.quickText3 = textNotificationQuick3;
    this.quickText4 = textNotificationQuick4;
    this.quickText5 = textNotificationQuick5;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks the children up in this order: seven containers, seven icons, the scan text, summary,
   * six texts, title, then widget_frame. The first null ends the search, so only one absent id is
   * ever reported. For example, if image_notification_quick2 and text_notification_quick4 are both
   * absent, the lookups stop at the icon, and its name is the one the exception shows.
   */
  @androidx.annotation.NonNull
  public static NotificationQuickItemBinding bind(@androidx.annotation.NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every break leaves this block before the return, so falling through to the code after it
    // means a required child was not found.
    missingId: {
      id = R.id.btn_notification_quick0;
      final LinearLayout btnNotificationQuick0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick0 == null) {
        break missingId;
      }

      id = R.id.btn_notification_quick1;
      final LinearLayout btnNotificationQuick1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick1 == null) {
        break missingId;
      }

      id = R.id.btn_notification_quick2;
      final LinearLayout btnNotificationQuick2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick2 == null) {
        break missingId;
      }

      id = R.id.btn_notification_quick3;
      final LinearLayout btnNotificationQuick3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick3 == null) {
        break missingId;
      }

      id = R.id.btn_notification_quick4;
      final LinearLayout btnNotificationQuick4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick4 == null) {
        break missingId;
      }

      id = R.id.btn_notification_quick5;
      final LinearLayout btnNotificationQuick5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuick5 == null) {
        break missingId;
      }

      // The scan container comes after the six numbered containers, so a layout missing one of
      // those is reported before the scan slot is checked.
      id = R.id.btn_notification_quick_scan;
      final LinearLayout btnNotificationQuickScan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationQuickScan == null) {
        break missingId;
      }

      id = R.id.image_notification_quick0;
      final ImageView imageNotificationQuick0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick0 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick1;
      final ImageView imageNotificationQuick1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick1 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick2;
      final ImageView imageNotificationQuick2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick2 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick3;
      final ImageView imageNotificationQuick3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick3 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick4;
      final ImageView imageNotificationQuick4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick4 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick5;
      final ImageView imageNotificationQuick5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuick5 == null) {
        break missingId;
      }

      id = R.id.image_notification_quick_scan;
      final ImageView imageNotificationQuickScan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuickScan == null) {
        break missingId;
      }

      // The scan text is the only TextView checked between the icons and the summary; its id
      // starts with image_ even though its declared type is TextView.
      id = R.id.image_notification_quick_scan_text;
      final TextView imageNotificationQuickScanText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationQuickScanText == null) {
        break missingId;
      }

      // android.R.id.summary belongs to the platform's resources, so the name built for the
      // exception comes from the android package rather than the app's.
      id = android.R.id.summary;
      final TextView summary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.text_notification_quick0;
      final TextView textNotificationQuick0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick0 == null) {
        break missingId;
      }

      id = R.id.text_notification_quick1;
      final TextView textNotificationQuick1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick1 == null) {
        break missingId;
      }

      id = R.id.text_notification_quick2;
      final TextView textNotificationQuick2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick2 == null) {
        break missingId;
      }

      id = R.id.text_notification_quick3;
      final TextView textNotificationQuick3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick3 == null) {
        break missingId;
      }

      id = R.id.text_notification_quick4;
      final TextView textNotificationQuick4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick4 == null) {
        break missingId;
      }

      id = R.id.text_notification_quick5;
      final TextView textNotificationQuick5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNotificationQuick5 == null) {
        break missingId;
      }

      id = android.R.id.title;
      final TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // widget_frame is checked last, so its absence is reported only when every other child
      // exists.
      id = android.R.id.widget_frame;
      final LinearLayout widgetFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout. A root of another class passes every lookup and then fails
      // here with ClassCastException.
      return new NotificationQuickItemBinding((LinearLayout) rootView, btnNotificationQuick0,
          btnNotificationQuick1, btnNotificationQuick2, btnNotificationQuick3,
          btnNotificationQuick4, btnNotificationQuick5, btnNotificationQuickScan,
          imageNotificationQuick0, imageNotificationQuick1, imageNotificationQuick2,
          imageNotificationQuick3, imageNotificationQuick4, imageNotificationQuick5,
          imageNotificationQuickScan, imageNotificationQuickScanText, summary, textNotificationQuick0,
          textNotificationQuick1, textNotificationQuick2, textNotificationQuick3,
          textNotificationQuick4, textNotificationQuick5, title, widgetFrame);
    }
    // getResourceName turns id into its package:type/entry form, which works for both app ids and
    // the android.R ids used above.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static NotificationQuickItemBinding inflate(@androidx.annotation.NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NotificationQuickItemBinding inflateWithParent(@androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passes false so inflate returns the layout root itself. A non-null parent still decides
    // which layout parameters that root receives.
    final View view = inflater.inflate(R.layout.notification_quick_item, parent, false);
    // Adds the view only on request. A true attachToParent with a null parent fails at addView,
    // because parent is not checked first.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
