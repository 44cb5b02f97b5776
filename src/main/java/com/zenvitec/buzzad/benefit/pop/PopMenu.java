/*
 * Provides a one-section menu whose button icon follows the Pop state reported by
 * HoverViewInteractor. The constructor reads the unit's PopConfig and builds the single section
 * from a button, a PopContent and the optional message view; every lookup by index or id returns
 * that same section. On each state change the button image becomes the config's icon for that
 * state, and when a PopEventState has been set, the same icon id and state are recorded there.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventState;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.mattcarroll.hover.k_2;

import java.util.Collections;
import java.util.List;

/**
 * Controls a {@link k_2}'s appearance based on changes to the {@link HoverViewInteractor}.
 */
public class PopMenu extends k_2 implements HoverViewInteractor.OnPopEventListener {
    /**
     * Read once per menu; all icon resource ids used on state changes come from it.
     */
    protected final PopConfig popConfig;
    @NonNull
    protected final c_2 section;
    @Nullable
    protected PopEventState popEventState;

    public PopMenu(@NonNull Context context, String unitId, @Nullable PopMessageView messageView) {
        super();

        popConfig = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class);
        section = new c_2(new d_2("pop_section"), createSectionButton(context),
            new PopContent(context), messageView);
    }

    private ImageButton createSectionButton(Context context) {
        ImageButton sectionButton;

        // setElevation exists only from API 21, so Lollipop and above get a centered
        // FloatingActionButton inside an AppCompat theme wrapper, which the Material button needs.
        // Older versions get a plain ImageButton with its icon stretched to fit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat);
            sectionButton = new FloatingActionButton(contextThemeWrapper);
            sectionButton.setScaleType(ImageView.ScaleType.CENTER);
            sectionButton.setElevation(context.getResources().getDimensionPixelSize(R.dimen.bz_pop_elevation));
        } else {
            sectionButton = new ImageButton(context);
            sectionButton.setScaleType(ImageView.ScaleType.FIT_XY);

        }

        return sectionButton;
    }

    @Override
    @Nullable
    public c_2 getSection(int index) {
        // Returns the one section whatever the index.
        return section;
    }

    @Override
    @NonNull
    public List<c_2> getSections() {
        return Collections.singletonList(section);
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState state) {
        ImageButton sectionButton = section.e();

        // REWARD_READY and REMOVE_PREVIEW each have their own icon; every other state falls back
        // to the base icon.
        switch (state) {
            case REWARD_READY:
                sectionButton.setImageResource(popConfig.getRewardReadyIconResId());
                break;
            case REMOVE_PREVIEW:
                sectionButton.setImageResource(popConfig.getRemovePreviewIconResId());
                break;
            default:
                sectionButton.setImageResource(popConfig.getIconResId());
                break;
        }

        updatePopEventState(state);
    }

    public void setPopEventState(PopEventState popEventState) {
        this.popEventState = popEventState;
    }

    protected void updatePopEventState(HoverViewInteractor.PopState state) {
        if (popEventState != null) {
            // Picks the same icon id per state as onPopStateChanged, so the recorded icon value
            // matches what is displayed.
            switch (state) {
                default:
                    popEventState.setPopCurrentIconValue(popConfig.getIconResId());
                    break;
                case REWARD_READY:
                    popEventState.setPopCurrentIconValue(popConfig.getRewardReadyIconResId());
                    break;
                case REMOVE_PREVIEW:
                    popEventState.setPopCurrentIconValue(popConfig.getRemovePreviewIconResId());
                    break;
            }
            popEventState.setPopState(state);
        }
    }

    @Override
    @Nullable
    public c_2 getSection(@NonNull d_2 id) {
        return section;
    }

    @Override
    public String getId() {
        return "pop_menu";
    }

    @Override
    public int getSectionCount() {
        // Must stay 1 to match getSections, which holds only the one section.
        return 1;
    }
}
