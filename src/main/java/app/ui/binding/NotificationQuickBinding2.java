/*
 * Holds typed references for a quick-control layout made of six numbered slots, 0 to 5, plus one
 * scan slot; each slot has a container, an icon and a label. bind resolves all containers first,
 * then all icons, then all labels, and throws on the first required id that is absent. Only the
 * scan label may be missing, in which case it is stored as null. Both inflate overloads end in
 * bind, and an instance's references never change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

public final class NotificationQuickBinding2 implements androidx.viewbinding.ViewBinding {
    /**
     * Top-level view; bind casts the view it receives, so the layout root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Container of slot 0. Slots 1 to 5 follow the same pattern, and the same index links a
     * container to its image and text fields.
     */
    @NonNull
    public final LinearLayout btnNotificationQuick0;

    @NonNull
    public final LinearLayout btnNotificationQuick1;

    @NonNull
    public final LinearLayout btnNotificationQuick2;

    @NonNull
    public final LinearLayout btnNotificationQuick3;

    @NonNull
    public final LinearLayout btnNotificationQuick4;

    @NonNull
    public final LinearLayout btnNotificationQuick5;

    /**
     * The scan container is kept as a plain View, unlike the numbered LinearLayout containers, so
     * bind does no cast and any view class is accepted under this id.
     */
    @NonNull
    public final View btnNotificationQuickScan;

    /**
     * Icon of slot 0; all seven icons, including the scan icon, must be present or bind throws.
     */
    @NonNull
    public final ImageView imageNotificationQuick0;

    @NonNull
    public final ImageView imageNotificationQuick1;

    @NonNull
    public final ImageView imageNotificationQuick2;

    @NonNull
    public final ImageView imageNotificationQuick3;

    @NonNull
    public final ImageView imageNotificationQuick4;

    @NonNull
    public final ImageView imageNotificationQuick5;

    /**
     * Unlike the scan label, the scan icon is required; if it is absent, bind stops.
     */
    @NonNull
    public final ImageView imageNotificationQuickScan;

    /**
     * Label of slot 0; labels are the last group bind resolves.
     */
    @NonNull
    public final TextView textNotificationQuick0;

    @NonNull
    public final TextView textNotificationQuick1;

    @NonNull
    public final TextView textNotificationQuick2;

    @NonNull
    public final TextView textNotificationQuick3;

    @NonNull
    public final TextView textNotificationQuick4;

    @NonNull
    public final TextView textNotificationQuick5;

    /**
     * The only nullable reference. It is null whenever the layout lacks
     * text_notification_quick_scan, so callers must check it before use.
     */
    @Nullable
    public final TextView textNotificationQuickScan;

    /**
     * Private and called only from bind, which has already checked every argument except the last;
     * the constructor stores the references without validation.
     */
    private NotificationQuickBinding2(@NonNull LinearLayout root,
            @NonNull LinearLayout btnNotificationQuick0,
            @NonNull LinearLayout btnNotificationQuick1,
            @NonNull LinearLayout btnNotificationQuick2,
            @NonNull LinearLayout btnNotificationQuick3,
            @NonNull LinearLayout btnNotificationQuick4,
            @NonNull LinearLayout btnNotificationQuick5,
            @NonNull View btnNotificationQuickScan,
            @NonNull ImageView imageNotificationQuick0,
            @NonNull ImageView imageNotificationQuick1,
            @NonNull ImageView imageNotificationQuick2,
            @NonNull ImageView imageNotificationQuick3,
            @NonNull ImageView imageNotificationQuick4,
            @NonNull ImageView imageNotificationQuick5,
            @NonNull ImageView imageNotificationQuickScan,
            @NonNull TextView textNotificationQuick0, @NonNull TextView textNotificationQuick1,
            @NonNull TextView textNotificationQuick2, @NonNull TextView textNotificationQuick3,
            @NonNull TextView textNotificationQuick4, @NonNull TextView textNotificationQuick5,
            @Nullable TextView textNotificationQuickScan) {
        this.root = root;
        this.btnNotificationQuick0 = btnNotificationQuick0;
        this.btnNotificationQuick1 = btnNotificationQuick1;
        this.btnNotificationQuick2 = btnNotificationQuick2;
        this.btnNotificationQuick3 = btnNotificationQuick3;
        this.btnNotificationQuick4 = btnNotificationQuick4;
        this.btnNotificationQuick5 = btnNotificationQuick5;
        this.btnNotificationQuickScan = btnNotificationQuickScan;
        this.imageNotificationQuick0 = imageNotificationQuick0;
        this.imageNotificationQuick1 = imageNotificationQuick1;
        this.imageNotificationQuick2 = imageNotificationQuick2;
        this.imageNotificationQuick3 = imageNotificationQuick3;
        this.imageNotificationQuick4 = imageNotificationQuick4;
        this.imageNotificationQuick5 = imageNotificationQuick5;
        this.imageNotificationQuickScan = imageNotificationQuickScan;
        this.textNotificationQuick0 = textNotificationQuick0;
        this.textNotificationQuick1 = textNotificationQuick1;
        this.textNotificationQuick2 = textNotificationQuick2;
        this.textNotificationQuick3 = textNotificationQuick3;
        this.textNotificationQuick4 = textNotificationQuick4;
        this.textNotificationQuick5 = textNotificationQuick5;
        this.textNotificationQuickScan = textNotificationQuickScan;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached and without LayoutParams from any parent, for callers that add the root
     * themselves.
     */
    @NonNull
    public static NotificationQuickBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach, so it returns the inflated layout itself. Attaching,
     * when requested, is a separate addView that requires parent to be non-null.
     */
    @NonNull
    public static NotificationQuickBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.noti_control_quick_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationQuickBinding2 bind(@NonNull View rootView) {
        // Declared outside the block so the code after it can read the id whose lookup failed.
        int id;
        // The lookup order decides which id is reported when several are absent: containers 0 to 5
        // and scan, then icons, then labels. For example, a layout lacking both
        // image_notification_quick_2 and text_notification_quick_0 reports
        // image_notification_quick_2, because icons are checked first.
        missingId: {
            id = R.id.btn_notification_quick_0;
            LinearLayout btnNotificationQuick0 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick0 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_1;
            LinearLayout btnNotificationQuick1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick1 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_2;
            LinearLayout btnNotificationQuick2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick2 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_3;
            LinearLayout btnNotificationQuick3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick3 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_4;
            LinearLayout btnNotificationQuick4 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick4 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_5;
            LinearLayout btnNotificationQuick5 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuick5 == null) {
                break missingId;
            }

            id = R.id.btn_notification_quick_scan;
            // No cast here, matching the plain View type of the field.
            View btnNotificationQuickScan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationQuickScan == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_0;
            ImageView imageNotificationQuick0 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick0 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_1;
            ImageView imageNotificationQuick1 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick1 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_2;
            ImageView imageNotificationQuick2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick2 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_3;
            ImageView imageNotificationQuick3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick3 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_4;
            ImageView imageNotificationQuick4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick4 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_5;
            ImageView imageNotificationQuick5 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuick5 == null) {
                break missingId;
            }

            id = R.id.image_notification_quick_scan;
            ImageView imageNotificationQuickScan = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageNotificationQuickScan == null) {
                break missingId;
            }

            // Labels are looked up only after every container and icon has been found.
            id = R.id.text_notification_quick_0;
            TextView textNotificationQuick0 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick0 == null) {
                break missingId;
            }

            id = R.id.text_notification_quick_1;
            TextView textNotificationQuick1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick1 == null) {
                break missingId;
            }

            id = R.id.text_notification_quick_2;
            TextView textNotificationQuick2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick2 == null) {
                break missingId;
            }

            id = R.id.text_notification_quick_3;
            TextView textNotificationQuick3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick3 == null) {
                break missingId;
            }

            id = R.id.text_notification_quick_4;
            TextView textNotificationQuick4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick4 == null) {
                break missingId;
            }

            id = R.id.text_notification_quick_5;
            TextView textNotificationQuick5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textNotificationQuick5 == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            TextView textNotificationQuickScan = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_notification_quick_scan);

            // The optional lookup passes its id directly and never assigns id, so the scan label
            // can never be named in the exception; when it is absent, it reaches the constructor
            // as null.
            return new NotificationQuickBinding2((LinearLayout) rootView, btnNotificationQuick0, btnNotificationQuick1, btnNotificationQuick2, btnNotificationQuick3, btnNotificationQuick4, btnNotificationQuick5, btnNotificationQuickScan, imageNotificationQuick0, imageNotificationQuick1, imageNotificationQuick2, imageNotificationQuick3, imageNotificationQuick4, imageNotificationQuick5, imageNotificationQuickScan, textNotificationQuick0, textNotificationQuick1, textNotificationQuick2, textNotificationQuick3, textNotificationQuick4, textNotificationQuick5, textNotificationQuickScan);
        }
        // Reached only through a break; id still holds the failed lookup, which getResourceName
        // expands to its package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
