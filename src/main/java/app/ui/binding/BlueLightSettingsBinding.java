/*
 * Binds the blue_light_settings layout to typed references for its apply and close buttons and
 * their labels, two app-specific controller views and a SeekBar. The inflate methods feed the
 * inflated root into bind, which can also wrap an existing view. bind verifies seven children in
 * sequence, keeping in id the one being checked, and throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenBackgroundControllerView;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenBlueLightControllerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class BlueLightSettingsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final MaterialButton applyButton;
    @androidx.annotation.NonNull
    public final MaterialTextView applyText;
    /**
     * Declared as an app-specific view class, so the layout must use exactly this class, or a
     * subclass, under background_layout, or the cast in bind throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final SecureScreenBackgroundControllerView backgroundLayout;
    /**
     * Same rule as backgroundLayout: the view under blue_light_layout must be this class or a
     * subclass of it.
     */
    @androidx.annotation.NonNull
    public final SecureScreenBlueLightControllerView blueLightLayout;
    @androidx.annotation.NonNull
    public final MaterialButton closeButton;
    @androidx.annotation.NonNull
    public final MaterialTextView closeText;
    @androidx.annotation.NonNull
    public final SeekBar seekBar;

    private BlueLightSettingsBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull MaterialButton applyButton, @androidx.annotation.NonNull MaterialTextView applyText, @androidx.annotation.NonNull SecureScreenBackgroundControllerView backgroundLayout, @androidx.annotation.NonNull SecureScreenBlueLightControllerView blueLightLayout, @androidx.annotation.NonNull MaterialButton closeButton, @androidx.annotation.NonNull MaterialTextView closeText, @androidx.annotation.NonNull SeekBar seekBar) {
        this.root = rootView;
        this.applyButton = applyButton;
        this.applyText = applyText;
        this.backgroundLayout = backgroundLayout;
        this.blueLightLayout = blueLightLayout;
        this.closeButton = closeButton;
        this.closeText = closeText;
        this.seekBar = seekBar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static BlueLightSettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BlueLightSettingsBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater; the parent only provides layout
        // parameters, and addView attaches the root when requested.
        View root = inflater.inflate(R.layout.blue_light_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static BlueLightSettingsBinding bind(@androidx.annotation.NonNull View rootView) {
        // The checks run apply_button, apply_text, background_layout, blue_light_layout,
        // close_button, close_text, seek_bar. Reordering them changes which ID is reported when
        // more than one child is missing.
        int id = R.id.apply_button;
        MaterialButton applyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (applyButton != null) {
            id = R.id.apply_text;
            MaterialTextView applyText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (applyText != null) {
                id = R.id.background_layout;
                // findChildViewById returns a plain View; the cast to the controller class happens
                // here, before the null check, and a null result passes the cast unchanged.
                SecureScreenBackgroundControllerView backgroundLayout = (SecureScreenBackgroundControllerView) ViewBindings.findChildViewById(rootView, id);
                if (backgroundLayout != null) {
                    id = R.id.blue_light_layout;
                    SecureScreenBlueLightControllerView blueLightLayout = (SecureScreenBlueLightControllerView) ViewBindings.findChildViewById(rootView, id);
                    if (blueLightLayout != null) {
                        id = R.id.close_button;
                        MaterialButton closeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (closeButton != null) {
                            id = R.id.close_text;
                            MaterialTextView closeText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                            if (closeText != null) {
                                id = R.id.seek_bar;
                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                                if (seekBar != null) {
                                    // The root must be a ConstraintLayout; the cast is tried only
                                    // after all seven children are found.
                                    return new BlueLightSettingsBinding((ConstraintLayout) rootView, applyButton, applyText, backgroundLayout, blueLightLayout, closeButton, closeText, seekBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with seek_bar absent and the rest present, id still holds R.id.seek_bar and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
