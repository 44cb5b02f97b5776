/*
 * Binds the wifi_add layout to a ConstraintLayout root and nine required children: two Buttons, an
 * AppCompatButton, a FrameLayout, three TextViews, a ProgressBar and a ListView. inflate creates
 * the tree and passes it to bind. bind resolves the ids in alphabetical order from add_btn to
 * wifi_list and throws a NullPointerException naming the first one missing. Only a complete set of
 * views reaches the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button addButton;

    @NonNull
    public final Button cancelButton;

    /**
     * Declared as AppCompatButton rather than Button, so the cast in bind requires the view at
     * custom_add to be an AppCompatButton.
     */
    @NonNull
    public final AppCompatButton customAddButton;

    /**
     * wifiList, noWifiText and progressBar are looked up from rootView, not from this frame, so
     * they are found wherever they sit under the root.
     */
    @NonNull
    public final FrameLayout wifiFrame;

    @NonNull
    public final TextView noWifiText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    /**
     * A ListView takes its rows from a ListAdapter. This class sets none, so the list stays empty
     * until a caller supplies one.
     */
    @NonNull
    public final ListView wifiList;

    /**
     * The order must match the call at the end of bind. Two parameters are Button and three are
     * TextView, so swapping two of the same type still compiles but binds the wrong view.
     */
    private WifiAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton, @NonNull Button cancelButton, @NonNull AppCompatButton customAddButton, @NonNull FrameLayout wifiFrame, @NonNull TextView noWifiText, @NonNull ProgressBar progressBar, @NonNull TextView descriptionText, @NonNull TextView titleText, @NonNull ListView wifiList) {
        this.root = rootView;
        this.addButton = addButton;
        this.cancelButton = cancelButton;
        this.customAddButton = customAddButton;
        this.wifiFrame = wifiFrame;
        this.noWifiText = noWifiText;
        this.progressBar = progressBar;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.wifiList = wifiList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WifiAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to derive layout params. The separate addView does the attaching, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.wifi_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WifiAddBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.add_btn;
        Button addButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.cancel_btn;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.custom_add;
        AppCompatButton customAddButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (customAddButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.frame_wifi;
        FrameLayout wifiFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (wifiFrame == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.no_wifi_list;
        // The view at no_wifi_list is cast to TextView. Any other class at that id throws
        // ClassCastException rather than reporting a missing view.
        TextView noWifiText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (noWifiText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.progressbar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // text_des is also bound in IconDescBinding. The lookup stays within this rootView, so
        // each binding finds the view from its own layout.
        id = R.id.text_des;
        TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.text_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.wifi_list;
        ListView wifiList = (ListView) ViewBindings.findChildViewById(rootView, id);
        if (wifiList == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // All nine lookups succeeded by this point. The root must be a ConstraintLayout for the
        // cast to pass.
        return new WifiAddBinding((ConstraintLayout) rootView, addButton, cancelButton, customAddButton, wifiFrame, noWifiText, progressBar, descriptionText, titleText, wifiList);
    }
}
