/*
 * Holds typed references to the home menu layout: a background image and three RelativeLayout
 * sections under a RelativeLayout root. inflate builds the view tree and passes its root to bind.
 * bind finds the four children by id, in the order the fields are declared. It throws a
 * NullPointerException naming the first absent id rather than return a holder with gaps.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class HomeMenuBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final RelativeLayout cleanLayout;

    @NonNull
    public final RelativeLayout scanLayout;

    @NonNull
    public final RelativeLayout wifiLayout;

    /**
     * Private, so the only way to get an instance is through bind, which ensures each argument is
     * non-null.
     */
    private HomeMenuBinding(@NonNull RelativeLayout rootView,
                            @NonNull ImageView backgroundImage,
                            @NonNull RelativeLayout layoutClean,
                            @NonNull RelativeLayout layoutScan,
                            @NonNull RelativeLayout layoutWifi) {
        this.root = rootView;
        this.backgroundImage = backgroundImage;
        this.cleanLayout = layoutClean;
        this.scanLayout = layoutScan;
        this.wifiLayout = layoutWifi;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent: the root is created detached and gets no
        // parent-derived layout parameters.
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
    public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false here and done separately below. As a result, the view passed
        // to bind is always the inflated layout root, never the parent that inflate returns when
        // asked to attach.
        View root = inflater.inflate(R.layout.homeMenuBinding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static HomeMenuBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.cleanLayout;
            RelativeLayout cleanLayout = ViewBindings.findChildViewById(rootView, id);
            if (cleanLayout == null) {
                break missingId;
            }

            id = R.id.scanLayout;
            RelativeLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanLayout == null) {
                break missingId;
            }

            id = R.id.wifiLayout;
            RelativeLayout wifiLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiLayout == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a RelativeLayout, matching the type
            // getRoot returns.
            return new HomeMenuBinding(
                    (RelativeLayout) rootView,
                    backgroundImage,
                    cleanLayout,
                    scanLayout,
                    wifiLayout);
        }
        // Reached only by a break from the block above, with id holding the id whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
