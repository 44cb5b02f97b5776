/*
 * Binds the pager layout by finding its single ViewPager2 child, with id viewpager, under a
 * ConstraintLayout root, and keeping both. The inflate overloads inflate the layout, add it to a
 * parent when asked, and pass the view to bind, which throws when the pager is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telsarix.v3mobilesecurity.R;

public final class PagerBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    private PagerBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ViewPager2 viewpager
    ) {
        root = rootView;
        viewPager = viewpager;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PagerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PagerBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the pager layout's root rather than parent, so bind
        // receives the view it expects. When requested, attaching is done by addView.
        View view = inflater.inflate(R.layout.pager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static PagerBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = R.id.viewpager;
        // A child of another type under viewpager fails this cast with ClassCastException rather
        // than with the missing-view exception.
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (viewPager != null) {
            return new PagerBinding((ConstraintLayout) rootView, viewPager);
        }
        // This is the only failure path, so the message always names the viewpager resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
