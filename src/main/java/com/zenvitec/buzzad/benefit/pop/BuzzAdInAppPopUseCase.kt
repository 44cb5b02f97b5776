/*
 * Shows a pop as a full-window HoverView inside an activity's view tree and removes it again. show
 * stores the parent container and hands off to presentPop. presentPop builds one
 * PopHoverViewController per show/hide cycle around a newly added HoverView, then shows it. hide
 * releases the controller and detaches the view, so the next show starts over.
 */
package com.zenvitec.buzzad.benefit.pop

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.domain.InAppPopStateUseCase
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import io.mattcarroll.hover.HoverView
import javax.inject.Inject

class BuzzAdInAppPopUseCase @Inject constructor(
    private val inAppPopStateUseCase: InAppPopStateUseCase,
    @PopUnitId
    private val unitId: String
) {
    private var popController: PopHoverViewController? = null
    private var hoverView: HoverView? = null
    private var container: ViewGroup? = null

    private fun createHoverView(activity: Activity): HoverView {
        return HoverView.createForView(activity).apply {
            container?.addView(this)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A high elevation keeps the hover view drawn above its sibling views on API 21
                // and up.
                elevation = 1000f
            }
            hoverView = this
        }
    }

    private fun removeHoverView() {
        hoverView?.apply {
            container?.removeView(this)
            hoverView = null
        }
    }

    private fun presentPop(activity: Activity, popParams: PopParams) {
        // popParams and activity are only used when no controller exists (first show or after
        // hide). Later calls just call showPop on the existing controller.
        if (popController == null) {
            popController = PopHoverViewController(
                context = activity.applicationContext,
                unitId = unitId,
                popParams = popParams,
                isInAppPop = true,
                hoverViewBase = createHoverView(activity)
            ).apply {
                // Every feed opened from this pop uses the full-screen container, and each opening
                // raises the feed-shown count.
                setFeedOpenInterceptor { feedOpenTask ->
                    feedOpenTask(FeedContainerType.FullScreen)
                    inAppPopStateUseCase.increaseFeedShownCount()
                }
            }
        }
        popController?.showPop()
    }

    fun hide() {
        popController?.release()
        // Clearing the controller makes the next show build a new one with the params and
        // container given at that time.
        popController = null
        removeHoverView()
    }

    /**
     * @param activity Activity to present pop.
     */
    fun show(activity: Activity, popParams: PopParams) {
        // The root view of the content view is the window's top-level view, so the pop covers the
        // whole window.
        show(activity, (activity.findViewById<View>(android.R.id.content) as View).rootView as ViewGroup,
            popParams)
    }

    /**
     * @param activity Activity to present pop.
     * @param container ViewGroup that is a parent for pop.
     */
    fun show(activity: Activity, container: ViewGroup, popParams: PopParams) {
        // The container only takes effect when presentPop has no controller yet and adds a new
        // hover view to it.
        this.container = container
        presentPop(activity, popParams)
    }
}
