package ads.mraid

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.webview.R

/**
 * A custom FrameLayout designed to display an ad content view with a close button.
 * This view manages the layout and behavior of the close button within the ad view.
 *
 * @property context The Context the view is running in, through which it can access the current theme, resources, etc.
 */
class CloseableAdView(context: Context) : FrameLayout(context) {

    interface CloseListener {
        fun onClose()
    }

    private var listener: CloseListener? = null

    private val contentContainer: FrameLayout
    private val closeButton: ImageView

    init {
        // The inflated layout must provide content_container and close_button views.
        inflate(context, R.layout.a, this)
        contentContainer = findViewById(R.id.content_container)
        closeButton = findViewById(R.id.close_button)

        // A click only forwards to the listener, and nothing happens while none is set. The view
        // never hides or removes itself.
        closeButton.setOnClickListener { v: View ->
            listener?.onClose()
        }
    }

    /**
     * Calculates the bounds of the close button based on its layout parameters and the parent view's bounds.
     *
     * @param parentBounds The bounds of the parent view used to calculate the close button's position.
     * @return A Rect object representing the computed bounds of the close button.
     */
    private fun computeCloseBounds(parentBounds: Rect): Rect {
        val bounds = Rect()
        // The cast fails unless the close button's layout params are FrameLayout.LayoutParams.
        val lp = closeButton.layoutParams as LayoutParams
        // Gravity places a box of the button's layout width and height inside parentBounds. For
        // example, TOP|END with 50x50 in (0,0,300,250) gives (250,0,300,50).
        Gravity.apply(lp.gravity, lp.width, lp.height, parentBounds, bounds)
        return bounds
    }

    /**
     * Removes all views from the content container.
     */
    fun clearContent() {
        contentContainer.removeAllViews()
    }

    /**
     * Sets a listener to be notified when the close button is clicked.
     *
     * @param listener The CloseListener to set.
     */
    fun setCloseListener(listener: CloseListener?) {
        this.listener = listener
    }

    /**
     * Sets a custom view as the content of this view.
     * Clears any existing content and adds the new view to the content container.
     *
     * @param contentView The view to be added as content.
     */
    fun setContent(contentView: View) {
        clearContent()
        // Old children are removed first, so only one content view remains, and it fills the
        // container.
        contentContainer.addView(contentView, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Checks if the given parent bounds contain the close button within its computed bounds.
     *
     * @param parentBounds The bounds of the parent view to check against.
     * @return true if the parent bounds contain the close button's bounds, false otherwise.
     */
    fun containsCloseButton(parentBounds: Rect): Boolean {
        // True only when the button, placed by its gravity and layout size, lies wholly inside the
        // given bounds.
        return parentBounds.contains(computeCloseBounds(parentBounds))
    }
}
