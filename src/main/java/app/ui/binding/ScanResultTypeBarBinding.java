/*
 * Binds the scan result type bar layout, keeping three children as plain View references under a
 * ConstraintLayout root. inflate creates the views and hands the root to bind. bind looks up each
 * child by id in turn and builds the holder only when all three exist. Otherwise it throws a
 * NullPointerException with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ScanResultTypeBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Held as plain View, so callers get only View methods such as visibility or background
     * without casting.
     */
    @NonNull
    public final View bottomView;

    @NonNull
    public final View iconView;

    @NonNull
    public final View orangeDot;

    private ScanResultTypeBarBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull View privatescanResultTypeBarBottomView,
                                     @NonNull View privatescanResultTypeBarIcon,
                                     @NonNull View privatescanResultTypeBarOrangeDot) {
        this.root = rootView;
        this.bottomView = privatescanResultTypeBarBottomView;
        this.iconView = privatescanResultTypeBarIcon;
        this.orangeDot = privatescanResultTypeBarOrangeDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScanResultTypeBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * 1. 레이아웃을 inflate(원본 뷰를 생성)
     * 2. 생성된 원본 뷰를 bind(원본 뷰) 로 바인딩
     *
     * @param inflater       the layout inflater
     * @param parent         the parent
     * @param attachToParent whether to add the view to the parent
     * @return the binding
     */
    @NonNull
    public static ScanResultTypeBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, so bind always gets the inflated root; a null
        // parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.scanResultTypeBarBinding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static ScanResultTypeBarBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // Each lookup is typed only as View, so any view class with the right id passes; only
            // a missing id makes bind fail.
            id = R.id.bottomView;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.iconView;
            View iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.orangeDot;
            View orangeDot = ViewBindings.findChildViewById(rootView, id);
            if (orangeDot == null) {
                break missingId;
            }

            // The cast to ConstraintLayout depends on the layout's top element, independent of the
            // child lookups above.
            return new ScanResultTypeBarBinding(
                    (ConstraintLayout) rootView,
                    bottomView,
                    iconView,
                    orangeDot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
