/*
 * Wraps an inflated wifi_coach view tree in one object with seven public final fields. Six are
 * views found by id beneath the root; layoutRoot is the root itself. Callers inflate the layout
 * through one of the two inflate methods, which then call bind, or call bind directly on an
 * existing tree. bind resolves each view in order and throws at the first missing id, so a
 * returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class WifiCoachBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final MaterialButton coachWifiButton;
    @androidx.annotation.NonNull
    public final ConstraintLayout coachLayout;
    @androidx.annotation.NonNull
    public final ImageView coachArrow;
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutRoot;
    @androidx.annotation.NonNull
    public final TextView textTitle;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;
    @androidx.annotation.NonNull
    public final ProgressBar wifiMainProgress;

    /**
     * Parameters are named after the layout ids (btnCoachWifi, coach, imageCoachArrow) but are
     * stored as coachWifiButton, coachLayout and coachArrow.
     */
    private WifiCoachBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull MaterialButton btnCoachWifi, @androidx.annotation.NonNull ConstraintLayout coach, @androidx.annotation.NonNull ImageView imageCoachArrow, @androidx.annotation.NonNull ConstraintLayout layoutRoot, @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull Toolbar toolbar, @androidx.annotation.NonNull ProgressBar wifiMainProgress) {
        this.rootView = rootView;
        this.coachWifiButton = btnCoachWifi;
        this.coachLayout = coach;
        this.coachArrow = imageCoachArrow;
        this.layoutRoot = layoutRoot;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.wifiMainProgress = wifiMainProgress;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static WifiCoachBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent supplies layout params, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static WifiCoachBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given false for attaching; parent only supplies layout params, and
        // addView attaches afterwards. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.wifi_coach, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The local id tracks the lookup last tried, so a null falls through to the throw naming that
     * id. Example: if toolbar is missing, id equals R.id.toolbar at the throw.
     */
    @androidx.annotation.NonNull
    public static WifiCoachBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The fields use names that differ from their ids: btn_coach_wifi fills coachWifiButton,
        // coach fills coachLayout, and image_coach_arrow fills coachArrow.
        id = R.id.btn_coach_wifi;
        MaterialButton coachWifiButton = ViewBindings.findChildViewById(rootView, id);
        if (coachWifiButton != null) {
            id = R.id.coach;
            ConstraintLayout coachLayout = ViewBindings.findChildViewById(rootView, id);
            if (coachLayout != null) {
                id = R.id.image_coach_arrow;
                ImageView coachArrow = ViewBindings.findChildViewById(rootView, id);
                if (coachArrow != null) {
                    // The root itself becomes layoutRoot; this cast throws ClassCastException for
                    // a non-ConstraintLayout root, but only after the first three lookups succeed.
                    ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

                    id = R.id.text_title;
                    TextView textTitle = ViewBindings.findChildViewById(rootView, id);
                    if (textTitle != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            id = R.id.wifi_main_progress;
                            ProgressBar wifiMainProgress = ViewBindings.findChildViewById(rootView, id);
                            if (wifiMainProgress != null) {
                                return new WifiCoachBinding((ConstraintLayout) rootView, coachWifiButton, coachLayout, coachArrow, layoutRoot, textTitle, toolbar, wifiMainProgress);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
