/*
 * Dialog that shows a drawn number. newInstance stores the number in the arguments, and onCreate
 * reads it back. onViewCreated writes the number into the lotteryNumber TextView and wires the ok
 * button to remove the fragment. onDismiss tells an optional listener. That listener is held only
 * in a field, so it has to be set again on any new instance created for the same dialog.
 */
package com.zenvitec.buzzad.benefit.pop.potto.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.R

class PottoDrawnNumberDialogFragment : DialogFragment() {
    /**
     * Stays null when there are no arguments, and the number text then shows as empty.
     */
    private var drawnNumber: Int? = null
    private var dismissListener: PottoDialogDissmissListner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so arguments without DRAWN_NUMBER
            // show "0".
            drawnNumber = it.getInt(DRAWN_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must run before the dialog's content is set, which is why both window
        // calls sit ahead of the inflate.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_potto_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.lotteryNumber).text =
            drawnNumber?.toString() ?: ""
        // Removal goes through the activity's supportFragmentManager; when the fragment has no
        // activity, the click does nothing.
        this.requireView().findViewById<TextView>(R.id.okButton).setOnClickListener {
            activity?.let { activity ->
                activity
                    .supportFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commit()
            }
        }
    }

    /**
     * Replaces any listener set earlier; only one listener is held at a time.
     */
    fun setDissmissListener(listner: PottoDialogDissmissListner) {
        dismissListener = listner
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface PottoDialogDissmissListner {
        fun onDismissed()
    }

    companion object {
        private const val DRAWN_NUMBER: String = "DRAWN_NUMBER"
        /**
         * The class's simple name, usable as a fragment tag when showing the dialog.
         */
        val TAG = PottoDrawnNumberDialogFragment::class.java.simpleName
        @JvmStatic
        fun newInstance(number: Int) =
            PottoDrawnNumberDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(DRAWN_NUMBER, number)
                }
            }
    }
}
