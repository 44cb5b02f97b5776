/*
 * Binds the intro_slide layout: a ConstraintLayout root holding close and next buttons, four
 * images, and title and description texts, each stored in a final public field. inflate and
 * inflateWithParent create the view tree and pass its root to bind. bind looks up all eight
 * children by id in a fixed order and constructs the object only when every lookup succeeds;
 * otherwise it throws. Callers then read the fields or getRoot, and nothing changes after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class IntroSlideBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ImageButton closeButton;

    @androidx.annotation.NonNull
    public final MaterialButton nextButton;

    @androidx.annotation.NonNull
    public final ImageView firstImage;

    @androidx.annotation.NonNull
    public final ImageView secondImage;

    @androidx.annotation.NonNull
    public final ImageView thirdImage;

    @androidx.annotation.NonNull
    public final ImageView baseImage;

    @androidx.annotation.NonNull
    public final TextView descText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Private. bind is the only caller and passes the views it has already found and null-checked,
     * in the same order as the fields.
     */
    private IntroSlideBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageButton btnClose,
            @androidx.annotation.NonNull MaterialButton btnNext,
            @androidx.annotation.NonNull ImageView image1,
            @androidx.annotation.NonNull ImageView image2,
            @androidx.annotation.NonNull ImageView image3,
            @androidx.annotation.NonNull ImageView imageBase,
            @androidx.annotation.NonNull TextView textDes,
            @androidx.annotation.NonNull TextView textTitle
    ) {
        root = rootView;
        closeButton = btnClose;
        nextButton = btnNext;
        firstImage = image1;
        secondImage = image2;
        thirdImage = image3;
        baseImage = imageBase;
        descText = textDes;
        titleText = textTitle;
    }

    @androidx.annotation.NonNull
    public static IntroSlideBinding bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // i tracks the id of the lookup in progress. When a lookup comes back null, the nested ifs
        // fall through to the throw with i left at that id.
        int i = R.id.btn_close;
        ImageButton button = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
            i = R.id.btn_next;
            MaterialButton nextButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (nextButton != null) {
                i = R.id.image1;
                // The view found under image1 ends up in firstImage, image2 in secondImage and
                // image3 in thirdImage, purely by constructor argument position.
                ImageView imageTitle = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if (imageTitle != null) {
                    i = R.id.image2;
                    ImageView image1part3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (image1part3 != null) {
                        i = R.id.image3;
                        ImageView image1part4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (image1part4 != null) {
                            i = R.id.image_base;
                            ImageView imageBase = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                            if (imageBase != null) {
                                i = R.id.text_des;
                                TextView descText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                if (descText != null) {
                                    i = R.id.text_title;
                                    TextView textTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                    if (textTitle != null) {
                                        // Casting rootView assumes the layout's top-level element
                                        // is a ConstraintLayout. If it is not, a
                                        // ClassCastException is thrown even after all children
                                        // were found.
                                        return new IntroSlideBinding(
                                                (ConstraintLayout) rootView,
                                                button,
                                                nextButton,
                                                imageTitle,
                                                image1part3,
                                                image1part4,
                                                imageBase,
                                                descText,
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
        // Example: with btn_close and btn_next present but image1 absent, i equals R.id.image1
        // here, so the NullPointerException message carries that id's full resource name.
        // getResourceName itself throws if the id cannot be resolved.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static IntroSlideBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static IntroSlideBinding inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false makes the returned view the layout root, which bind
        // needs. When parent is given, it still supplies the root's layout params.
        View view = inflater.inflate(R.layout.intro_slide, parent, false);
        // addView is called on parent without a null check, so attachToParent true requires a
        // parent.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, typed as ConstraintLayout.
        return root;
    }
}
