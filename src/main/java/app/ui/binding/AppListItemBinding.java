/*
 * Binds the app_list_item layout, one row with an icon, a name and a lock CheckBox, to typed
 * references. Inflation goes through inflateWithParent into bind, and bind can also wrap a row
 * view inflated elsewhere. Each required child is checked in turn, and the first one missing ends
 * the lookup with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AppListItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView appIcon;
    @androidx.annotation.NonNull
    public final TextView appName;
    /**
     * Holds the same object as root, because bind passes the root view for both.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout applistLayout;
    @androidx.annotation.NonNull
    public final CheckBox lockToggle;

    private AppListItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView appIcon, @androidx.annotation.NonNull TextView appName, @androidx.annotation.NonNull ConstraintLayout applistLayout, @androidx.annotation.NonNull CheckBox lockToggle) {
        this.root = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.applistLayout = applistLayout;
        this.lockToggle = lockToggle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static AppListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AppListItemBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; addView attaches the row afterwards, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.app_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AppListItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Children are looked up in the fixed order icon, name, lock toggle; id always holds the
        // ID of the lookup in progress.
        int id = R.id.app_icon;
        ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.app_name;
            TextView appName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appName != null) {
                // The root is cast only after icon and name are found. So a missing icon or name
                // is reported as a missing view even when the root is not a ConstraintLayout.
                ConstraintLayout applistLayout = (ConstraintLayout) rootView;
                id = R.id.lock_toggle;
                CheckBox lockToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                if (lockToggle != null) {
                    // The root appears twice, as root and as applistLayout, so both fields name
                    // the same view.
                    return new AppListItemBinding(applistLayout, appIcon, appName, applistLayout, lockToggle);
                }
            }
        }
        // Reached when any lookup returns null; for example, a missing lock_toggle leaves id at
        // R.id.lock_toggle, and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
