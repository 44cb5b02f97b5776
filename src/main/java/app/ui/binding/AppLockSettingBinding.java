/*
 * Connects the app lock settings layout to typed view references. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind finds the frame layout and the
 * toolbar by ID under that root and stores them in the binding with the root. Callers either
 * inflate the layout, or bind a view that was already inflated from the same layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AppLockSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout layoutApplockSetting;

    @NonNull
    public final Toolbar toolbar;

    private AppLockSettingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout layoutApplockSetting, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.layoutApplockSetting = layoutApplockSetting;
        this.toolbar = toolbar;
    }

    @NonNull
    public static AppLockSettingBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so when a lookup returns null the exception names exactly
        // that view. The frame is checked before the toolbar, so if both are absent the message
        // names the frame.
        int id;
        id = R.id.layout_applock_setting;
        FrameLayout layoutApplockSetting = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutApplockSetting != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new AppLockSettingBinding((ConstraintLayout) rootView, layoutApplockSetting, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AppLockSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppLockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root, but
        // attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.app_lock_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
