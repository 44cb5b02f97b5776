/*
 * Holds typed references to the six required child views of the bottom_intro layout plus its
 * ConstraintLayout root, so callers reach them without repeated id lookups. The inflate methods
 * build the view tree from R.layout.bottom_intro and pass it to bind. bind resolves every child by
 * id and either returns a fully populated instance or throws, so no instance is ever partly bound.
 * After construction the object only stores final references and shares no state with other code.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class BottomIntroBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final MaterialButton introButton;

    @androidx.annotation.NonNull
    public final MaterialCardView handleCard;

    @androidx.annotation.NonNull
    public final AppCompatImageView introImage;

    @androidx.annotation.NonNull
    public final AppCompatImageView introBadge;

    @androidx.annotation.NonNull
    public final AppCompatTextView descText;

    @androidx.annotation.NonNull
    public final AppCompatTextView titleText;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private BottomIntroBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull MaterialButton btnBottomViewMainIntro,
            @androidx.annotation.NonNull MaterialCardView cardViewBottomViewMainIntroHandle,
            @androidx.annotation.NonNull AppCompatImageView imageBottomViewMainIntro,
            @androidx.annotation.NonNull AppCompatImageView imageBottomViewMainIntroBadge,
            @androidx.annotation.NonNull AppCompatTextView tvBottomViewMainIntroDesc,
            @androidx.annotation.NonNull AppCompatTextView tvBottomViewMainIntroTitle
    ) {
        root = rootView;
        introButton = btnBottomViewMainIntro;
        handleCard = cardViewBottomViewMainIntroHandle;
        introImage = imageBottomViewMainIntro;
        introBadge = imageBottomViewMainIntroBadge;
        descText = tvBottomViewMainIntroDesc;
        titleText = tvBottomViewMainIntroTitle;
    }

    @androidx.annotation.NonNull
    public static BottomIntroBinding bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // i holds the id of the lookup being tried. Lookups run in a fixed order and stop at the
        // first miss, so the throw below names exactly that view.
        int i = R.id.btnBottomViewMainIntro;
        // The cast assumes the layout declares this id with a compatible widget class. A different
        // class fails with ClassCastException rather than with the missing-view message.
        MaterialButton button = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
            i = R.id.cardViewBottomViewMainIntroHandle;
            MaterialCardView handleCard = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (handleCard != null) {
                i = R.id.imageBottomViewMainIntro;
                AppCompatImageView image = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if (image != null) {
                    i = R.id.imageBottomViewMainIntroBadge;
                    AppCompatImageView badge = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (badge != null) {
                        i = R.id.tvBottomViewMainIntroDesc;
                        AppCompatTextView descText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (descText != null) {
                            i = R.id.tvBottomViewMainIntroTitle;
                            AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                            if (titleText != null) {
                                // The root cast requires the layout's top-level element to be a
                                // ConstraintLayout.
                                return new BottomIntroBinding(
                                        (ConstraintLayout) rootView,
                                        button,
                                        handleCard,
                                        image,
                                        badge,
                                        descText,
                                        titleText
                                );
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. Example: if the button and handle card are
        // found but the image is not, i still equals R.id.imageBottomViewMainIntro, and the
        // message ends with that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static BottomIntroBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BottomIntroBinding inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false makes the returned view the layout's own root, which
        // bind needs. When parent is non-null, LayoutInflater still uses it to build the root's
        // layout params.
        View view = inflater.inflate(R.layout.bottom_intro, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
