/*
 * Gives typed access to the weakScan layout: a ConstraintLayout root with an icon, title and
 * description text views, and a bottomLine view. The same class is also used as a nested binding
 * for the weakScanLayout child of scanHome. bind resolves each child by id and throws through the
 * missingId helper on the first one it cannot find. Only when all four children are present does
 * it cast the root and build the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WeakScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView descText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View bottomLine;

    private WeakScanBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView descText, @NonNull AppCompatTextView titleText, @NonNull View bottomLine) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.descText = descText;
        this.titleText = titleText;
        this.bottomLine = bottomLine;
    }

    /**
     * Returns the view passed to bind, cast to ConstraintLayout. The interface needs it when the
     * caller wants the whole hierarchy, for example to set it as content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeakScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeakScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind always receives the inflated root itself. A true
        // attachToParent needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.weakScan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeakScanBinding bind(@NonNull View rootView) {
        // A single id variable is reused for each lookup, so the exception always names the id
        // that just failed.
        int id;
        id = R.id.iconImage;
        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            // missingId builds the exception and the throw happens here. The compiler can then
            // tell that bind never continues past a null, so each local is non-null afterwards.
            throw missingId(rootView, id);
        }

        id = R.id.descText;
        AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
        if (descText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.titleText;
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bottomLine;
        View bottomLine = ViewBindings.findChildViewById(rootView, id);
        if (bottomLine == null) {
            throw missingId(rootView, id);
        }

        // descText and titleText share a type, so their argument order is the only thing keeping
        // them in the right fields.
        return new WeakScanBinding(
                (ConstraintLayout) rootView,
                iconImage,
                descText,
                titleText,
                bottomLine
        );
    }

    /**
     * Returns the exception instead of throwing it, which keeps the throw visible at each call
     * site. The message carries the full resource name from the root view's Resources.
     */
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
