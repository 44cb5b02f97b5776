/*
 * Binds a layout whose ConstraintLayout root holds a single FragmentContainerView. inflate creates
 * the views and passes the root to bind. bind requires the container to be present by id and
 * otherwise throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class NavHostBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * The container that hosts fragments; this class only holds the reference and adds or manages
     * no fragment itself.
     */
    @NonNull
    public final FragmentContainerView navHost;

    private NavHostBinding2(@NonNull ConstraintLayout rootView,
                            @NonNull FragmentContainerView navHost) {
        this.root = rootView;
        this.navHost = navHost;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NavHostBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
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
    public static NavHostBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; attaching is done by addView, so the
        // returned binding always wraps the inflated root, not the parent.
        View root = inflater.inflate(R.layout.navHostBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static NavHostBinding2 bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.navHost;
            FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
            if (navHost == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException even
            // when the container was found.
            return new NavHostBinding2(
                    (ConstraintLayout) rootView,
                    navHost);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
