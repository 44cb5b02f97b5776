/*
 * Binds the function-menu card layout, whose root is a CardView, to sixteen typed child
 * references. These are four buttons, a constraint Group, four images, four texts and three
 * divider views. inflate delegates to inflateAttach, which inflates R.layout.funcMenu, can add the
 * result to a parent and hands it to bind. bind resolves every id in declaration order and throws
 * NullPointerException naming the first id it cannot find. The result is only built once all
 * sixteen lookups succeed. The fields are public and final, so callers reach the views directly,
 * and the set of references cannot change after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.telsarix.v3mobilesecurity.R;

public final class FuncMenuBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds the CardView passed to bind, exposed through getRoot with the narrower CardView return
     * type.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final AppCompatButton btnMalware;

    @NonNull
    public final AppCompatButton btnQr;

    @NonNull
    public final AppCompatButton btnReward;

    @NonNull
    public final AppCompatButton btnUpdate;

    /**
     * A ConstraintLayout Group controls the visibility of the views it references as one unit.
     * Holding it here lets callers show or hide that whole set with one call rather than touching
     * each member.
     */
    @NonNull
    public final Group groupMainSafeTopFuncReward;

    @NonNull
    public final ImageView imageMalware;

    @NonNull
    public final ImageView imageQr;

    @NonNull
    public final ImageView imageReward;

    @NonNull
    public final ImageView imageUpdate;

    @NonNull
    public final TextView textMalware;

    @NonNull
    public final TextView textQr;

    @NonNull
    public final TextView textReward;

    @NonNull
    public final TextView textUpdate;

    /**
     * The three divider views are typed as plain View, so their lookups accept any widget class
     * that carries the matching id.
     */
    @NonNull
    public final View viewLineLeft;

    @NonNull
    public final View viewLineRight;

    @NonNull
    public final View viewLineRight2;

    /**
     * Private, and reached only from bind after every argument has been found. The parameter order
     * must match the argument order at the call in bind. The button, image, text and line views
     * share types, so a swap there would compile but bind views to the wrong fields.
     */
    private FuncMenuBinding(
            @NonNull CardView rootView,
            @NonNull AppCompatButton btnMalware,
            @NonNull AppCompatButton btnQr,
            @NonNull AppCompatButton btnReward,
            @NonNull AppCompatButton btnUpdate,
            @NonNull Group groupMainSafeTopFuncReward,
            @NonNull ImageView imageMalware,
            @NonNull ImageView imageQr,
            @NonNull ImageView imageReward,
            @NonNull ImageView imageUpdate,
            @NonNull TextView textMalware,
            @NonNull TextView textQr,
            @NonNull TextView textReward,
            @NonNull TextView textUpdate,
            @NonNull View viewLineLeft,
            @NonNull View viewLineRight,
            @NonNull View viewLineRight2
    ) {
        this.root = rootView;
        this.btnMalware = btnMalware;
        this.btnQr = btnQr;
        this.btnReward = btnReward;
        this.btnUpdate = btnUpdate;
        this.groupMainSafeTopFuncReward = groupMainSafeTopFuncReward;
        this.imageMalware = imageMalware;
        this.imageQr = imageQr;
        this.imageReward = imageReward;
        this.imageUpdate = imageUpdate;
        this.textMalware = textMalware;
        this.textQr = textQr;
        this.textReward = textReward;
        this.textUpdate = textUpdate;
        this.viewLineLeft = viewLineLeft;
        this.viewLineRight = viewLineRight;
        this.viewLineRight2 = viewLineRight2;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static FuncMenuBinding bind(@NonNull View rootView) {
        // The four buttons are looked up first. A layout missing both btnMalware and btnQr
        // therefore reports btnMalware, because lookups stop at the first failure.
        final int btnMalwareId = R.id.btnMalware;
        AppCompatButton button1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, btnMalwareId);
        if (button1 == null) {
            // The message carries the resource name rather than the raw integer, so the log shows
            // which entry in the layout is absent.
            final String viewIdName = rootView.getResources().getResourceName(btnMalwareId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int btnQrId = R.id.btnQr;
        AppCompatButton button2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, btnQrId);
        if (button2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(btnQrId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int btnRewardId = R.id.btnReward;
        AppCompatButton button3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, btnRewardId);
        if (button3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(btnRewardId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int btnUpdateId = R.id.btnUpdate;
        AppCompatButton button4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, btnUpdateId);
        if (button4 == null) {
            final String viewIdName = rootView.getResources().getResourceName(btnUpdateId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The Group is found by id like any other child, so it must carry its own id in the layout
        // to be bound.
        final int groupMainSafeTopFuncRewardId = R.id.groupMainSafeTopFuncReward;
        Group group = androidx.viewbinding.ViewBindings.findChildViewById(rootView, groupMainSafeTopFuncRewardId);
        if (group == null) {
            final String viewIdName = rootView.getResources().getResourceName(groupMainSafeTopFuncRewardId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // Images, then texts, follow the same per-feature order as the buttons: malware, QR,
        // reward, update. Keeping that order makes the numbered locals line up with the
        // constructor parameters.
        final int imageMalwareId = R.id.imageMalware;
        ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, imageMalwareId);
        if (imageView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(imageMalwareId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int imageQrId = R.id.imageQr;
        ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, imageQrId);
        if (imageView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(imageQrId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int imageRewardId = R.id.imageReward;
        ImageView imageView3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, imageRewardId);
        if (imageView3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(imageRewardId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int imageUpdateId = R.id.imageUpdate;
        ImageView imageView4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, imageUpdateId);
        if (imageView4 == null) {
            final String viewIdName = rootView.getResources().getResourceName(imageUpdateId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textMalwareId = R.id.textMalware;
        TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textMalwareId);
        if (textView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textMalwareId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textQrId = R.id.textQr;
        TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textQrId);
        if (textView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textQrId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textRewardId = R.id.textReward;
        TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textRewardId);
        if (textView3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textRewardId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textUpdateId = R.id.textUpdate;
        TextView textView4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textUpdateId);
        if (textView4 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textUpdateId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // viewLineLeft, viewLineRight and viewLineRight2 are distinct ids. Each must exist on its
        // own, and one cannot stand in for another.
        final int viewLineLeftId = R.id.viewLineLeft;
        View view1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewLineLeftId);
        if (view1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(viewLineLeftId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int viewLineRightId = R.id.viewLineRight;
        View view2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewLineRightId);
        if (view2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(viewLineRightId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int viewLineRight2Id = R.id.viewLineRight2;
        View view3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewLineRight2Id);
        if (view3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(viewLineRight2Id);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // Locals are passed in declaration order, for example button3 to btnReward and imageView4
        // to imageUpdate. The CardView cast is evaluated only here, after all lookups have passed.
        return new FuncMenuBinding(
                (CardView) rootView,
                button1,
                button2,
                button3,
                button4,
                group,
                imageView1,
                imageView2,
                imageView3,
                imageView4,
                textView1,
                textView2,
                textView3,
                textView4,
                view1,
                view2,
                view3
        );
    }

    @NonNull
    public static FuncMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach. The caller places the returned
        // root itself, for example as dialog or popup content.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static FuncMenuBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.funcMenu;
        // attachToRoot stays false so the call returns the card itself. A non-null parent still
        // shapes its layout params.
        View rootView = inflater.inflate(layoutId, parent, false);
        // Attaching needs a non-null parent, because addView is invoked on it directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Binding follows the optional attach, so a missing child surfaces only after the card is
        // in the hierarchy.
        return bind(rootView);
    }

}
