/*
 * Binds the item layout to references for its four required child views and to its root, which is
 * also exposed as layoutItem. Inflation always goes through bind. bind checks the ids in order and
 * throws, naming the first one that is absent; otherwise it returns an instance whose fields never
 * change.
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

import com.telsarix.v3mobilesecurity.R;

public final class CleanerAppItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * bind casts the view found here to TextView, so the layout must use TextView or a subclass
     * under btn_cleaner_app.
     */
    @NonNull
    public final TextView btnCleanerApp;

    @NonNull
    public final TextView cleanerAppName;

    @NonNull
    public final TextView cleanerAppSize;

    @NonNull
    public final ImageView imageCleanerApp;

    /**
     * Holds the same object as root, so the two fields are interchangeable.
     */
    @NonNull
    public final ConstraintLayout layoutItem;

    private CleanerAppItemBinding(@NonNull ConstraintLayout root, @NonNull TextView btnCleanerApp,
            @NonNull TextView cleanerAppName, @NonNull TextView cleanerAppSize,
            @NonNull ImageView imageCleanerApp, @NonNull ConstraintLayout layoutItem) {
        this.root = root;
        this.btnCleanerApp = btnCleanerApp;
        this.cleanerAppName = cleanerAppName;
        this.cleanerAppSize = cleanerAppSize;
        this.imageCleanerApp = imageCleanerApp;
        this.layoutItem = layoutItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CleanerAppItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CleanerAppItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater only uses parent for LayoutParams; when attachToParent
        // is true, addView is then called on parent, so parent must be non-null.
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CleanerAppItemBinding bind(@NonNull View rootView) {
        // Holds the id last tried, so the message after the block names the view that was absent.
        int id;
        missingId: {
            id = R.id.btn_cleaner_app;
            TextView btnCleanerApp = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnCleanerApp == null) {
                break missingId;
            }

            id = R.id.cleaner_app_name;
            TextView cleanerAppName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cleanerAppName == null) {
                break missingId;
            }

            id = R.id.cleaner_app_size;
            TextView cleanerAppSize = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cleanerAppSize == null) {
                break missingId;
            }

            id = R.id.image_cleaner_app;
            ImageView imageCleanerApp = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageCleanerApp == null) {
                break missingId;
            }

            // The item layout is the root view itself
            ConstraintLayout layoutItem = (ConstraintLayout) rootView;

            // The root is passed twice, as root and as layoutItem. Its cast runs only after the
            // four lookups succeed and throws ClassCastException if the root is not a
            // ConstraintLayout.
            return new CleanerAppItemBinding(layoutItem, btnCleanerApp,
                    cleanerAppName, cleanerAppSize, imageCleanerApp, layoutItem);
        }
        // For example, a missing cleaner_app_size leaves id at R.id.cleaner_app_size, which
        // getResourceName turns into its full package:id/cleaner_app_size name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
