/*
 * View binding for the avtcb_ly_component_floating_button layout, with a RelativeLayout root.
 * inflate builds the tree and bind finds six descendants by ID: a drop zone with its icon and two
 * text views, a drag-zone frame and a CashButtonView. The first view not found aborts binding with
 * a NullPointerException that names it.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;
import com.zenrovel.pointhome.button.CashButtonView;

public final class AvtcbLyComponentFloatingButtonBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the inflated root to RelativeLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout avtCpBaseDropZoneView;

    /**
     * If the layout element with this ID is not a CashButtonView, the assignment in bind throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final CashButtonView avtCpBaseOverlayCashButtonView;

    @NonNull
    public final FrameLayout avtCpBaseWrapDragZone;

    @NonNull
    public final ImageView avtCpIvDropZoneDelete;

    @NonNull
    public final TextView avtCpTvDropZoneInfo;

    @NonNull
    public final TextView avtCpTvDropZoneInfoDescription;

    private AvtcbLyComponentFloatingButtonBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout avtCpBaseDropZoneView,
            @NonNull CashButtonView avtCpBaseOverlayCashButtonView,
            @NonNull FrameLayout avtCpBaseWrapDragZone, @NonNull ImageView avtCpIvDropZoneDelete,
            @NonNull TextView avtCpTvDropZoneInfo, @NonNull TextView avtCpTvDropZoneInfoDescription) {
        this.rootView = rootView;
        this.avtCpBaseDropZoneView = avtCpBaseDropZoneView;
        this.avtCpBaseOverlayCashButtonView = avtCpBaseOverlayCashButtonView;
        this.avtCpBaseWrapDragZone = avtCpBaseWrapDragZone;
        this.avtCpIvDropZoneDelete = avtCpIvDropZoneDelete;
        this.avtCpTvDropZoneInfo = avtCpTvDropZoneInfo;
        this.avtCpTvDropZoneInfoDescription = avtCpTvDropZoneInfoDescription;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvtcbLyComponentFloatingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's XML layout params are not applied. Use the three-argument
        // form when a container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvtcbLyComponentFloatingButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps attaching under the caller's control. parent is dereferenced
        // when attachToParent is true, so it must then be non-null.
        View root = inflater.inflate(R.layout.avtcb_ly_component_floating_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvtcbLyComponentFloatingButtonBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the error path knows which ID failed.
        int id;
        // Lookups run in declaration order and stop at the first null. For example, if only
        // avt_cp_tv_drop_zone_info_description is missing, five views are found, then the break
        // leaves id on that last ID.
        missingId: {
            id = R.id.avt_cp_base_drop_zone_view;
            RelativeLayout avtCpBaseDropZoneView = ViewBindings.findChildViewById(rootView, id);
            if (avtCpBaseDropZoneView == null) {
                break missingId;
            }

            id = R.id.avt_cp_base_overlay_cashButtonView;
            CashButtonView avtCpBaseOverlayCashButtonView = ViewBindings.findChildViewById(rootView, id);
            if (avtCpBaseOverlayCashButtonView == null) {
                break missingId;
            }

            id = R.id.avt_cp_base_wrap_drag_zone;
            FrameLayout avtCpBaseWrapDragZone = ViewBindings.findChildViewById(rootView, id);
            if (avtCpBaseWrapDragZone == null) {
                break missingId;
            }

            id = R.id.avt_cp_iv_drop_zone_delete;
            ImageView avtCpIvDropZoneDelete = ViewBindings.findChildViewById(rootView, id);
            if (avtCpIvDropZoneDelete == null) {
                break missingId;
            }

            id = R.id.avt_cp_tv_drop_zone_info;
            TextView avtCpTvDropZoneInfo = ViewBindings.findChildViewById(rootView, id);
            if (avtCpTvDropZoneInfo == null) {
                break missingId;
            }

            id = R.id.avt_cp_tv_drop_zone_info_description;
            TextView avtCpTvDropZoneInfoDescription = ViewBindings.findChildViewById(rootView, id);
            if (avtCpTvDropZoneInfoDescription == null) {
                break missingId;
            }

            return new AvtcbLyComponentFloatingButtonBinding((RelativeLayout) rootView,
                    avtCpBaseDropZoneView, avtCpBaseOverlayCashButtonView, avtCpBaseWrapDragZone,
                    avtCpIvDropZoneDelete, avtCpTvDropZoneInfo, avtCpTvDropZoneInfoDescription);
        }
        // getResourceName gives the package:type/entry form of the ID, which goes into the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
