/*
 * Inflates or wraps the wifi_item layout and exposes the text views connectWifi, textRssi,
 * textSecurity and wifiSsid, the image imageWifi, two plain views, and the layout itself. inflate
 * builds the tree and passes it to bind. bind looks up seven children by id in a fixed order and
 * takes the root itself as layoutItem. It throws naming the first missing child, so any binding it
 * returns has every field set.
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

public final class WifiItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView connectWifi;

    @NonNull
    public final ImageView imageWifi;

    /**
     * The same object that getRoot returns, because bind assigns the cast rootView to both.
     */
    @NonNull
    public final ConstraintLayout layoutItem;

    @NonNull
    public final TextView textRssi;

    @NonNull
    public final TextView textSecurity;

    /**
     * viewBottom and viewStartPoint are typed only as View, so only base View methods are
     * available through them without a cast.
     */
    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewStartPoint;

    @NonNull
    public final TextView wifiSsid;

    private WifiItemBinding(
            @NonNull ConstraintLayout rootView, @NonNull TextView connectWifi,
            @NonNull ImageView imageWifi, @NonNull ConstraintLayout layoutItem,
            @NonNull TextView textRssi, @NonNull TextView textSecurity, @NonNull View viewBottom,
            @NonNull View viewStartPoint, @NonNull TextView wifiSsid) {
        this.root = rootView;
        this.connectWifi = connectWifi;
        this.imageWifi = imageWifi;
        this.layoutItem = layoutItem;
        this.textRssi = textRssi;
        this.textSecurity = textSecurity;
        this.viewBottom = viewBottom;
        this.viewStartPoint = viewStartPoint;
        this.wifiSsid = wifiSsid;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WifiItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation does not attach, and parent only provides layout params. attachToParent true
        // with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.wifi_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WifiItemBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.connect_wifi;
            TextView connectWifi = ViewBindings.findChildViewById(rootView, id);
            if (connectWifi == null) {
                break missingId;
            }

            id = R.id.image_wifi;
            ImageView imageWifi = ViewBindings.findChildViewById(rootView, id);
            if (imageWifi == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it cannot trigger the missing-view
            // path. A root that is not a ConstraintLayout throws ClassCastException here instead.
            ConstraintLayout layoutItem = (ConstraintLayout) rootView;

            id = R.id.text_rssi;
            TextView textRssi = ViewBindings.findChildViewById(rootView, id);
            if (textRssi == null) {
                break missingId;
            }

            id = R.id.text_security;
            TextView textSecurity = ViewBindings.findChildViewById(rootView, id);
            if (textSecurity == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.view_start_point;
            View viewStartPoint = ViewBindings.findChildViewById(rootView, id);
            if (viewStartPoint == null) {
                break missingId;
            }

            id = R.id.wifi_ssid;
            TextView wifiSsid = ViewBindings.findChildViewById(rootView, id);
            if (wifiSsid == null) {
                break missingId;
            }

            return new WifiItemBinding((ConstraintLayout) rootView, connectWifi, imageWifi,
                    layoutItem, textRssi, textSecurity, viewBottom, viewStartPoint, wifiSsid);
        }
        // id names the lookup that broke out. For example, if every view up to text_security
        // exists but view_bottom is absent, the message names view_bottom, and view_start_point
        // and wifi_ssid are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
