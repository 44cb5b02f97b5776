/*
 * Binds R.layout.title_layout, whose ConstraintLayout root holds one required TextView at
 * text_title. inflate builds the tree and passes its root to bind. bind throws with the resource
 * name if that view is missing; otherwise it casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * 타이틀 화면 View Binding 클래스
 * 타이틀 텍스트 하나를 묶어 관리합니다.
 */
public final class TitleBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    private TitleBinding2(@NonNull ConstraintLayout rootView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBinding2 bind(@NonNull View rootView) {
        int id;
        id = R.id.text_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup, the failure is raised inline rather than after a chain of nested
        // checks.
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the child is found; a root that is not a ConstraintLayout
        // throws ClassCastException here.
        return new TitleBinding2((ConstraintLayout) rootView, titleText);
    }

    @NonNull
    public static TitleBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.title_layout;
        // attachToRoot is false so that bind receives the layout root rather than parent.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
