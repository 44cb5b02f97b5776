/*
 * Binds the push_setting_detail layout: a ConstraintLayout root with a detail text view and an
 * androidx Toolbar. inflate creates the tree, and bind looks up the text first and then the
 * toolbar. It throws with the resource name of whichever one is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PushSettingDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textPushSettingDetail;
    @NonNull
    public final Toolbar toolbar;

    private PushSettingDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textPushSettingDetail,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.textPushSettingDetail = textPushSettingDetail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PushSettingDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PushSettingDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach stays false so the root rather than the parent is returned; the parent still
        // shapes the root's layout params.
        View inflate = layoutInflater.inflate(R.layout.push_setting_detail, viewGroup, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PushSettingDetailBinding bind(@NonNull View view) {
        // i ends up as the id of the first view that was not found
        int i = R.id.text_push_setting_detail;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            int toolbarId = R.id.toolbar;
            // The cast expects the androidx.appcompat Toolbar; a platform android.widget.Toolbar
            // under this id would throw ClassCastException.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, toolbarId);
            if (toolbar != null) {
                return new PushSettingDetailBinding((ConstraintLayout) view, textView, toolbar);
            }
            // Example: the text is found but the toolbar is absent, so the message names toolbar.
            // If the text is absent, the toolbar is never looked up.
            i = toolbarId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
