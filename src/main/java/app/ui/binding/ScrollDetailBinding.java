/*
 * Holds typed references to the views of the scroll_detail layout: an icon, a scroll container
 * with a title inside, and two texts. inflate creates the layout and bind resolves the five
 * children by ID, throwing a NullPointerException that names the first ID not found. Field names
 * differ from the layout IDs, so the two are linked only through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ScrollDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Read from R.id.imageIcon; likewise containerViewScroll comes from R.id.scrollCenter,
     * containerViewTitle from R.id.scrollInnerTitle, summaryText from R.id.textDes and titleText
     * from R.id.textTitle.
     */
    @NonNull
    public final ImageView containerViewImage;

    @NonNull
    public final ScrollView containerViewScroll;

    @NonNull
    public final TextView containerViewTitle;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView titleText;

    private ScrollDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageIcon,
            @NonNull ScrollView scrollCenter,
            @NonNull TextView scrollInnerTitle,
            @NonNull TextView textDes,
            @NonNull TextView textTitle
    ) {
        this.rootView = rootView;
        this.containerViewImage = imageIcon;
        this.containerViewScroll = scrollCenter;
        this.containerViewTitle = scrollInnerTitle;
        this.summaryText = textDes;
        this.titleText = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollDetailBinding bind(@NonNull View rootView) {
        // Holds the ID being tried; after a break it is the missing one, e.g. scrollCenter when
        // imageIcon was found but the scroll view was not.
        int id;
        missingId:
        {
            id = R.id.imageIcon;
            ImageView containerViewImage = ViewBindings.findChildViewById(rootView, id);
            if (containerViewImage == null) {
                break missingId;
            }

            id = R.id.scrollCenter;
            // findChildViewById searches below rootView and casts to the variable's type, so a
            // view under R.id.scrollCenter that is not a ScrollView throws ClassCastException
            // rather than the missing-ID error.
            ScrollView containerViewScroll = ViewBindings.findChildViewById(rootView, id);
            if (containerViewScroll == null) {
                break missingId;
            }

            id = R.id.scrollInnerTitle;
            TextView containerViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (containerViewTitle == null) {
                break missingId;
            }

            id = R.id.textDes;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast comes last, after every lookup succeeds; a non-ConstraintLayout root
            // then throws ClassCastException.
            return new ScrollDetailBinding((ConstraintLayout) rootView, containerViewImage, containerViewScroll, containerViewTitle, summaryText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent, when given, only provides layout params; addView below attaches the view, and
        // attachToParent set to true with a null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.scroll_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
