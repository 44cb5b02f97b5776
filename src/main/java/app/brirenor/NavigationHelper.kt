/*
 * Extension helpers that pick activity transition animations by API level and guard Navigation
 * component calls against failures. The two animation functions differ only in passing the open or
 * close transition type on API 34 and above. Below that, both fall back to
 * overridePendingTransition, which applies to the activity start or finish that has just been
 * requested. findNavController turns a lookup failure into null, and navigateSafely skips any
 * navigation that cannot apply from the current destination.
 */
package app.brirenor

import com.telsarix.v3mobilesecurity.R
import android.app.Activity
import android.os.Build
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController as fragmentNavController
import com.telsarix.boostermodule.Resources2

/*
 * Fragment 탐색·애니메이션 오버라이드 공통.
 */

fun Activity.overrideEnterAnimation(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int,
    @ColorInt backgroundColor: Int? = null,
) {
    // The default color is resolved even below UPSIDE_DOWN_CAKE, where it goes unused.
    val bgColor = backgroundColor ?: getColor(R.color.transitionBackground)
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            when {
                // API 34+ uses the per-activity open transition. Older releases have no
                // color parameter.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_OPEN,
                        enterAnim,
                        exitAnim,
                        bgColor,
                    )
                }
                else -> {
                    overridePendingTransition(enterAnim, exitAnim)
                }
            }
        }
        else -> {
            overridePendingTransition(enterAnim, exitAnim)
        }
    }
}

/**
 * Close-side counterpart of overrideEnterAnimation, for use when an activity finishes.
 */
fun Activity.overrideExitAnimation(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int,
    @ColorInt backgroundColor: Int? = null,
) {
    val bgColor = backgroundColor ?: getColor(R.color.transitionBackground)
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_CLOSE,
                        enterAnim,
                        exitAnim,
                        bgColor,
                    )
                }
                else -> {
                    overridePendingTransition(enterAnim, exitAnim)
                }
            }
        }
        else -> {
            overridePendingTransition(enterAnim, exitAnim)
        }
    }
}

fun Fragment.findNavController(): NavController? {
    return try {
        fragmentNavController()
    } catch (e : Exception) {
        // This is logged only when debug logging is on, and callers must handle the null result.
        Logger.logErrorLazy { e.exceptionMessage() }
        null
    }
}

private fun Exception.exceptionMessage(): String {
    // A null message becomes the text "null".
    return this.message.toString()
}

fun NavController.navigateSafely(directions: NavDirections) {
    val destId = directions.actionId
    // The action is looked up on the current destination first, then on the graph for global
    // actions.
    val action = currentDestination?.getAction(destId) ?: graph.getAction(destId)
    // Skipping when already at the target stops a repeated tap from pushing the same destination
    // twice; an unknown action id is ignored silently.
    if (action != null && currentDestination?.id != action.destinationId) {
        try {
            navigate(directions)
        } catch(e: Exception) {
            Logger.logException(message = e.message.toString(), e = e)
        }
    }
}
