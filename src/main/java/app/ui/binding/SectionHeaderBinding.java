package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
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

public final class SectionHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView headTitle;

    @NonNull
    public final ImageView indicator;

    /**
     * A plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public final View line;

    /**
     * Private, so an instance can only come from bind, where every child has already been found
     * non-null.
     */
    private SectionHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headTitle,
                                 @NonNull ImageView indicator, @NonNull View line) {
        this.root = rootView;
        this.headTitle = headTitle;
        this.indicator = indicator;
        this.line = line;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            // The order of lookups decides which id the error reports when several are missing.
            // With both indicator and line absent, the search stops at indicator and line is never
            // tried.
            id = R.id.head_title;
            TextView headTitle = ViewBindings.findChildViewById(rootView, id);
            if (headTitle != null) {
                id = R.id.indicator;
                ImageView indicator = ViewBindings.findChildViewById(rootView, id);
                if (indicator != null) {
                    id = R.id.line;
                    View line = ViewBindings.findChildViewById(rootView, id);
                    if (line != null) {
                        // The root is cast only after all three children are found, so a missing
                        // child wins over a wrong root type.
                        return new SectionHeaderBinding((ConstraintLayout) rootView, headTitle,
                                indicator, line);
                    }
                }
            }
            break missingId;
        }
        // Only reached by the break; id holds the failing lookup. With head_title missing, id is
        // R.id.head_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false regardless of the flag, and the parent only provides layout
        // params. If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
