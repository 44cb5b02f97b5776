/*
 * Binds the qr_password layout: a ConstraintLayout with a completion button, a password EditText,
 * a lock image and a description text. inflate loads the layout and delegates to bind. bind
 * resolves the four children in order and throws NullPointerException naming the first absent id.
 * A returned instance therefore has every field set, and the final public fields let callers read
 * the views directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class QrPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton completeButton;

    @NonNull
    public final EditText passwordEdit;

    @NonNull
    public final ImageView lockImage;

    @NonNull
    public final TextView descriptionText;

    /**
     * Private; bind calls it only once all four children are found, so no field is ever null.
     */
    private QrPasswordBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton btnQrmakeCompleted,
        @NonNull EditText editQrPassword,
        @NonNull ImageView lockImg,
        @NonNull TextView textDes
    ) {
        this.rootView = rootView;
        completeButton = btnQrmakeCompleted;
        passwordEdit = editQrPassword;
        lockImage = lockImg;
        descriptionText = textDes;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrPasswordBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so the failure message can name it; e.g. with the
        // button and EditText present but lock_img missing, id holds lock_img when the nested
        // checks fall through.
        int id = R.id.btn_qrmake_completed;
        // A view under this id that is not a MaterialButton causes a ClassCastException, not the
        // missing-view error.
        MaterialButton btnQrmakeCompleted = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnQrmakeCompleted != null) {
            id = R.id.edit_qr_password;
            EditText editQrPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editQrPassword != null) {
                id = R.id.lock_img;
                ImageView lockImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (lockImg != null) {
                    id = R.id.text_des;
                    TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textDes != null) {
                        // The layout's root must be a ConstraintLayout for this cast to succeed.
                        return new QrPasswordBinding(
                            (ConstraintLayout) rootView,
                            btnQrmakeCompleted,
                            editQrPassword,
                            lockImg,
                            textDes
                        );
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName converts the int id into its
        // package:type/entry name.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static QrPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrPasswordBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passes false so the layout's own root is returned for binding while the parent, if any,
        // still supplies layout params.
        View view = inflater.inflate(R.layout.qr_password, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
