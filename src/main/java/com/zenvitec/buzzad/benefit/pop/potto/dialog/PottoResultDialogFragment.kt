/*
 * Shows a result dialog of numbered balls. newInstance packs the result type, the numbers and a
 * completion flag into the arguments; onCreate reads them back into three nullable fields;
 * onViewCreated then passes them to showResult once the layout exists. showResult picks the title
 * and description text for the type and gives each number to applyBallStatuses, which turns it
 * into a PottoBallStatus for the ball at the same index. The OK button removes the fragment
 * through the parent fragment manager.
 */
package com.zenvitec.buzzad.benefit.pop.potto.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.potto.PottoBallView
import com.zenvitec.buzzad.benefit.pop.potto.PottoBallView.PottoBallStatus
import com.zenvitec.buzzresource.setImageViewSaturation

/**
 * 포또 결과 다이얼로그를 보여주는 Fragment 입니다. 아래 코드를 이용하여 띄울 수 있습니다.
 *
 * ```
 * val numbers = listOf(6,5,4,3,2,1)
 * PottoResultDialogFragment.newInstance(resultType = PottoResultDialogFragment.PottoResultType.DRAWING, resultNumbers = numbers, isComplete = false).show(childFragmentManager, PottoResultDialogFragment.TAG)
 * ```
 */
class PottoResultDialogFragment : DialogFragment() {
    /**
     * Only onCreate sets these, from the arguments. Without arguments they stay null, and
     * onViewCreated then shows nothing and wires no button.
     */
    private var resultNumbers: IntArray? = null
    private var resultType: PottoResultType? = null
    private var complete: Boolean? = null


    /**
     * @property DRAWING 공 6개는 있지만 숫자는 보이지 않는 상태로 진행중인 연출을 표현함
     * @property WIN 공에 숫자가 표현되는 당첨 상태
     * @property LOSE 배경은 회색으로, 공은 비활성 상태로 보여지며 완료 여부에 따라 실패 또는 미수령을 표현함
     */
    enum class PottoResultType {
        DRAWING,
        WIN,
        LOSE
    }

    /**
     * The index is a child position in resultNumbersView. An index past the last child yields
     * null, and the cast then throws, as it does if that child is not a PottoBallView.
     */
    private fun getBallView(index: Int): PottoBallView {
        return (requireView().findViewById<LinearLayout>(R.id.resultNumbersView)).getChildAt(index) as PottoBallView
    }

    /**
     * 파라미터에 따라 결과 화면에 필요한 텍스트 및 포또 공 내용들을 표시합니다.
     */
    private fun showResult(resultType: PottoResultType, numbers: List<Int?>) {
        when(resultType) {
            PottoResultType.WIN -> {
                requireView().findViewById<TextView>(R.id.titleView).text = context?.getString(R.string.pop_potto_dialog_result_title_win)
                requireView().findViewById<TextView>(R.id.descriptionView).text = context?.getString(R.string.pop_potto_dialog_result_description_win)
                applyBallStatuses(numbers) { PottoBallStatus.Active(it.toString()) }
            }
            PottoResultType.LOSE -> {
                // Comparing with true treats both null and false as not complete, so either case
                // shows the uncollected text.
                if (complete == true) {
                    requireView().findViewById<TextView>(R.id.titleView).text = context?.getString(R.string.pop_potto_dialog_result_title_lose)
                    requireView().findViewById<TextView>(R.id.descriptionView).text = context?.getString(R.string.pop_potto_dialog_result_description_lose)
                } else {
                    requireView().findViewById<TextView>(R.id.titleView).text = context?.getString(R.string.pop_potto_dialogue_result_title_uncollected)
                    requireView().findViewById<TextView>(R.id.descriptionView).text = context?.getString(R.string.pop_potto_dialogue_result_description_uncollected)
                }
                val background = requireView().findViewById<ImageView>(R.id.pottoBackground)
                // A saturation of 0 shows the background in greyscale for the LOSE case.
                setImageViewSaturation(background, 0f)
                applyBallStatuses(numbers) { PottoBallStatus.Disabled(it.toString()) }
            }
            PottoResultType.DRAWING -> {
                requireView().findViewById<TextView>(R.id.titleView).text = context?.getString(R.string.pop_potto_dialogue_result_title_pending)
                requireView().findViewById<TextView>(R.id.descriptionView).text = context?.getString(R.string.pop_potto_dialogue_result_description_pending)
                // DRAWING ignores the given numbers and builds six nulls, so six balls go Pending
                // whatever list was passed. The layout must therefore hold at least six ball
                // children.
                val pendingNumbers: MutableList<Int?> = mutableListOf()
                repeat(6) { pendingNumbers.add(null) }
                applyBallStatuses(pendingNumbers) { PottoBallStatus.Pending }
            }
        }
    }

    private fun applyBallStatuses(numbers: List<Int?>, pottoStatus: (Int?) -> PottoBallStatus) {
        // Each number goes to the ball at its own index. A list of 4 numbers updates balls 0 to 3
        // and leaves the rest as they were. A list longer than the child count throws in
        // getBallView.
        for ((index, number) in numbers.withIndex()) {
            getBallView(index).setStatus(pottoStatus(number))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resultNumbers = it.getIntArray("RESULT_NUMBERS")
            // The cast is to a non-null type, so it throws if the arguments carry no RESULT_TYPE.
            resultType = it.getSerializable("RESULT_TYPE") as PottoResultType
            // getBoolean returns false when the key is absent, so complete is never null once
            // arguments exist.
            complete = it.getBoolean("RESULT_COMPLETE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before the dialog sets its content, which is why this
        // runs here, ahead of inflation.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_potto_result_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (resultType != null && resultNumbers != null) {
            // The IntArray is copied into an ArrayList so it fits the List<Int?> parameter of
            // showResult.
            showResult(resultType!!, resultNumbers!!.toCollection(ArrayList()))

            requireView().findViewById<TextView>(R.id.okButton).setOnClickListener {
                // The fragment is removed only while it is attached to an activity.
                activity?.let {
                    parentFragmentManager.beginTransaction().remove(this).commit()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = "PottoResultDialog"

        @JvmStatic
        fun newInstance(
            resultType: PottoResultType,
            resultNumbers: List<Int>,
            isComplete: Boolean
        ) =
            PottoResultDialogFragment().apply {
                arguments = Bundle().apply {
                    // Bundle stores ints only as an IntArray, so the list is converted here. These
                    // keys must match the ones onCreate reads.
                    putIntArray("RESULT_NUMBERS", resultNumbers.toIntArray())
                    putSerializable("RESULT_TYPE", resultType)
                    putBoolean("RESULT_COMPLETE", isComplete)
                }
            }
    }
}
