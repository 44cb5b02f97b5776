/*
 * Holds direct references to the views of the app_lock_item layout: an icon, a name label and a
 * checkbox under a ConstraintLayout root. Both inflate overloads create the view tree and pass it
 * to bind. bind looks up the three children by ID in a fixed order and builds an instance only
 * when all of them are found; otherwise it throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppLockItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView appIcon;

    @androidx.annotation.NonNull
    public final TextView appName;

    @androidx.annotation.NonNull
    public final CheckBox lockToggle;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field is ever null.
     */
    private AppLockItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                               @androidx.annotation.NonNull ImageView appIcon,
                               @androidx.annotation.NonNull TextView appName,
                               @androidx.annotation.NonNull CheckBox lockToggle) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.lockToggle = lockToggle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static AppLockItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AppLockItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params, but attachment
        // is left false so the returned view is the layout root rather than the parent; when
        // attachment is requested, addView does it afterwards.
        View root = inflater.inflate(R.layout.app_lock_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AppLockItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup, so if a lookup fails, the value left in id is the
        // missing view's ID, which the error message below uses.
        int id = R.id.app_icon;
        ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.app_name;
            TextView appName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appName != null) {
                id = R.id.lock_toggle;
                CheckBox lockToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                if (lockToggle != null) {
                    return new AppLockItemBinding((ConstraintLayout) rootView, appIcon, appName, lockToggle);
                }
            }
        }
        // For example, if only the checkbox is absent, id still holds R.id.lock_toggle and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
