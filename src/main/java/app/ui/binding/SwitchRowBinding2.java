/*
 * Binds the switch_row2 layout, a ConstraintLayout row with icons, texts, a button group, a
 * separator and a SwitchMaterial, to thirteen public typed fields plus the private root. bind
 * walks twelve child ids in a fixed order, each lookup nested inside the success of the one
 * before. It throws a NullPointerException naming the first id that cannot be found. The root is
 * not looked up but cast once and stored as both rootView and mainContainer. Both inflate methods
 * finish through bind, so every instance has all views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchRowBinding2 implements ViewBinding {
    /**
     * Returned by getRoot; the same object as mainContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView blueButtonText;

    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final TextView contentsText;

    @NonNull
    public final ImageView subtitleIcon;

    @NonNull
    public final ImageView newIcon;

    /**
     * Not found by id: bind sets it to the root view itself.
     */
    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Typed as plain View, so any view class under the separator id is accepted; only its presence
     * is checked.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final SwitchMaterial switchWidget;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    /**
     * Also a plain View, accepting any class under view_texts.
     */
    @NonNull
    public final View textsView;

    /**
     * Parameter order must match the argument order in bind exactly, since several neighbouring
     * parameters share a type and a swap would still compile; the root arrives in both the first
     * and the mainContainer position.
     */
    private SwitchRowBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView appIcon,
        @NonNull ImageView arrow,
        @NonNull TextView btnBlueText,
        @NonNull LinearLayout buttons,
        @NonNull TextView contents,
        @NonNull ImageView imageIconSubtitle,
        @NonNull ImageView imageNew,
        @NonNull ConstraintLayout mainContainer,
        @NonNull View separator,
        @NonNull SwitchMaterial switchWidget,
        @NonNull TextView textDes,
        @NonNull TextView title,
        @NonNull View viewTexts
    ) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        arrowIcon = arrow;
        blueButtonText = btnBlueText;
        buttonsLayout = buttons;
        contentsText = contents;
        subtitleIcon = imageIconSubtitle;
        newIcon = imageNew;
        this.mainContainer = mainContainer;
        separatorView = separator;
        this.switchWidget = switchWidget;
        descriptionText = textDes;
        titleText = title;
        textsView = viewTexts;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchRowBinding2 bind(@NonNull View rootView) {
        // id is reassigned before every lookup; e.g. if the first nine views are found but
        // text_des is not, id holds text_des when control drops out of the nesting and the
        // exception names it.
        int id = R.id.app_icon;
        ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.arrow;
            ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrow != null) {
                id = R.id.btn_blue_text;
                TextView btnBlueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (btnBlueText != null) {
                    id = R.id.buttons;
                    LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (buttons != null) {
                        id = R.id.contents;
                        TextView contents = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (contents != null) {
                            id = R.id.image_icon_subtitle;
                            ImageView imageIconSubtitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageIconSubtitle != null) {
                                id = R.id.image_new;
                                ImageView imageNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageNew != null) {
                                    // The root is cast only after image_new is found, so any
                                    // missing earlier id is still reported first; a root that is
                                    // not a ConstraintLayout throws ClassCastException here.
                                    ConstraintLayout mainContainer = (ConstraintLayout) rootView;
                                    id = R.id.separator;
                                    View separator = ViewBindings.findChildViewById(rootView, id);
                                    if (separator != null) {
                                        id = R.id.switch_widget;
                                        // A view under this id that is not a SwitchMaterial throws
                                        // ClassCastException instead of the missing-view error.
                                        SwitchMaterial switchWidget = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                                        if (switchWidget != null) {
                                            id = R.id.text_des;
                                            TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textDes != null) {
                                                // Looks up R.id.title, a different id from the
                                                // text_des looked up just before; both are required.
                                                id = R.id.title;
                                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (title != null) {
                                                    id = R.id.view_texts;
                                                    View viewTexts = ViewBindings.findChildViewById(rootView, id);
                                                    if (viewTexts != null) {
                                                        // mainContainer is passed twice, filling both the
                                                        // private root and the public mainContainer field.
                                                        return new SwitchRowBinding2(
                                                            mainContainer,
                                                            appIcon,
                                                            arrow,
                                                            btnBlueText,
                                                            buttons,
                                                            contents,
                                                            imageIconSubtitle,
                                                            imageNew,
                                                            mainContainer,
                                                            separator,
                                                            switchWidget,
                                                            textDes,
                                                            title,
                                                            viewTexts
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
        // Reached only when one of the twelve lookups returned null; getResourceName gives the
        // readable package:type/entry form of that id.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static SwitchRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchRowBinding2 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so bind receives the layout's own root, while a given parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.switch_row2, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
