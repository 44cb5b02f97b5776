/*
 * Draws the pop menu button as a rendered pedometer icon while the pedometer is activated, and
 * otherwise leaves the button to the PopMenu parent. The constructor reads this unit's PopConfig
 * and its PedometerConfig once, and uses them to build iconParams and an off-screen iconView. For
 * IDLE and REWARD_READY, onPopStateChanged renders that view into a fresh bitmap; for other states
 * it sets a plain resource. It then calls updatePopEventState so the event record matches what was
 * shown.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopMenu;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

/**
 * Pop icon displaying {@link PedometerPopIconView}.
 */
public class PedometerIcon extends PopMenu {

    /**
     * Built from the PedometerConfig at construction; its isRewardable() picks which value
     * updatePopEventState records.
     */
    private PedometerPopIconParams iconParams;
    private PedometerPopIconView iconView;

    public PedometerIcon(@NonNull Context context, String unitId, @Nullable PopMessageView popMessageView) {
        super(context, unitId, popMessageView);

        PopConfig popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(
            unitId,
            PopConfig.class
        );
        // Construction fails with IllegalStateException when either config is missing, so every
        // instance has usable iconParams.
        if (popConfig == null) {
            throw new IllegalStateException("PopConfig must be set");
        }
        final PedometerConfig config = popConfig.getPedometerConfig();
        if (config == null) {
            throw new IllegalStateException("PedometerConfig must be set");
        }
        iconParams = new PedometerPopIconParams(config);
        iconView = new PedometerPopIconView(context);
        iconView.setPedometerPopIconParams(iconParams);
    }

    @org.jetbrains.annotations.NotNull
    private Bitmap createIconBitmap(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.bz_pop_icon_size);
        // iconView is never attached to a window, so it must be laid out by hand before draw;
        // otherwise it would keep zero size and paint nothing. The bitmap is square: a 100 px
        // dimension gives 100×100 ARGB_8888 pixels, which is 40,000 bytes.
        iconView.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        iconView.draw(canvas);
        return bitmap;
    }

    /**
     * Update the pop icon based on the current {@link HoverViewInteractor.PopState}.
     * If {@link BuzzAdPopPedometer#isActivated()} is true, displays the pedometer pop icon.
     *
     * @param popState the pop state.
     */
    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState popState) {
        final ImageButton listMenuButton = section.e();
        final Context context = listMenuButton.getContext();
        if (BuzzAdPopPedometer.isActivated()) {
            switch (popState) {
                case IDLE:
                case REWARD_READY:
                    // Params are re-applied before each render so the bitmap reflects the current
                    // iconParams, and a new bitmap is created on every IDLE or REWARD_READY
                    // change.
                    iconView.setPedometerPopIconParams(iconParams);
                    listMenuButton.setImageBitmap(createIconBitmap(context));
                    break;
                case REMOVE_PREVIEW:
                    listMenuButton.setImageResource(popConfig.getRemovePreviewIconResId());
                    break;
                default:
                    listMenuButton.setImageResource(popConfig.getIconResId());
                    break;
            }
            updatePopEventState(popState);
        } else {
            // When the pedometer is not activated, neither the custom drawing nor the state record
            // above happens here, and the parent handles the button.
            super.onPopStateChanged(popState);
        }
    }

    @Override
    protected void updatePopEventState(HoverViewInteractor.PopState popState) {
        // With no popEventState nothing is recorded, not even the state.
        if (popEventState != null) {
            switch (popState) {
                case IDLE:
                case REWARD_READY:
                    // The recorded value comes from the pedometer component's config, not the one
                    // read in the constructor. A rewardable state records the reward icon resource
                    // id; otherwise the configured background colour value is recorded.
                    if (iconParams.isRewardable()) {
                        popEventState.setPopCurrentIconValue(BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconRewardIconResId());
                    } else {
                        popEventState.setPopCurrentIconValue(BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconBackgroundColor());
                    }
                    break;
                case REMOVE_PREVIEW:
                    popEventState.setPopCurrentIconValue(popConfig.getRemovePreviewIconResId());
                    break;
                default:
                    popEventState.setPopCurrentIconValue(popConfig.getIconResId());
                    break;
            }
            popEventState.setPopState(popState);
        }
    }
}
