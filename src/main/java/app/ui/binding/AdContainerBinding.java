/*
 * Wraps the ad_container layout, whose root LinearLayout is exposed both as the root and as
 * adContainer. Both inflate overloads end in bind, which only rejects null and casts the view; no
 * child lookup happens.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class AdContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout adContainer;

    private AdContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AdContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the root gets layout params suited to it. Attaching stays
        // false so inflate returns the new root rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.ad_container, viewGroup, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so that case needs a non-null parent.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static AdContainerBinding bind(@NonNull View view) {
        if (view != null) {
            // The root layout itself is the ad container.
            LinearLayout layout = (LinearLayout) view;
            return new AdContainerBinding(layout, layout);
        }
        throw new NullPointerException("rootView");
    }
}
