/*
 * View binding for the activity_base layout, whose root is a FrameLayout that is also exposed as
 * main. inflate builds the view tree and passes it to bind, which wraps the root without searching
 * for any children.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;

public final class ActivityBaseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout main;

    private ActivityBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout main) {
        this.rootView = rootView;
        this.main = main;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false and adds the view afterwards, so parent only supplies
        // layout params. Parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the main view, so both fields refer to the same FrameLayout. A root
        // of any other type throws ClassCastException.
        FrameLayout main = (FrameLayout) rootView;

        return new ActivityBaseBinding((FrameLayout) rootView, main);
    }
}
