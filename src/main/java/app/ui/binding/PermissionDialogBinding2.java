/*
 * Gives typed access to the permission_dialog2 layout: two guidelines, a title image and text, a
 * view with id line, six permission images, a permission text, and request and cancel buttons.
 * inflate and inflateWithParent inflate the layout and pass its root to bind. bind resolves
 * fourteen children in a fixed order and builds the object only when all are present; the first
 * missing one ends the search with a NullPointerException naming it. The top-level
 * ConstraintLayout is stored twice, as the private root returned by getRoot and as the public
 * permissionDialogLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class PermissionDialogBinding2 implements androidx.viewbinding.ViewBinding {
    /**
     * Private and read through getRoot. It is set from the same cast as permissionDialogLayout.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    /**
     * Guidelines only position other views inside a ConstraintLayout, yet bind still requires both
     * guide ids to be present.
     */
    @androidx.annotation.NonNull
    public final Guideline leftGuideline;

    @androidx.annotation.NonNull
    public final Guideline rightGuideline;

    @androidx.annotation.NonNull
    public final ImageView titleImage;

    /**
     * Typed as plain View because bind applies no cast to the lookup for id line, so any widget
     * class under that id is accepted.
     */
    @androidx.annotation.NonNull
    public final View line;

    /**
     * The six permission image fields map one-to-one, in order, to ids permission_01 through
     * permission_06 in bind.
     */
    @androidx.annotation.NonNull
    public final ImageView permission01Image;

    @androidx.annotation.NonNull
    public final ImageView permission02Image;

    @androidx.annotation.NonNull
    public final ImageView permission03Image;

    @androidx.annotation.NonNull
    public final ImageView permission04Image;

    @androidx.annotation.NonNull
    public final ImageView permission05Image;

    @androidx.annotation.NonNull
    public final ImageView permission06Image;

    /**
     * Refers to the very same object as root, because bind passes one ConstraintLayout for both
     * constructor arguments. Changes made through either reference affect the same view.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout permissionDialogLayout;

    @androidx.annotation.NonNull
    public final TextView permissionText;

    /**
     * requestButton is bound from request_btn and requestCancelButton from request_cancel_btn.
     * Both must be MaterialButton in the layout, or the cast in bind fails.
     */
    @androidx.annotation.NonNull
    public final MaterialButton requestButton;

    @androidx.annotation.NonNull
    public final MaterialButton requestCancelButton;

    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Private. Argument order must match bind's call exactly, because several parameters share a
     * type, such as the six ImageView permission arguments; a swap would compile but assign views
     * to the wrong fields.
     */
    private PermissionDialogBinding2(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull Guideline guideLeft,
            @androidx.annotation.NonNull Guideline guideRight,
            @androidx.annotation.NonNull ImageView imageTitle,
            @androidx.annotation.NonNull View view,
            @androidx.annotation.NonNull ImageView imagePermission01,
            @androidx.annotation.NonNull ImageView imagePermission02,
            @androidx.annotation.NonNull ImageView imagePermission03,
            @androidx.annotation.NonNull ImageView imagePermission04,
            @androidx.annotation.NonNull ImageView imagePermission05,
            @androidx.annotation.NonNull ImageView imagePermission06,
            @androidx.annotation.NonNull ConstraintLayout constraintLayout2,
            @androidx.annotation.NonNull TextView txtPermission,
            @androidx.annotation.NonNull MaterialButton btnRequest,
            @androidx.annotation.NonNull MaterialButton btnRequestCancel,
            @androidx.annotation.NonNull TextView textTitle
    ) {
        root = rootView;
        leftGuideline = guideLeft;
        rightGuideline = guideRight;
        titleImage = imageTitle;
        line = view;
        permission01Image = imagePermission01;
        permission02Image = imagePermission02;
        permission03Image = imagePermission03;
        permission04Image = imagePermission04;
        permission05Image = imagePermission05;
        permission06Image = imagePermission06;
        permissionDialogLayout = constraintLayout2;
        permissionText = txtPermission;
        requestButton = btnRequest;
        requestCancelButton = btnRequestCancel;
        titleText = textTitle;
    }

    @androidx.annotation.NonNull
    public static PermissionDialogBinding2 bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // i is reassigned before every lookup, so on failure it still holds the id that returned
        // null. The fall-through code after the nested ifs depends on this.
        int i = R.id.guide_left;
        Guideline guidelineLeftSide = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (guidelineLeftSide != null) {
            i = R.id.guide_right;
            Guideline guidelineRightSide = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (guidelineRightSide != null) {
                i = R.id.image_title;
                ImageView imageTitle = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if (imageTitle != null) {
                    i = R.id.line;
                    // This is the only lookup with no cast, matching the plain View field type.
                    View line = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (line != null) {
                        i = R.id.permission_01;
                        ImageView imagePermission01 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (imagePermission01 != null) {
                            i = R.id.permission_02;
                            ImageView imagePermission02 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                            if (imagePermission02 != null) {
                                i = R.id.permission_03;
                                ImageView imagePermission03 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                if (imagePermission03 != null) {
                                    i = R.id.permission_04;
                                    ImageView imagePermission04 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                    if (imagePermission04 != null) {
                                        i = R.id.permission_05;
                                        ImageView imagePermission05 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                        if (imagePermission05 != null) {
                                            i = R.id.permission_06;
                                            ImageView imagePermission06 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                            if (imagePermission06 != null) {
                                                // The root cast happens after the six permission
                                                // images are found but before the remaining four
                                                // lookups. A non-ConstraintLayout root therefore
                                                // raises ClassCastException only if those first ten
                                                // children exist.
                                                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                                i = R.id.permission_txt;
                                                TextView txtPermission = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                                if (txtPermission != null) {
                                                    i = R.id.request_btn;
                                                    MaterialButton btnRequest = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                                    if (btnRequest != null) {
                                                        i = R.id.request_cancel_btn;
                                                        MaterialButton btnRequestCancel = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                                        if (btnRequestCancel != null) {
                                                            // The id text_title is also used by
                                                            // IntroSlideBinding. The lookup searches only below
                                                            // this rootView, so the shared id name does not
                                                            // clash.
                                                            i = R.id.text_title;
                                                            TextView textTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                                            if (textTitle != null) {
                                                                return new PermissionDialogBinding2(
                                                                        constraintLayout,
                                                                        guidelineLeftSide,
                                                                        guidelineRightSide,
                                                                        imageTitle,
                                                                        line,
                                                                        imagePermission01,
                                                                        imagePermission02,
                                                                        imagePermission03,
                                                                        imagePermission04,
                                                                        imagePermission05,
                                                                        imagePermission06,
                                                                        constraintLayout,
                                                                        txtPermission,
                                                                        btnRequest,
                                                                        btnRequestCancel,
                                                                        textTitle
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the ten lookups through permission_06 succeed but permission_txt is absent,
        // i equals R.id.permission_txt, and the message reads "Missing required view with ID: "
        // followed by that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static PermissionDialogBinding2 inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        // With no parent, LayoutInflater has nothing to build layout params from, so the root's
        // layout_ attributes in the XML are dropped.
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PermissionDialogBinding2 inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is inflated without attaching, so the returned view is its own root, which
        // bind casts. When parent is non-null, it still gives the inflater layout params for that
        // root.
        View view = inflater.inflate(R.layout.permission_dialog2, parent, false);
        // A true attachToParent with a null parent throws at addView, after inflation but before
        // bind.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the view bind was given, typed as the ConstraintLayout it was cast to.
        return root;
    }
}
