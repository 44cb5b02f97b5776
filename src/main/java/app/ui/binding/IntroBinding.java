/*
 * Holds typed references to the three views of the intro layout: an image, a title and a
 * description drawn with CharacterWrapTextView. inflate creates the layout and bind collects the
 * children by ID. bind either returns a complete holder or throws a NullPointerException naming
 * the first ID it could not find.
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
import com.telsarix.v3mobilesecurity.view.common.CharacterWrapTextView;

public final class IntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIntro;

    @NonNull
    public final CharacterWrapTextView tvDes;

    @NonNull
    public final TextView tvTitle;

    private IntroBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivIntro,
            @NonNull CharacterWrapTextView tvDes,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.ivIntro = ivIntro;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroBinding bind(@NonNull View rootView) {
        // Keeps the last ID tried, which after a break is the missing one; with ivIntro present
        // and tvDes absent, the message names tvDes and tvTitle is never looked up.
        int id;
        missingId:
        {
            id = R.id.ivIntro;
            ImageView ivIntro = ViewBindings.findChildViewById(rootView, id);
            if (ivIntro == null) {
                break missingId;
            }

            id = R.id.tvDes;
            CharacterWrapTextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast happens only after all three children were found, so a root that is
            // not a ConstraintLayout throws ClassCastException here.
            return new IntroBinding((ConstraintLayout) rootView, ivIntro, tvDes, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntroBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Supplying parent with attach set to false gives the root layout params from parent, and
        // addView below does the attaching. Passing attachToParent as true requires a non-null
        // parent.
        View view = inflater.inflate(R.layout.intro, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
