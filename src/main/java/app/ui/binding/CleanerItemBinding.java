/*
 * Binds the views of the cleaner_item layout into typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads end in bind. bind looks up each required child by ID in
 * a fixed order, stops at the first one that is absent and throws with that resource's name.
 * Otherwise it builds the binding through the private constructor. The root must be a
 * ConstraintLayout, because bind casts it.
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

public final class CleanerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cleanerApkName;

    @NonNull
    public final TextView cleanerApkSize;

    @NonNull
    public final ImageView imageCleanerApk;

    /**
     * Same object as the root view returned by getRoot, because bind takes it from the cast root
     * rather than from a child lookup.
     */
    @NonNull
    public final ConstraintLayout layoutItem;

    @NonNull
    public final ImageView radioCleanerApk;

    @NonNull
    public final View radioCleanerView;

    private CleanerItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cleanerApkName,
            @NonNull TextView cleanerApkSize, @NonNull ImageView imageCleanerApk,
            @NonNull ConstraintLayout layoutItem, @NonNull ImageView radioCleanerApk,
            @NonNull View radioCleanerView) {
        this.rootView = rootView;
        this.cleanerApkName = cleanerApkName;
        this.cleanerApkSize = cleanerApkSize;
        this.imageCleanerApk = imageCleanerApk;
        this.layoutItem = layoutItem;
        this.radioCleanerApk = radioCleanerApk;
        this.radioCleanerView = radioCleanerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CleanerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CleanerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent is passed only so the inflater can build layout parameters suited to it.
        // attachToRoot stays false so the inflated root itself is returned, and attaching is done
        // separately below. When attachToParent is true the parent must be non-null, since addView
        // is called on it.
        View root = inflater.inflate(R.layout.cleaner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CleanerItemBinding bind(@NonNull View rootView) {
        TextView cleanerApkName;
        TextView cleanerApkSize;
        ImageView imageCleanerApk;
        ImageView radioCleanerApk;
        View radioCleanerView;
        int id = R.id.cleaner_apk_name;
        // A missing view leaves the block with its ID for the error below
        missingId: {
            cleanerApkName = ViewBindings.findChildViewById(rootView, id);
            if (cleanerApkName == null) {
                break missingId;
            }
            id = R.id.cleaner_apk_size;
            cleanerApkSize = ViewBindings.findChildViewById(rootView, id);
            if (cleanerApkSize == null) {
                break missingId;
            }
            id = R.id.image_cleaner_apk;
            imageCleanerApk = ViewBindings.findChildViewById(rootView, id);
            if (imageCleanerApk == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs
            // after the first three lookups, so a missing earlier child is reported first.
            ConstraintLayout layoutItem = (ConstraintLayout) rootView;
            id = R.id.radio_cleaner_apk;
            radioCleanerApk = ViewBindings.findChildViewById(rootView, id);
            if (radioCleanerApk == null) {
                break missingId;
            }
            id = R.id.radio_cleaner_view;
            radioCleanerView = ViewBindings.findChildViewById(rootView, id);
            if (radioCleanerView == null) {
                break missingId;
            }

            return new CleanerItemBinding((ConstraintLayout) rootView, cleanerApkName, cleanerApkSize,
                imageCleanerApk, layoutItem, radioCleanerApk, radioCleanerView);
        }
        // Example: if cleaner_apk_name and cleaner_apk_size are found but image_cleaner_apk is
        // not, id still holds R.id.image_cleaner_apk here, so the message ends with its full
        // resource name in package:type/entry form.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
