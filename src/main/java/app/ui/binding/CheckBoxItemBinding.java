/*
 * Gives typed access to the check box in the check box item layout. inflate builds the views and
 * hands the root to bind. bind finds the required check box by id and wraps the root and the check
 * box in a holder whose fields never change. Callers can also skip inflate and call bind on a root
 * view they already have.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CheckBoxItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CheckBox checkbox;

    private CheckBoxItemBinding(@NonNull LinearLayout rootView,
                                @NonNull CheckBox checkbox) {
        this.root = rootView;
        this.checkbox = checkbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout parameters from a
        // parent.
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
    public static CheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so attaching is done by the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.checkBoxItemBinding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static CheckBoxItemBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // id is set before the lookup so that, after the break, it still names the view that
            // was not found.
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            return new CheckBoxItemBinding((LinearLayout) rootView, checkbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
