/*
 * Binds a progress dialog's view tree. It has a dimmed background with its own button, a body
 * layout, a cancel button with separate text, a title, and a progress view sized against a
 * guideline inside a background container. The inflate overloads inflate R.layout.progress_dialog,
 * optionally attach it, and call bind. bind checks nine ids in a fixed order and builds the
 * immutable binding only when all are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;

public final class ProgressDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from R.id.background_button.
     */
    @NonNull
    public final Button backgroundButton;

    @NonNull
    public final View backgroundDim;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView cancelButtonText;

    @NonNull
    public final ConstraintLayout progressBackgroundView;

    /**
     * A ConstraintLayout Guideline bound from R.id.progress_guideline. It is a View, so it is
     * found by id like the other children.
     */
    @NonNull
    public final Guideline progressGuideline;

    @NonNull
    public final View progressView;

    /**
     * Bound from R.id.title_text. The constructor receives it under the name textProgress.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Several parameters share a type: two Buttons, two Views, and two ConstraintLayouts besides
     * the root. A swapped argument compiles, so the call in bind must follow this order exactly.
     */
    private ProgressDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBackground, @NonNull View backgroundDim,
                                  @NonNull ConstraintLayout bodyLayout, @NonNull Button cancelButton, @NonNull TextView cancelButtonText,
                                  @NonNull ConstraintLayout progressBackgroundView, @NonNull Guideline progressGuideline,
                                  @NonNull View progressView, @NonNull TextView textProgress) {
        this.root = rootView;
        this.backgroundButton = btnBackground;
        this.backgroundDim = backgroundDim;
        this.bodyLayout = bodyLayout;
        this.cancelButton = cancelButton;
        this.cancelButtonText = cancelButtonText;
        this.progressBackgroundView = progressBackgroundView;
        this.progressGuideline = progressGuideline;
        this.progressView = progressView;
        this.titleText = textProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. If attachToParent is true, parent must be
        // non-null for the addView call below.
        View view = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing id is reported.
        int missingId;
        // Declared before the chain. They are assigned only just before their own null check and
        // read only by the final constructor call.
        Guideline guideline;
        View progressBg;
        TextView progressText;
        String resourceId1;
        // findChildViewById searches the views beneath rootView. A view found under an id but of
        // another class throws ClassCastException here instead of being reported missing.
        Button btnBackground = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.background_button);
        if (btnBackground == null) {
            missingId = R.id.background_button;
        } else {
            View backgrounDim = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.background_dim);
            if (backgrounDim == null) {
                missingId = R.id.background_dim;
            } else {
                ConstraintLayout bodyLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.body_layout);
                if (bodyLayout == null) {
                    missingId = R.id.body_layout;
                } else {
                    Button btnCancel = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cancel_button);
                    if (btnCancel == null) {
                        missingId = R.id.cancel_button;
                    } else {
                        TextView cancelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cancel_button_text);
                        if (cancelText == null) {
                            missingId = R.id.cancel_button_text;
                        } else {
                            ConstraintLayout progressBgView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_background_view);
                            if (progressBgView == null) {
                                missingId = R.id.progress_background_view;
                            } else {
                                guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_guideline);
                                if (guideline == null) {
                                    missingId = R.id.progress_guideline;
                                } else {
                                    // The view with id progress_view is held in a local named
                                    // progressBg and stored as progressView.
                                    // progress_background_view, found above, is the separate
                                    // container.
                                    progressBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_view);
                                    if (progressBg == null) {
                                        missingId = R.id.progress_view;
                                    } else {
                                        progressText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title_text);
                                        if (progressText == null) {
                                            missingId = R.id.title_text;
                                        } else {
                                            // rootView must be a ConstraintLayout, or this cast
                                            // throws even when all nine children were found.
                                            return new ProgressDialogBinding((ConstraintLayout) rootView, btnBackground, backgrounDim, bodyLayout,
                                                    btnCancel, cancelText, progressBgView, guideline, progressBg, progressText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if background_button and background_dim are found but body_layout is not,
        // missingId holds R.id.body_layout and the six later lookups never run. getResourceName
        // then gives its package:id/body_layout form for the message.
        resourceId1 = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId1));
    }
}
