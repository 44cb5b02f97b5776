/*
 * Inflates or wraps the setting_item layout and exposes a title, a description and a setting
 * button. inflate creates the tree and hands it to bind, which resolves the three children by id
 * and throws naming the first missing one.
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
import com.google.android.material.button.MaterialButton;

public final class SettingItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from the view with id des; settingButton likewise comes from setting_btn.
     */
    @NonNull
    public final TextView description;

    @NonNull
    public final MaterialButton settingButton;

    @NonNull
    public final TextView title;

    private SettingItemBinding(
            @NonNull ConstraintLayout rootView, @NonNull TextView des, @NonNull MaterialButton settingBtn,
            @NonNull TextView title) {
        this.root = rootView;
        this.description = des;
        this.settingButton = settingBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching lets parent supply layout params. attachToParent true with a
        // null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups run in the order des, setting_btn, title, so if both des and title are
            // absent the exception names des.
            id = R.id.des;
            TextView des = ViewBindings.findChildViewById(rootView, id);
            if (des == null) {
                break missingId;
            }

            id = R.id.setting_btn;
            // findChildViewById is generic over the target type, so a view with id setting_btn
            // that is not a MaterialButton fails here with ClassCastException rather than giving
            // null.
            MaterialButton settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new SettingItemBinding((ConstraintLayout) rootView, des, settingButton, title
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
