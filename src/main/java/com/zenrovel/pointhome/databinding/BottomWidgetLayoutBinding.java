/*
 * View binding for the bottom_widget_layout layout: a LinearLayout root holding a button, a
 * content text and a title text. bind looks up the three by ID and throws if any is absent, so
 * every constructed binding has all its fields set.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;

public final class BottomWidgetLayoutBinding implements ViewBinding {
    /**
     * The inflated root. bind casts it to LinearLayout, so the layout must have a LinearLayout at
     * its top.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button bottomSheetButton;

    @NonNull
    public final TextView bottomSheetContent;

    @NonNull
    public final TextView bottomSheetTitle;

    private BottomWidgetLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull Button bottomSheetButton, @NonNull TextView bottomSheetContent,
            @NonNull TextView bottomSheetTitle) {
        this.rootView = rootView;
        this.bottomSheetButton = bottomSheetButton;
        this.bottomSheetContent = bottomSheetContent;
        this.bottomSheetTitle = bottomSheetTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so a null parent works only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.bottom_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomWidgetLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks to the throw below, with id left on the missing view. For
        // example, a layout lacking bottom_sheet_title passes two checks and fails on the third.
        missingId: {
            id = R.id.bottom_sheet_button;
            Button bottomSheetButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetButton == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_content;
            TextView bottomSheetContent = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetContent == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_title;
            TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitle == null) {
                break missingId;
            }

            return new BottomWidgetLayoutBinding((LinearLayout) rootView, bottomSheetButton,
                    bottomSheetContent, bottomSheetTitle);
        }
        // The resource name of the failed ID makes the message readable. The NullPointerException
        // is unchecked, so callers see it as a crash unless they catch it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
