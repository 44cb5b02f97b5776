/*
 * Owns the inflated controller layout and exposes simple setters that the controller component
 * calls for each state. Construction inflates the layout and looks up the shadow, the play and
 * pause buttons and the bottom barrier. It then adds the root to the container and wires the
 * buttons to dispatch play and pause click actions. Show and hide switch the whole root between
 * visible and gone, while the button methods switch each button on its own.
 */
package com.zenvitec.buzzvideo.components.controller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Barrier
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiView
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store

class ControllerView<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiView(container) {

    private val rootView: View = LayoutInflater.from(container.context).inflate(R.layout.controller, container, false)
    /**
     * These lookups run in property initializers, before init adds the root, because they only
     * need the inflated tree.
     */
    private val shadowView: View = rootView.findViewById(R.id.shadowView)
    private val playBtn: ImageButton = rootView.findViewById(R.id.controllerPlayBtn)
    private val pauseBtn: ImageButton = rootView.findViewById(R.id.controllerPauseBtn)

    private val bottomBarrier: Barrier = rootView.findViewById(R.id.controllerBtnBottomBarrier)

    val bottomBarrierOfButtons: Barrier
        get() = bottomBarrier

    init {
        container.addView(rootView)

        playBtn.setOnClickListener {
            store.dispatch(ScreenAction.ClickPlayBtn)
        }

        pauseBtn.setOnClickListener {
            store.dispatch(ScreenAction.ClickPauseBtn)
        }
    }

    /**
     * Read from the inflated root, so it is whatever id the controller layout assigns.
     */
    override val containerId: Int = rootView.id

    override fun show() {
        rootView.visibility = View.VISIBLE
    }

    override fun hide() {
        rootView.visibility = View.GONE
    }

    fun showPlayBtn() {
        playBtn.visibility = ImageButton.VISIBLE
    }

    fun hidePlayBtn() {
        playBtn.visibility = ImageButton.GONE
    }

    fun showPauseBtn() {
        pauseBtn.visibility = ImageButton.VISIBLE
    }

    fun hidePauseBtn() {
        pauseBtn.visibility = ImageButton.GONE
    }

    /**
     * Only the shadow view fades; the buttons keep their own alpha.
     */
    fun setBackgroundAlpha(controllerBackgroundAlpha: Float) {
        shadowView.alpha = controllerBackgroundAlpha
    }

    /**
     * Sets the resource as the button's background, not as its image source.
     */
    fun setPlayBtnDrawable(@DrawableRes res: Int) {
        playBtn.setBackgroundResource(res)
    }

    fun setPauseBtnDrawable(@DrawableRes res: Int) {
        pauseBtn.setBackgroundResource(res)
    }
}
