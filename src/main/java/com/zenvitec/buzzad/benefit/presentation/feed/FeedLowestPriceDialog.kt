/*
 * Shows a frameless dialog from the bzv_dialog_feed_lowest_price layout, with no background dim
 * and the window animations of the FeedLowestPriceDialog style. Tapping the background layout or
 * the close button dismisses it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton

class FeedLowestPriceDialog : DialogFragment() {

    companion object {
        const val TAG = "om.zenvitec.buzzad.benefit.presentation.feed.FeedLowestPriceDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FeedLowestPriceDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bzv_dialog_feed_lowest_price, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Set in onStart because the dialog window exists by then; a zero dimAmount leaves the
            // content behind the dialog undimmed.
            attributes = attributes.apply {
                dimAmount = 0f
            }
            setWindowAnimations(R.style.FeedLowestPriceDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing with state loss allowed avoids a throw when the tap comes after the host
        // saved its state, and the safe call skips a view the layout lacks.
        requireView().findViewById<ConstraintLayout>(R.id.backgroundLayout)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ZenvitecButton>(R.id.closeButton)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
