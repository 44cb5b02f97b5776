package animation

import android.animation.TimeInterpolator
import android.view.animation.LinearInterpolator

object AnimationInterpolators {
    /** The fade-out of the video controls. */
    @JvmField
    val FADE: TimeInterpolator = LinearInterpolator()
}
