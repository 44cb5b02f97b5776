/*
 * Binds the wifi_speed layout, whose root is a FrameLayout, to typed fields: six text labels,
 * several image views, a progress view, and two ConstraintLayout panels found under
 * exist_wifi_list and no_exist_wifi_list. The inflate overloads feed the inflated root into bind.
 * bind looks up thirteen child IDs in a fixed order and throws NullPointerException naming the
 * first absent one. Otherwise it hands every view to the private constructor. The root must be a
 * FrameLayout for the casts in bind to pass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView;

public final class WifiSpeedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView currentNetworkSpeedTxt;

    @NonNull
    public final TextView currentSpeedResultTxt;

    @NonNull
    public final TextView currentWifiRssiTxt;

    @NonNull
    public final TextView currentWifiSecurityTxt;

    @NonNull
    public final TextView currentWifiSsidTxt;

    @NonNull
    public final TextView currentWifiTxt;

    @NonNull
    public final ConstraintLayout existWifiList;

    /**
     * Same object as the root view. bind fills it from the cast root, not from a child lookup.
     */
    @NonNull
    public final FrameLayout layoutItem;

    @NonNull
    public final ConstraintLayout noExistWifiList;

    @NonNull
    public final ImageView noItemImage;

    @NonNull
    public final TextView noItemText;

    /**
     * Declared as AvdRepeatImageView, so the view with ID progress must be of that class or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AvdRepeatImageView progress;

    @NonNull
    public final ImageView wifiMakeQr;

    @NonNull
    public final ImageView wifiStatusImg;

    /**
     * The fifteen parameters are taken in the order bind passes them, with layoutItem following
     * existWifiList. Swapping same-typed neighbours, such as the six TextViews, would still
     * compile but bind the wrong views.
     */
    private WifiSpeedBinding(@NonNull FrameLayout rootView,
            @NonNull TextView currentNetworkSpeedTxt, @NonNull TextView currentSpeedResultTxt,
            @NonNull TextView currentWifiRssiTxt, @NonNull TextView currentWifiSecurityTxt,
            @NonNull TextView currentWifiSsidTxt, @NonNull TextView currentWifiTxt,
            @NonNull ConstraintLayout existWifiList, @NonNull FrameLayout layoutItem,
            @NonNull ConstraintLayout noExistWifiList, @NonNull ImageView noItemImage,
            @NonNull TextView noItemText, @NonNull AvdRepeatImageView progress,
            @NonNull ImageView wifiMakeQr, @NonNull ImageView wifiStatusImg) {

        this.rootView = rootView;
        this.currentNetworkSpeedTxt = currentNetworkSpeedTxt;
        this.currentSpeedResultTxt = currentSpeedResultTxt;
        this.currentWifiRssiTxt = currentWifiRssiTxt;
        this.currentWifiSecurityTxt = currentWifiSecurityTxt;
        this.currentWifiSsidTxt = currentWifiSsidTxt;
        this.currentWifiTxt = currentWifiTxt;
        this.existWifiList = existWifiList;
        this.layoutItem = layoutItem;
        this.noExistWifiList = noExistWifiList;
        this.noItemImage = noItemImage;
        this.noItemText = noItemText;
        this.progress = progress;
        this.wifiMakeQr = wifiMakeQr;
        this.wifiStatusImg = wifiStatusImg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WifiSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiSpeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here. Attachment is left to addView
        // below, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.wifi_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WifiSpeedBinding bind(@NonNull View rootView) {
        TextView currentNetworkSpeedTxt;
        TextView currentSpeedResultTxt;
        TextView currentWifiRssiTxt;
        TextView currentWifiSecurityTxt;
        TextView currentWifiSsidTxt;
        TextView currentWifiTxt;
        FrameLayout layoutItem;
        ConstraintLayout noExistWifiList;
        ImageView noItemImage;
        TextView noItemText;
        AvdRepeatImageView progress;
        ImageView wifiMakeQr;
        ImageView wifiStatusImg;
        int id = R.id.current_network_speed_txt;

        // A missing view leaves the block with its ID for the error below
        missingId: {
            // ViewBindings.findChildViewById searches rootView's descendants for the ID and yields
            // null when none carries it. The checks run strictly in this order.
            currentNetworkSpeedTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentNetworkSpeedTxt == null) {
                break missingId;
            }
            id = R.id.current_speed_result_txt;
            currentSpeedResultTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentSpeedResultTxt == null) {
                break missingId;
            }
            id = R.id.current_wifi_rssi_txt;
            currentWifiRssiTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentWifiRssiTxt == null) {
                break missingId;
            }
            id = R.id.current_wifi_security_txt;
            currentWifiSecurityTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentWifiSecurityTxt == null) {
                break missingId;
            }
            id = R.id.current_wifi_ssid_txt;
            currentWifiSsidTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentWifiSsidTxt == null) {
                break missingId;
            }
            id = R.id.current_wifi_txt;
            currentWifiTxt = ViewBindings.findChildViewById(rootView, id);
            if (currentWifiTxt == null) {
                break missingId;
            }
            id = R.id.exist_wifi_list;
            // Local to the block, so it is definitely assigned wherever the constructor call below
            // reads it.
            final ConstraintLayout existWifiList =
                ViewBindings.findChildViewById(rootView, id);
            if (existWifiList == null) {
                break missingId;
            }
            // The root cast runs after seven successful lookups, so a missing earlier view is
            // reported before a wrong root type could throw ClassCastException.
            layoutItem = (FrameLayout) rootView;
            id = R.id.no_exist_wifi_list;
            noExistWifiList = ViewBindings.findChildViewById(rootView, id);
            if (noExistWifiList == null) {
                break missingId;
            }
            id = R.id.no_item_image;
            noItemImage = ViewBindings.findChildViewById(rootView, id);
            if (noItemImage == null) {
                break missingId;
            }
            id = R.id.no_item_text;
            noItemText = ViewBindings.findChildViewById(rootView, id);
            if (noItemText == null) {
                break missingId;
            }
            id = R.id.progress;
            progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.wifi_make_qr;
            wifiMakeQr = ViewBindings.findChildViewById(rootView, id);
            if (wifiMakeQr == null) {
                break missingId;
            }
            id = R.id.wifi_status_img;
            wifiStatusImg = ViewBindings.findChildViewById(rootView, id);
            if (wifiStatusImg == null) {
                break missingId;
            }

            // Reached only if all thirteen lookups succeeded. layoutItem and the first argument
            // are the same FrameLayout.
            return new WifiSpeedBinding((FrameLayout) rootView, currentNetworkSpeedTxt,
                    currentSpeedResultTxt, currentWifiRssiTxt, currentWifiSecurityTxt,
                    currentWifiSsidTxt, currentWifiTxt, existWifiList, layoutItem,
                    noExistWifiList, noItemImage, noItemText, progress, wifiMakeQr, wifiStatusImg);
        }
        // Example: with every view present except wifi_make_qr, id was last set to
        // R.id.wifi_make_qr, so the thrown message names that entry and wifi_status_img is never
        // searched.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
