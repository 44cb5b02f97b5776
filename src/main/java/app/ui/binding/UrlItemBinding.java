/*
 * Binds the url_item layout: a ConstraintLayout root containing a delete image, arrow and check
 * images, an inner top_layout, time and url texts, and three plain views with margin and separator
 * ids. inflate and inflateWithParent produce the view tree and pass its root to bind. bind looks
 * up nine children in a fixed order and constructs the object only when all exist; otherwise it
 * throws with the first missing id. Fields are final and set once, so a binding stays tied to the
 * views it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class UrlItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    /**
     * Typed as ImageView, following the cast bind applies to the btn_del lookup.
     */
    @androidx.annotation.NonNull
    public final ImageView deleteButton;

    @androidx.annotation.NonNull
    public final ImageView arrowImage;

    @androidx.annotation.NonNull
    public final ImageView checkImage;

    /**
     * A nested ConstraintLayout distinct from root. It is found by id top_layout, and the lookup
     * only searches below rootView, so it can never be the root itself.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout topLayout;

    @androidx.annotation.NonNull
    public final TextView timeText;

    @androidx.annotation.NonNull
    public final TextView urlText;

    /**
     * The three View fields are bound without casts, so any widget class under view_margin_end,
     * view_margin_start and view_separator is accepted.
     */
    @androidx.annotation.NonNull
    public final View marginEndView;

    @androidx.annotation.NonNull
    public final View marginStartView;

    @androidx.annotation.NonNull
    public final View separatorView;

    /**
     * Private and called only from bind. Several parameters share types (three ImageViews, two
     * TextViews, three Views), so argument order alone decides which field gets which view.
     */
    private UrlItemBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView btnDel,
            @androidx.annotation.NonNull ImageView imageArrow,
            @androidx.annotation.NonNull ImageView imageCheck,
            @androidx.annotation.NonNull ConstraintLayout topLayout,
            @androidx.annotation.NonNull TextView tvTime,
            @androidx.annotation.NonNull TextView tvUrl,
            @androidx.annotation.NonNull View viewMarginEnd,
            @androidx.annotation.NonNull View viewMarginStart,
            @androidx.annotation.NonNull View viewSep
    ) {
        root = rootView;
        deleteButton = btnDel;
        arrowImage = imageArrow;
        checkImage = imageCheck;
        this.topLayout = topLayout;
        timeText = tvTime;
        urlText = tvUrl;
        marginEndView = viewMarginEnd;
        marginStartView = viewMarginStart;
        separatorView = viewSep;
    }

    @androidx.annotation.NonNull
    public static UrlItemBinding bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // i holds the id being looked up at each step. It stays unchanged after a miss, so the
        // throw after the nested ifs reports that id.
        int i = R.id.btn_del;
        ImageView button = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
            i = R.id.image_arrow;
            ImageView arrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (arrow != null) {
                i = R.id.image_check;
                ImageView check = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if (check != null) {
                    i = R.id.top_layout;
                    // The cast fails with ClassCastException if top_layout is declared with a
                    // class that is not a ConstraintLayout.
                    ConstraintLayout topLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (topLayout != null) {
                        i = R.id.tv_time;
                        TextView timeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (timeText != null) {
                            i = R.id.tv_url;
                            TextView urlText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                            if (urlText != null) {
                                i = R.id.view_margin_end;
                                // Plain View results need no cast, but a null result still stops
                                // binding just like the typed lookups above.
                                View viewMarginEnd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                if (viewMarginEnd != null) {
                                    i = R.id.view_margin_start;
                                    View viewMarginStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                    if (viewMarginStart != null) {
                                        i = R.id.view_separator;
                                        View viewSep = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                        if (viewSep != null) {
                                            // The root cast needs a ConstraintLayout at the top of
                                            // url_item.
                                            return new UrlItemBinding(
                                                    (ConstraintLayout) rootView,
                                                    button,
                                                    arrow,
                                                    check,
                                                    topLayout,
                                                    timeText,
                                                    urlText,
                                                    viewMarginEnd,
                                                    viewMarginStart,
                                                    viewSep
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btn_del, image_arrow and image_check are found but top_layout is not, i
        // equals R.id.top_layout and the message names that id's full resource name. Later ids are
        // never looked up.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static UrlItemBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static UrlItemBinding inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated detached so that bind receives the layout's root. parent is used only for
        // layout params, and only when it is non-null.
        View view = inflater.inflate(R.layout.url_item, parent, false);
        // A true attachToParent with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
