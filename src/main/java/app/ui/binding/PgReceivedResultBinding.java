/*
 * Binds the pg_received_result layout, exposing its close and show buttons, two images, two text
 * views and a divider. Both inflate paths pass the inflated root to bind. bind checks each child
 * in turn and builds the holder only if all are present. The root view is stored as both root and
 * layoutPgReceivedResult.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class PgReceivedResultBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final MaterialButton btnPgReceivedResultClose;
    @androidx.annotation.NonNull
    public final MaterialButton btnPgReceivedResultShow;
    @androidx.annotation.NonNull
    public final ImageView image;
    @androidx.annotation.NonNull
    public final ImageView imageBi;
    /**
     * Holds the same ConstraintLayout as root, since bind takes it from the passed view rather
     * than searching for it.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutPgReceivedResult;
    @androidx.annotation.NonNull
    public final TextView textDes;
    @androidx.annotation.NonNull
    public final TextView textPgReceivedResult;
    @androidx.annotation.NonNull
    public final View viewDivider;

    private PgReceivedResultBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull MaterialButton btnPgReceivedResultClose, @androidx.annotation.NonNull MaterialButton btnPgReceivedResultShow, @androidx.annotation.NonNull ImageView image, @androidx.annotation.NonNull ImageView imageBi, @androidx.annotation.NonNull ConstraintLayout layoutPgReceivedResult, @androidx.annotation.NonNull TextView textDes, @androidx.annotation.NonNull TextView textPgReceivedResult, @androidx.annotation.NonNull View viewDivider) {
        this.root = rootView;
        this.btnPgReceivedResultClose = btnPgReceivedResultClose;
        this.btnPgReceivedResultShow = btnPgReceivedResultShow;
        this.image = image;
        this.imageBi = imageBi;
        this.layoutPgReceivedResult = layoutPgReceivedResult;
        this.textDes = textDes;
        this.textPgReceivedResult = textPgReceivedResult;
        this.viewDivider = viewDivider;
    }

    @androidx.annotation.NonNull
    public static PgReceivedResultBinding bind(@androidx.annotation.NonNull View view) {
        // Lookup order is close button, show button, image, image_bi, text_des, result text,
        // divider, with id tracking the current step. If image is found but image_bi is not, the
        // exception names image_bi.
        int id = R.id.btn_pg_received_result_close;
        MaterialButton closeButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.btn_pg_received_result_show;
            MaterialButton showButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (showButton != null) {
                id = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(view, id);
                if (image != null) {
                    id = R.id.image_bi;
                    ImageView imageBi = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageBi != null) {
                        // The root cast sits between the fourth and fifth lookups. A
                        // non-ConstraintLayout root passes the first four checks and then throws
                        // ClassCastException.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        id = R.id.text_des;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = R.id.text_pg_received_result;
                            TextView resultText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (resultText != null) {
                                id = R.id.view_divider;
                                View viewDivider = ViewBindings.findChildViewById(view, id);
                                if (viewDivider != null) {
                                    // constraintLayout fills both the root and the
                                    // layoutPgReceivedResult arguments. closeButton and showButton
                                    // map to the Close and Show fields in that order.
                                    return new PgReceivedResultBinding(constraintLayout, closeButton, showButton, image, imageBi, constraintLayout, textView, resultText, viewDivider);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup leads here, and id still names the missing view. A failed cast throws
        // earlier with ClassCastException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static PgReceivedResultBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PgReceivedResultBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent, if given, only supplies layout parameters to the inflated view. When
        // attachToParent is true it must be non-null, because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.pg_received_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
