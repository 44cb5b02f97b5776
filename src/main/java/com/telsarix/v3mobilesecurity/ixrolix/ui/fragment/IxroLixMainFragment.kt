/*
 * Drives the main screen for a monitored email address. It shows a leak summary card, email change
 * and removal actions, a rescan button with a daily limit, an ad slot and an overflow menu tied to
 * captured mugshots. onViewCreated wires the controls once and may leave the screen straight away,
 * while onResume reloads the leak card and rebuilds the menu each time the screen returns. Email
 * change and removal both go through runAfterVerification, which submits the target email over
 * networkClient and runs the clearing and navigation only on a SUCCEED result. The binding must be
 * inflated in onCreateView before any other method touches it, and every handler reads and writes
 * the shared dataStore.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixDeleteConfirmDialog
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixDoNotShowAgainDialog
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixFilterPopup
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixResponseErrorDialog
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeDialog2
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import ixrolix.dto.ResultCode
import app.ui.binding.IxroLixMainBinding
import kotlinx.coroutines.launch

@TrackedScreen(name = "IXROLIX_MAIN")
class IxroLixMainFragment : IxroLixFragment() {
    //binding 객체
    private lateinit var binding: IxroLixMainBinding
    private lateinit var mugShot: MugshotRecorder
    private lateinit var menuPopup: IxroLixFilterPopup
    private fun runAfterVerification(action: () -> Unit) {
        // 요청이 진행 중이면 중복 호출을 막는다.
        if (binding.changeEmailButton.isChangeVisible()) {
            return
        }

        // The button's change state doubles as the in-flight flag: setActive marks a request as
        // started and setIdle in the callback clears it, so a second tap made while waiting
        // returns at the guard above.
        binding.changeEmailButton.setActive()
        networkClient.submitData(dataStore.getTargetEmail()) { result ->
            binding.changeEmailButton.setIdle()
            when (result.result) {
                ResultCode.SUCCEED -> {
                    action()
                }
                // An invalid timestamp shows a dismiss dialog instead of the error dialog, and the
                // action is not run. For any other failure, each OK press on the error dialog
                // starts a new request with the same action.
                ResultCode.INVALID_TIMESTAMP -> {
                    DialogHelper().showDismissDialog(requireIxroLixActivity())
                }
                else -> {
                    //오류 코드 표시
                    IxroLixResponseErrorDialog(
                        requireIxroLixActivity(),
                        result.result,
                        result.serverErrorCode,
                        {},
                        onButtonOk = {
                            runAfterVerification(action)
                        },
                    ).show()
                }
            }
        }
    }

    /**
     * Shows the skeleton while loadLeaks suspends, then swaps in the real card. A card click
     * stamps the view time to now before navigating, so the next load passes that newer time to
     * setItems.
     */
    private suspend fun loadIxroLixStatus() {
        binding.cardSkeleton.root.visibility = View.VISIBLE
        binding.card.visibility = View.GONE
        dataStore.loadLeaks()
        binding.cardSkeleton.root.visibility = View.GONE
        binding.card.visibility = View.VISIBLE

        binding.card.setDateText(dataStore.getLastSearchMillis())
        binding.card.setItems(
           dataStore.leaks,
           dataStore.getLastSearchMillis(),
           dataStore.getLastViewMillis()
       )
        binding.card.setDateText(dataStore.getLastSearchMillis())
        binding.card.setOnClick {
            dataStore.setLastViewMillis(System.currentTimeMillis())
            findNavController()?.navigateSafely(IxroLixNavActions.getFirstAction())
        }
    }

    /**
     * 이메일 섹션
     * */
    private fun setupMailSection() {
        // The button is shown only while today's change count is below 5: a count of 4 shows it
        // and a count of 5 hides it.
        val todayMailChangeCount = dataStore.getTodayMailChangeCount()
        binding.changeEmailButton.visibility =
            if (todayMailChangeCount < 5) View.VISIBLE
            else View.GONE
        // Starting idle keeps the guard in runAfterVerification from blocking the first tap.
        binding.changeEmailButton.setIdle()
        binding.changeEmailButton.setOnClickListener {
            IxroLixDoNotShowAgainDialog(
                requireIxroLixActivity(),
                IxroLixDoNotShowAgainDialog.IxroLixDoNotShowAgainType.MailChange,
                onConfirm = {
                    runAfterVerification {
                        // Stored data is cleared before navigating, so the destination starts from
                        // an empty dataStore.
                        dataStore.clearAll()
                        findNavController()?.navigate(IxroLixNavActions.getSecondAction())
                    }
                }
            ).show()
        }
    }

    /**
     * underline 텍스트 설정
     * */
    private fun setupUnderlineLink(){
        val text = binding.removeMailButton.text
        val spannableString = SpannableString(text)
        // The span covers the whole text, from 0 to its length. With EXCLUSIVE_EXCLUSIVE, text
        // inserted later at either edge is not underlined.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.removeMailButton.text = spannableString
        binding.removeMailButton.setOnClickListener {
            IxroLixDeleteConfirmDialog(requireIxroLixActivity(), onDelete = {
                runAfterVerification {
                    dataStore.clearAll()
                    // Pops back to mailRemovedDestination with inclusive false, which leaves that
                    // destination on top of the stack.
                    findNavController()?.popBackStack(R.id.mailRemovedDestination, false)
                }
            }).show()
        }
    }

    /**
     * 재검색 하기 설정
     */

    private fun setupRetryButton() {
        // Three states: inspection disabled gives a disabled button with the unavailable text. A
        // count under 10 enables the button and shows the count. A count of 10 or more disables
        // it, so 9 still allows a scan and 10 does not.
        if (repository.isLeakageInspectionEnabled()) {
            if (dataStore.getTodayScanCount() < 10) {
                //스캔 폼 활성화
                binding.bottomButton.isEnabled = true
                binding.searchCountText.text = getString(R.string.ixrolix_scan_count_format, dataStore.getTodayScanCount())
            } else {
                //10회 했으니 끝
                binding.bottomButton.isEnabled = false
                binding.searchCountText.text = getString(R.string.ixrolix_scan_limit_reached)
            }
            binding.bottomButton.text = getString(R.string.ixrolix_rescan)
        } else {
            binding.bottomButton.isEnabled = false
            binding.bottomButton.text = getString(R.string.ixrolix_scan_unavailable)
            binding.searchCountText.text = getString(R.string.ixrolix_scan_unavailable_message)
        }
        binding.bottomButton.setOnClickListener {
            // The running flag and the incremented count are stored before navigating to the scan
            // destination.
            dataStore.setIsScanRunning(true)
            dataStore.setTodayScanCount(dataStore.getTodayScanCount() + 1)
            findNavController()?.navigateSafely(IxroLixNavActions.getThirdAction())

        }
    }

    /**
     * 광고 설정
     * */
    private fun setupAdView(){
        // Uses the IXROLIX_SCAN spot and places its view inside layoutAdContainer.
        val impl =
            SodaAdModuleImpl(AdUtils.SodaAdSpotType.IXROLIX_SCAN, null)
        impl.initAdView(requireIxroLixActivity(), binding.layoutAdContainer, true)
    }
    //더보기 메뉴
    private fun setupMugShotMenu(){
        val requestType = PinCodeRequestType.EnterIxroLix
        mugShot = MugshotRecorder(requireIxroLixActivity(), requestType)
        menuPopup = IxroLixFilterPopup(requireIxroLixActivity())
        if (mugShot.dirFilesCount != 0) {
            menuPopup.setItemChecked(mugShot.hasRecordedCapture())
        }
        menuPopup.onFirstItemSelected = {
            requireIxroLixActivity().openSettings()
        }
        // The menu item and the PIN dialog's dismiss action follow the same order: first open with
        // the current file count, then reset the count.
        menuPopup.onSecondItemSelected = {
            requireIxroLixActivity().startPinThenOpen(mugShot.dirFilesCount) //호출하고
            mugShot.resetCount() //초기화
        }
        // When a capture is recorded, a PIN dialog appears as soon as the screen resumes.
        if (mugShot.hasRecordedCapture()) {
            PinCodeDialog2(requireIxroLixActivity(), requestType).apply {
                dismissAction = {
                    requireIxroLixActivity().startPinThenOpen(mugShot.dirFilesCount)
                    mugShot.resetCount()
                }
            }.show()
        }
        // The alert dot follows hasRecordedCapture on each resume.
        binding.moreAlertIcon.visibility = (if (mugShot.hasRecordedCapture()) View.VISIBLE else View.GONE)
        binding.moreLayout.setOnClickListener {
            menuPopup.showAt(binding.moreLayout)
        }
    }
    //back key event
    override fun handleBackPressed() {
        // Back finishes the whole activity instead of popping this fragment.
        requireIxroLixActivity().finish()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IxroLixMainBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onResume() {
        super.onResume()
        // Both coroutines rerun on every resume, so the card and menu pick up dataStore changes
        // made on other screens.
        launch {
            setupMugShotMenu()
        }
        launch {
            loadIxroLixStatus()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
          handleBackPressed()
        }

        // The email is displayed first; an empty address then pops this screen off the back stack.
        binding.emailText.text = dataStore.getTargetEmail().email
        if (dataStore.getTargetEmail().email.isEmpty()) {
            findNavController()?.popBackStack()
        }
        //등록이 필요한 메일이 있으면 이메일 등록 페이지로 이동
        if (dataStore.getMailRegisterRequiredMail() != null) {
            // A pending registration mail sends the user to the same destination that email change
            // uses.
            findNavController()?.navigate(IxroLixNavActions.getSecondAction())
        }

        // The format receives today's mail change count, the same value that decides the change
        // button's visibility.
        binding.emailChangeCountText.text = getString(R.string.ixrolix_mail_change_count_format, dataStore.getTodayMailChangeCount())

        // Each setup step runs in its own launched coroutine.
        launch {
            setupMailSection()
        }
        launch {
            setupUnderlineLink()
        }
        launch {
            setupRetryButton()
        }
        launch {
            setupAdView()
        }
    }
}
