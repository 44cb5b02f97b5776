/*
 * Holds a crop screen's view tree and exposes its child views as typed final fields, so callers
 * reach each widget without looking it up again. The inflate overloads inflate R.layout.crop,
 * optionally add the result to a parent, and pass it to bind. bind can also be called directly on
 * a tree that is already inflated. bind looks up nine child ids in a fixed order and either builds
 * the binding from all of them or throws a NullPointerException naming the first id it could not
 * find. Nothing in an instance changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.canhub.cropper.CropImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.telsarix.v3mobilesecurity.R;

public final class CropBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Kept private and reached only through getRoot. It is the same object handed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialRadioButton customRadio;

    /**
     * Held beside the three radio buttons, each of which is looked up by its own id rather than
     * read out of this group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final MaterialRadioButton landscapeRadio;

    @NonNull
    public final MaterialRadioButton portraitRadio;

    @NonNull
    public final View topView;

    /**
     * Only bind calls this, with the views in parameter order. Three parameters are
     * MaterialRadioButton, so swapping two arguments still compiles and silently wires the wrong
     * button to a field.
     */
    private CropBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAction, @NonNull ImageButton btnClose,
                        @NonNull CropImageView imageView, @NonNull ProgressBar progressBar,
                        @NonNull MaterialRadioButton radioCustom, @NonNull RadioGroup radioGroup,
                        @NonNull MaterialRadioButton radioLand, @NonNull MaterialRadioButton radioPort,
                        @NonNull View viewTop) {
        this.root = rootView;
        this.actionButton = btnAction;
        this.closeButton = btnClose;
        this.cropImageView = imageView;
        this.progressBar = progressBar;
        this.customRadio = radioCustom;
        this.radioGroup = radioGroup;
        this.landscapeRadio = radioLand;
        this.portraitRadio = radioPort;
        this.topView = viewTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the inflater supplies no container layout params and nothing is
     * attached. The caller must place getRoot() in a hierarchy itself.
     */
    @NonNull
    public static CropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // that parent without adding the view. Attaching is then done by hand. When attachToParent
        // is true, parent must be non-null, or the addView call throws a NullPointerException.
        View view = inflater.inflate(R.layout.crop, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static CropBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing id is reported.
        CropImageView imageView;
        // Set in every branch where a lookup returns null. It is read only after the chain falls
        // through, because the branch where every view is found returns.
        int missingId;
        String resourceId;
        ImageButton closeButton;
        RadioGroup radioGroup;
        MaterialRadioButton radioLandscape;
        MaterialRadioButton radioPortrait;
        MaterialRadioButton radioCustom;
        ProgressBar progressBar;
        View topView;
        // findChildViewById searches the views under rootView, not rootView itself. Each cast
        // assumes the layout gives that id the matching widget class. Otherwise a
        // ClassCastException is thrown before the null check.
        MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btn_action);
        if (actionButton == null) {
            missingId = R.id.btn_action;
        } else {
            closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btn_close);
            if (closeButton == null) {
                missingId = R.id.btn_close;
            } else {
                imageView = (CropImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.crop_image_view);
                if (imageView == null) {
                    missingId = R.id.crop_image_view;
                } else {
                    progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress);
                    if (progressBar == null) {
                        missingId = R.id.progress;
                    } else {
                        radioCustom = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_custom);
                        if (radioCustom == null) {
                            missingId = R.id.radio_custom;
                        } else {
                            radioGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_group);
                            if (radioGroup == null) {
                                missingId = R.id.radio_group;
                            } else {
                                radioLandscape = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_landscape);
                                if (radioLandscape == null) {
                                    missingId = R.id.radio_landscape;
                                } else {
                                    radioPortrait = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_portrait);
                                    if (radioPortrait == null) {
                                        missingId = R.id.radio_portrait;
                                    } else {
                                        topView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.view_top);
                                        if (topView == null) {
                                            missingId = R.id.view_top;
                                        } else {
                                            // rootView must itself be a ConstraintLayout. Any
                                            // other root type throws ClassCastException here, even
                                            // when all nine children were found.
                                            return new CropBinding((ConstraintLayout) rootView, actionButton, closeButton, imageView, progressBar, radioCustom,
                                                    radioGroup, radioLandscape, radioPortrait, topView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if btn_action is found but btn_close is not, the chain stops at the second
        // lookup and the seven later lookups never run. missingId then holds R.id.btn_close.
        // getResourceName turns it into its full package:id/btn_close form for the message.
        resourceId = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }
}
