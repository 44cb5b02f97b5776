/*
 * Binds the scroll detail layout, resolving an image, a scroll view and four text views by ID
 * under a ConstraintLayout root. inflate creates the tree from the layout resource and hands it to
 * bind. bind checks the six IDs in a fixed nested order and returns the binding only when every
 * one is found. The first absent ID is reported in the exception.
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

public final class ScrollDetailBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ScrollView scrollCenter;

    @NonNull
    public final TextView scrollInnerTitle;

    @NonNull
    public final TextView textDes;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textTitle;

    private ScrollDetailBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView imageIcon, @NonNull ScrollView scrollCenter, @NonNull TextView scrollInnerTitle, @NonNull TextView textDes, @NonNull TextView textInfo, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.scrollCenter = scrollCenter;
        this.scrollInnerTitle = scrollInnerTitle;
        this.textDes = textDes;
        this.textInfo = textInfo;
        this.textTitle = textTitle;
    }

    @NonNull
    public static ScrollDetailBinding2 bind(@NonNull View rootView) {
        // Holds the ID under test, and as each check passes the next ID overwrites it. Example: if
        // image_icon and scroll_center exist but scroll_inner_title does not, id ends as
        // scroll_inner_title and that name is thrown, while text_des, text_info and text_title are
        // never searched.
        int id;
        id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            id = R.id.scroll_center;
            ScrollView scrollCenter = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollCenter != null) {
                id = R.id.scroll_inner_title;
                TextView scrollInnerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (scrollInnerTitle != null) {
                    id = R.id.text_des;
                    TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textDes != null) {
                        id = R.id.text_info;
                        TextView textInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textInfo != null) {
                            id = R.id.text_title;
                            TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textTitle != null) {
                                // Reached only after all six lookups succeed. The root cast
                                // requires the layout's top-level view to be a ConstraintLayout.
                                return new ScrollDetailBinding2((ConstraintLayout) rootView, imageIcon, scrollCenter, scrollInnerTitle, textDes, textInfo, textTitle);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScrollDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for the root's layout parameters. With attachment off here,
        // adding to the parent is left to the step below.
        View root = inflater.inflate(R.layout.scroll_detail, parent, false);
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
