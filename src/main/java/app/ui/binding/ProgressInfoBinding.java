/*
 * Binds the progress_info layout, an icon, a progress bar, a title and a description inside a
 * ConstraintLayout, to typed references. inflate and inflateWithParent create the root view and
 * pass it to bind, which can also wrap an existing view. bind checks the four children in a fixed
 * order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ProgressInfoBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView imageIcon;
    /**
     * Filled from the view with ID progress, not progress_bar; the constructor parameter carrying
     * it is named progress.
     */
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final TextView textDesc;
    @androidx.annotation.NonNull
    public final TextView textTitle;

    /**
     * Private; bind calls it only after all four children are found, so every field it sets is
     * non-null.
     */
    private ProgressInfoBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull ProgressBar progress, @androidx.annotation.NonNull TextView textDesc, @androidx.annotation.NonNull TextView textTitle) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.progressBar = progress;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static ProgressInfoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ProgressInfoBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used for layout parameters only; attaching is done by
        // addView, and only if attachToParent is true.
        View root = inflater.inflate(R.layout.progress_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ProgressInfoBinding bind(@androidx.annotation.NonNull View rootView) {
        // Order of checks: image_icon, progress, text_desc, text_title. id is updated before each
        // so the failing ID is known afterwards.
        int id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            id = R.id.progress;
            // The lookup uses R.id.progress, which is stored in the progressBar field.
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.text_desc;
                TextView textDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textDesc != null) {
                    id = R.id.text_title;
                    TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textTitle != null) {
                        // The root must be a ConstraintLayout; the cast runs only once all four
                        // children exist.
                        return new ProgressInfoBinding((ConstraintLayout) rootView, imageIcon, progressBar, textDesc, textTitle);
                    }
                }
            }
        }
        // For example, if only text_desc is missing, id is R.id.text_desc here and its resource
        // name appears in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
