/*
 * Entry screen of the flow, which either redirects at once or shows an intro page. If a target
 * email is stored and the email list is not empty, it navigates to one of three actions and
 * returns an empty View. Otherwise it inflates the intro, where the bottom button goes to the
 * first action and back finishes the hosting Activity. Once today's mail change count reaches 5,
 * the button is disabled and a warning is shown.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DetailScreenBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely

@TrackedScreen(name = "IXROLIX_GUIDE")
class IxroLixInitFragment : IxroLixFragment() {

    /**
     * Assigned only on the intro path; on the redirect path it stays uninitialized.
     */
    private lateinit var binding: DetailScreenBinding3

    /**
     * Finishing the Activity closes the whole flow rather than returning to an earlier screen.
     */
    override fun handleBackPressed() {
        // 종료
        getBaseActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both conditions are required: an empty stored target email or an empty email list shows
        // the intro instead.
        if (getDataStore().getTargetEmail().email != "" && getDataStore().getEmails().isNotEmpty()) {
            // register, scan 또는 setup 화면으로 전환
            if (getDataStore().getMailRegisterRequiredMail() != null) {
                // Redirect priority is a pending register mail first, then a running scan, then
                // the third action.
                findNavController()?.navigateSafely(IxroLixFlowNavActions.getFirstAction())
            } else {
                if (getDataStore().isScanRunning()) {
                    findNavController()?.navigateSafely(IxroLixFlowNavActions.getSecondAction())
                } else {
                    findNavController()?.navigateSafely(IxroLixFlowNavActions.getThirdAction())
                }
            }
            // 화면 전환 시 빈화면 삽입
            return View(requireContext())
        }

        binding = DetailScreenBinding3.inflateAttached(inflater, container, false)

        binding.bottomButton.setOnClickListener {
            findNavController()?.navigateSafely(IxroLixFlowNavActions.getFirstAction())
        }
        binding.backButton.setOnClickListener { handleBackPressed() }

        // The check is inclusive. A count of 5 shows the warning with 5, disables the button,
        // replaces its label and clears its compound drawables. A count of 4 leaves the intro as
        // inflated.
        if (5 <= getDataStore().getTodayMailChangeCount()) {
            binding.mailChangeWarningText.visibility = View.VISIBLE
            binding.mailChangeWarningText.text = getString(R.string.countWarningFormat, getDataStore().getTodayMailChangeCount())
            binding.bottomButton.isEnabled = false
            binding.bottomButtonText.text = getString(R.string.bottomButtonLabel)
            binding.bottomButtonText.setCompoundDrawables(null, null, null, null)
        }

        return binding.root
    }

}
