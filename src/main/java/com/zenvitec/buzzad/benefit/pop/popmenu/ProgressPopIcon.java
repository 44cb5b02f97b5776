/*
 * Abstract pop menu button that renders a progress icon view into a bitmap for IDLE and
 * REWARD_READY, and uses plain resources from popConfig for other states. A subclass supplies the
 * ProgressPopIconConfig, which the constructor uses once to initialise iconView. Callers then push
 * progress through setProgressPopIconParams. Each state change redraws the button and records the
 * shown icon through updatePopEventState.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.PopMenu;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

public abstract class ProgressPopIcon extends PopMenu {

    private ProgressPopIconConfig iconConfig;
    private ProgressPopIconParams iconParams;
    private ProgressPopIconView iconView;

    /**
     * getProgressPopIconConfig runs inside this constructor, before any subclass field
     * initialisers, so an implementation must not depend on subclass instance state.
     */
    public ProgressPopIcon(@NonNull Context context, String unitId, @Nullable PopMessageView popMessageView) {
        super(context, unitId, popMessageView);
        iconConfig = getProgressPopIconConfig(context);
        // Starts with a fresh params object so the view can be drawn before any caller supplies
        // progress.
        iconParams = new ProgressPopIconParams();
        iconView = new ProgressPopIconView(context);
        iconView.init(iconConfig);
        iconView.setProgressPopIconParams(iconParams);
    }

    @org.jetbrains.annotations.NotNull
    private Bitmap createIconBitmap(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.bz_pop_icon_size);
        // A manual layout is required because iconView is drawn off-screen and would otherwise
        // have no size to draw into.
        iconView.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        iconView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState popState) {
        final ImageButton listMenuButton = section.e();
        final Context context = listMenuButton.getContext();
        switch (popState) {
            case IDLE:
            case REWARD_READY:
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
    }

    /**
     * Only stores the params; the button keeps its old bitmap until the next onPopStateChanged
     * redraws it.
     */
    public void setProgressPopIconParams(@NonNull ProgressPopIconParams params) {
        iconParams = params;
        iconView.setProgressPopIconParams(params);
    }

    protected abstract ProgressPopIconConfig getProgressPopIconConfig(@NonNull Context context);

    @Override
    protected void updatePopEventState(HoverViewInteractor.PopState popState) {
        if (popEventState != null) {
            switch (popState) {
                case IDLE:
                case REWARD_READY:
                    // The choice between reward and default icon follows the same isRewardable()
                    // flag the view was drawn with, so the recorded value matches the picture.
                    if (iconParams.isRewardable()) {
                        popEventState.setPopCurrentIconValue(iconConfig.getRewardIconResId());
                    } else {
                        popEventState.setPopCurrentIconValue(iconConfig.getDefaultIconResId());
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
