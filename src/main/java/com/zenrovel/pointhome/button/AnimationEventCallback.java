/*
 * Gives an Animation.AnimationListener whose three callbacks do nothing, so a subclass can
 * override only the animation events it needs.
 */
package com.zenrovel.pointhome.button;

import androidx.annotation.Nullable;

import android.view.animation.Animation;

public class AnimationEventCallback implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationEnd(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }
}
