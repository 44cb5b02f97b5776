/*
 * Customizes how RecyclerView items are removed. When the flag passed at construction is false, a
 * removed item also slides left for 150 ms while the inherited removal animation runs. When the
 * flag is true, only the inherited behaviour applies.
 */
package com.telsarix.boostermodule.internal.ui.adapter;

import androidx.annotation.Nullable;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

public final class ItemSlideAnimator extends DefaultItemAnimator {

    private final boolean enabled;

    public ItemSlideAnimator(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean animateRemove(@Nullable final RecyclerView.ViewHolder holder) {
        // A true flag skips the slide entirely and hands the holder straight to the default
        // removal.
        if (enabled) return super.animateRemove(holder);
        final View view = holder != null ? holder.itemView : null;
        if (view != null) {
            // Slides the item one full width to the left, relative to itself.
            final Animation translateAnimation = new TranslateAnimation(1, 0f, 1, -1f, 1, 0f, 1, 0f);
            translateAnimation.setDuration(150L);
            view.startAnimation(translateAnimation);
        }
        // The default removal still runs and its result is returned unchanged, so the caller's
        // scheduling of pending animations is unaffected by the slide.
        return super.animateRemove(holder);
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
