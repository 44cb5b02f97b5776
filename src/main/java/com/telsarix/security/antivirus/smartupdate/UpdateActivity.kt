/*
 * Runs a manual engine update screen. On creation it shows a progress view, waits one second, then
 * registers itself as the manual-update listener on the UpdateManager singleton and starts the
 * update. Progress callbacks move the bar and percent text forward. The completion callback either
 * closes the screen, swaps to a result view with the engine version, or shows a failure dialog.
 * The state field decides whether the button and back key request cancellation or close the
 * screen. All UI work runs in Main-dispatcher coroutines tied to a SupervisorJob that onCreate
 * creates and onDestroy cancels.
 */
package com.telsarix.security.antivirus.smartupdate

import com.telsarix.security.antivirus.R
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.telsarix.enginesdk.EngineManagerOwner
import com.telsarix.enginesdk.SDKManager
import com.telsarix.enginesdk.up.LicenseInfo
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.security.antivirus.view.DialogHelper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateActivity : AppCompatActivity(), CoroutineScope, UpdateProgressListener, View.OnClickListener {

    /**
     * Only onCompleteModule moves this to completed or failed; initViews sets it back to updating.
     */
    private var state = STATE_UPDATING

    companion object {
        private const val STATE_UPDATING = 0
        private const val STATE_COMPLETED = 1
        private const val STATE_FAILED = 2
    }

    /**
     * Every launch here runs on the main thread and is a child of job. Because job is a
     * SupervisorJob, one failing child does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Reading coroutineContext before onCreate assigns this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: Job

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        // While updating, the back key does not close the screen; it asks UpdateManager to cancel,
        // exactly as the button does.
        if(state == STATE_UPDATING){
            val button = findViewById<Button>(R.id.updateButton)
            button?.let{
                // A disabled button means a cancel is already pending or runManualUpdate has not
                // enabled it yet, so the back press is simply swallowed.
                if(!it.isEnabled) return

                it.setEnabled(false)

                launch {
                    val code = UpdateManager.getInstance(this@UpdateActivity).cancelUpdate()

                    showErrorToast(code)

                    // 취소되지 않은 경우 버튼을 다시 활성화한다.
                    when(code){
                        -1052,
                        -1051,
                        -3 ->{
                            // Only -1052, -1051 and -3 re-enable the button, after 200 ms, so the
                            // user can try again. Any other code, such as 0, leaves it disabled
                            // until completion turns it into a close button.
                            delay(200)
                            it.setEnabled(true)
                        }
                        else ->{

                        }
                    }
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        if(view != null && view.id == R.id.updateButton){
            // Once a result exists, the same button just closes the screen.
            if(state == STATE_COMPLETED || state == STATE_FAILED){
                finish()
            } else {
                if(!view.isEnabled) return

                view.setEnabled(false)

                launch {
                    val code = UpdateManager.getInstance(this@UpdateActivity).cancelUpdate()

                    showErrorToast(code)

                    // 취소되지 않은 경우 버튼을 다시 활성화한다.
                    when(code){
                        -1052,
                        -1051,
                        -3 ->{
                            delay(200)
                            view.setEnabled(true)
                        }
                        else ->{

                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is added before startUpdate so that callbacks fired during the start are
     * delivered to this screen.
     */
    private suspend fun runManualUpdate(){
        withContext(Dispatchers.Main){
            val updateManager = UpdateManager.getInstance(this@UpdateActivity)
            updateManager.addListener(UpdateType.UPDATETYPE_MANUAL, this@UpdateActivity)
            updateManager.startUpdate(UpdateType.UPDATETYPE_MANUAL, true)

            // If the update is not running after startUpdate, the button stays disabled, and with
            // state still updating the back key is ignored too.
            if(updateManager.isUpdating()){
                findViewById<View>(R.id.updateButton)?.let {
                    it.setEnabled(true)
                }
            }
        }
    }

    /**
     * -1052 and -3 show the unavailable message, -1051 shows the failed message, and -1 and 0 show
     * the cancelled message. Any other code shows nothing.
     */
    private fun showErrorToast(code: Int){
        when(code){
            -1052,
            -3 ->{
                Toast.makeText(this@UpdateActivity, getString(R.string.updateCancelUnavailableMessage), Toast.LENGTH_SHORT).show()
            }
            -1051 ->{
                Toast.makeText(this@UpdateActivity, getString(R.string.updateCancelFailedMessage), Toast.LENGTH_SHORT).show()
            }

            -1,
            0 ->{
                Toast.makeText(this@UpdateActivity, getString(R.string.updateCancelledMessage), Toast.LENGTH_SHORT).show()
            }
            else ->{

            }
        }
    }

    private fun initViews() {
        setContentView(R.layout.activityUpdate)

        val groupProgress = findViewById<Group>(R.id.progressGroup)
        val groupResult = findViewById<Group>(R.id.resultGroup)
        if(groupProgress != null){
            groupProgress.visibility = View.VISIBLE
        }

        if(groupResult != null){
            groupResult.visibility = View.GONE
        }

        val scanCallback = AntiVirusModuleManager.getScanCallback()
        // An ad view is set up only when a scan callback is registered; onDestroy clears that
        // callback.
        scanCallback?.initAdView(this, findViewById<FrameLayout>(R.id.adContainer), true)

        state = STATE_UPDATING

        val uiProgressBar = findViewById<View>(R.id.progressLayout)
        uiProgressBar?.let {
            // clipToOutline makes the layout's children follow its background outline, such as
            // rounded corners.
            uiProgressBar.clipToOutline = true
        }
        val uiPercentText = findViewById<TextView>(R.id.percentText)
        if(uiPercentText != null){
            uiPercentText.text = "0%"
        }

        val button = findViewById<Button>(R.id.updateButton)
        if(button != null){
            button.setOnClickListener(this@UpdateActivity)
            // The button stays off until runManualUpdate confirms that an update is running.
            button.isEnabled = false
        }

        launch {
            // Because this coroutine belongs to this scope, destroying the screen within the 1000
            // ms cancels it and the update never starts.
            delay(1000)
            runManualUpdate()
        }
    }

    override fun finish() {
        super.finish()
        // 액티비티가 종료될때, 트랜지션을 설정한다.
        overridePendingTransition(0, R.anim.exitAnimation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The job must exist before initViews calls launch, which reads coroutineContext.
        job = SupervisorJob()

        initViews()
        // When the activity is shown as a dialog, touching outside it will not close it.
        setFinishOnTouchOutside(false)
    }

    override fun onDestroy() {
        UpdateManager.getInstance(this@UpdateActivity).removeListener(UpdateType.UPDATETYPE_MANUAL)
        super.onDestroy()

        // Cancelling here drops pending coroutines, such as the delayed start or a 200 ms finish.
        job.cancel()
        AntiVirusModuleManager.setScanCallback(null)
    }

    // 업데이트 모듈별 업데이트 진행률 알림
    override fun onProgress(updateType: UpdateType, percent: Int) {
        // 진행률 표시는 메인 스레드에서 갱신한다.
        launch {
            // Progress only moves forward. With the bar at 40, a report of 35 is ignored, while 50
            // sets both the bar and the text to 50. Exceptions are swallowed so a late update
            // cannot crash the screen.
            try {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                if (progressBar != null && progressBar.progress < percent) {
                    progressBar.progress = percent
                    val percentView = findViewById<TextView>(R.id.percentText)
                    if (percentView != null) {
                        val text = getString(R.string.updatePercentFormat)
                        percentView.text = String.format(text, percent)
                    }
                }
            } catch (e : Exception) {
                // ignore.
            }
        }
    }

    // 요청한 업데이트 모듈의 완료 결과 알림
    override fun onCompleteModule(updateType: UpdateType, result: Int, licenseInfo: LicenseInfo?) {
        // The listener is removed at the first completion, so any later module callbacks are not
        // received.
        UpdateManager.getInstance(this@UpdateActivity).removeListener(UpdateType.UPDATETYPE_MANUAL)

        launch {
            when {
                // For -1031 or -100 the screen closes after 200 ms without showing a result.
                result == -1031 || result == -100 -> {
                    delay(200)
                    finish()
                }
                // 0 and 2 both show the result view. Only 2 also replaces versionUpText with the
                // latest-version message.
                result == 0 || result == 2 -> {
                    val groupProgress = findViewById<Group>(R.id.progressGroup)
                    if(groupProgress != null){
                        groupProgress.visibility = View.GONE
                    }

                    val groupResult = findViewById<Group>(R.id.resultGroup)
                    if(groupResult != null) {
                        groupResult.visibility = View.VISIBLE
                    }

                    state = STATE_COMPLETED

                    val btn = findViewById<Button>(R.id.updateButton)
                    if(btn != null){
                        btn.setText(R.string.confirm)
                    }

                    var engineVersion = "Not Loaded";
                    try {
                        // Any exception here, including a failed cast, leaves the text as "Not
                        // Loaded".
                        val em: EngineManagerOwner? = SDKManager.getInstance().getManager(1) as EngineManagerOwner?
                        if (em != null) {
                            engineVersion = em.engineVersion
                        }
                    } catch (e: Exception) {
                    }

                    val engineVersionText = findViewById<TextView>(R.id.engineVersionText)
                    if(engineVersionText != null){
                        engineVersionText.text = String.format( resources.getString(R.string.engineVersionFormat),
                                engineVersion)
                    }

                    if(result == 2){
                        val versionUpText = findViewById<TextView>(R.id.versionUpText)
                        if(versionUpText != null){
                            versionUpText.text = resources.getText(R.string.latestVersionMessage)
                        }
                    }
                }
                else -> {
                    // Any other code is a failure; its value is formatted into the message, and
                    // confirming the dialog closes the screen.
                    state = STATE_FAILED
                    try{
                        DialogHelper().showSimpleDialog(this@UpdateActivity,
                                getString(R.string.updateFailedTitle),
                                getString(R.string.updateFailedMessage, result),
                                getString(R.string.confirm)){
                            finish()
                        }
                    }catch (e: Exception){
                        // If showing the dialog throws, a toast with the same message is shown
                        // instead and the screen closes after 200 ms.
                        Toast.makeText(this@UpdateActivity, getString(R.string.updateFailedMessage, result), Toast.LENGTH_SHORT).show()
                        delay(200)
                        finish()
                    }
                }
            }
        }
    }

    // 업데이트 모듈별 업데이트 시작 알림
    override fun onStart(updateType: UpdateType, status: Int) {

    }
}
