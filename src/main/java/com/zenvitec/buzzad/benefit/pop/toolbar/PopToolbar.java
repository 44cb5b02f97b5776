package com.zenvitec.buzzad.benefit.pop.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.zenvitec.buzzad.benefit.pop.R;

/**
 * FrameLayout inflated from bz_view_pop_toolbar_default. A left area holds the icon and title, and
 * a right container receives menu buttons in the order they are added.
 */
public class PopToolbar extends FrameLayout {
    private ViewGroup leftContainer;
    private ViewGroup rightMenuContainer;
    private ImageView leftIcon;
    private TextView titleText;

    public PopToolbar(Context context) {
        this(context, null);
    }

    public PopToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must precede the init methods, which look up toolbarLeftLayout and
        // toolbarRightMenuLayout inside the inflated layout.
        inflate(context, R.layout.bz_view_pop_toolbar_default, this);
        initLeftContainer(context);
        initRightMenuContainer(context);
    }

    public PopToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bz_view_pop_toolbar_default, this);
        initLeftContainer(context);
        initRightMenuContainer(context);
    }

    private void initLeftContainer(Context context) {
        final ViewGroup toolbarLeftLayout = findViewById(R.id.toolbarLeftLayout);

        // With a null root, inflate returns the inflated view itself, which is then added to the
        // left layout by hand.
        leftContainer = (ViewGroup) inflate(context, R.layout.bz_view_pop_toolbar_default_left, null);
        toolbarLeftLayout.addView(leftContainer);

        // Looked up only after the left container is added, so imageIcon and textTitle come from
        // bz_view_pop_toolbar_default_left.
        leftIcon = toolbarLeftLayout.findViewById(R.id.imageIcon);
        titleText = toolbarLeftLayout.findViewById(R.id.textTitle);
    }

    private void initRightMenuContainer(Context context) {
        final ViewGroup toolbarRightLayout = findViewById(R.id.toolbarRightMenuLayout);

        // Menu buttons go into this inflated container, not directly into toolbarRightMenuLayout.
        rightMenuContainer = (ViewGroup) inflate(context, R.layout.benefit_pop_default_toolbar_menu, null);
        toolbarRightLayout.addView(rightMenuContainer);
    }

    public void addRightMenuButton(PopMenuImageView menuImageView) {
        rightMenuContainer.addView(menuImageView);
    }

    /**
     * Factory method to build Default MenuItem View.
     *
     * @param ToolbarMenuKind menu kind.
     * @param context android context.
     * @return PopMenuImageView instance.
     */
    public @NonNull
    PopMenuImageView buildDefaultMenuItemView(@NonNull ToolbarMenuKind ToolbarMenuKind, @NonNull Context context) {
        // Potto and Pedometer share the bzv_status_best color. Any other kind, Inquiry included,
        // gets the question icon with bzv_gray_light.
        if(ToolbarMenuKind == PopToolbar.ToolbarMenuKind.Potto) {
            return buildDefaultMenuItemView(context, R.drawable.benefit_pop_ic_potto_ball, R.color.bzv_status_best);
        } else if(ToolbarMenuKind == PopToolbar.ToolbarMenuKind.Pedometer) {
            return buildDefaultMenuItemView(context, R.drawable.benefit_pop_ic_pedometer_footprint, R.color.bzv_status_best);
        } else {
            // use Inquiry kind for default type
            return buildDefaultMenuItemView(context, R.drawable.bzv_ic_circle_question, R.color.bzv_gray_light);
        }
    }

    /**
     * Factory method to build Default MenuItem View.
     *
     * @param context   android context.
     * @param iconResId menu icon resource id
     * @return PopMenuImageView instance.
     */
    public @NonNull
    PopMenuImageView buildDefaultMenuItemView(@NonNull Context context, @DrawableRes int iconResId) {
        // The two-argument overloads forward -1 as colorResId. All builders end in the same
        // PopMenuImageView constructor.
        return buildDefaultMenuItemView(context, iconResId, -1);
    }

    /**
     * Factory method to build Default MenuItem View.
     *
     * @param context   android context.
     * @param iconResId menu icon resource id
     * @param colorResId menu color resource id
     * @return PopMenuImageView instance.
     */
    public @NonNull PopMenuImageView buildDefaultMenuItemView(@NonNull Context context, @DrawableRes int iconResId, @ColorRes int colorResId) {
        // Adds no default styling of its own; it gives the same result as buildPopMenuItemView
        // with the same ids.
        return buildPopMenuItemView(context, iconResId, colorResId);
    }

    /**
     * Factory method to build a menu item view.
     *
     * @param context   android context.
     * @param iconResId menu icon resource id
     * @return PopMenuImageView instance.
     */
    public @NonNull
    PopMenuImageView buildPopMenuItemView(@NonNull Context context, @DrawableRes int iconResId) {
        return buildPopMenuItemView(context, iconResId, -1);
    }

    /**
     * Factory method to build a menu item view.
     *
     * @param context   android context.
     * @param iconResId menu icon resource id
     * @param colorResId menu color resource id
     * @return PopMenuImageView instance.
     */
    public @NonNull
    PopMenuImageView buildPopMenuItemView(@NonNull Context context, @DrawableRes int iconResId, @ColorRes int colorResId) {
        return new PopMenuImageView(context, iconResId, colorResId);
    }

    /**
     * set Icon resource to left icon image view
     *
     * @param iconResId icon res id
     */
    public void setIconResource(@DrawableRes int iconResId) {
        leftIcon.setImageResource(iconResId);
    }

    /**
     * set text to title text view
     *
     * @param title title text
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Package-private, so only code in this package can request a default menu item by kind.
     */
    enum ToolbarMenuKind {
        Inquiry, Potto, Pedometer
    }
}
