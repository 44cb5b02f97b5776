/*
 * Shows the progress of an image scan that runs in a bound service and talks to it through
 * Messenger messages. onCreate binds StaticService and reads the total image count. Once
 * connected, it sends a what=0 message that carries the reply Messenger and, if nonzero, the
 * total. The service answers with what=2 messages: arg1 is the processed count and obj is a
 * finished flag, and each one updates the progress views. When the processed count reaches the
 * total, or the user confirms exit, the fragment resets the scan state and navigates to the result
 * screen with the counts.
 */
package com.telsarix.v3mobilesecurity.imagescan.fragment

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.imagescan.activity.ImageScanActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.soda.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import engine.app.core.state.ImageScanState
import engine.app.core.state.helper.ScanSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImageScanProgressFragment : Fragment(), CoroutineScope {
    lateinit var parent: ImageScanActivity
    lateinit var progressMainTextView: TextView
    lateinit var progressSubTextView: TextView
    lateinit var progressDetectedCountTextView: TextView

    /**
     * Every launch in this class runs on the main thread under job, so cancelling job in onDestroy
     * also drops any pending view update or the delayed navigation to the result screen.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var job: Job

    /**
     * Set in onCreate and used as the divisor in updateProgress. When it is zero, processedCount
     * is clamped to zero and the first update takes the finished branch.
     */
    private var totalCount = 0
    private var processedCount = 0
    // 모두 실행 했는가?
    private var finished = false
    private lateinit var scanResultStore: ScanResultStore

    // START SERVICE
    private var isBound = false
    var serviceMessenger: Messenger? = null
    /**
     * Runs on the main looper and handles only what == 2; obj is cast straight to Boolean.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    finished = msg.obj as Boolean
                    updateProgress(msg.arg1)
                }
                else -> super.handleMessage(msg)
            }
        }
    }
    /**
     * Sent as replyTo in the first message, so the service's progress replies reach the handler
     * above.
     */
    val replyMessenger = Messenger(handler)

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            serviceMessenger = Messenger(service)
            try {
                val msg = Message.obtain(null, 0)
                msg.replyTo = replyMessenger
                // arg1 keeps its default of zero when no total is known.
                if(totalCount != 0 ) {
                    msg.arg1 = totalCount
                }
                serviceMessenger!!.send(msg)
                // Runs on the main thread; progressSubTextView is assigned in onCreateView.
                launch {
                    progressSubTextView.text = getString(R.string.IMGSCAN_PROG_DES02)
                }
            } catch (e1: RemoteException) { e1.printStackTrace() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceMessenger = null
        }
    }
    // END SERVICE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before any launch or any access to coroutineContext.
        job = SupervisorJob()
        parent = activity as ImageScanActivity
        parent.setToolbarVisible(false)
        parent.dismissTipPopup()
        scanResultStore = ScanResultStore()

        // backPress
        parent.onBackPressedDispatcher.addCallback(this) {
            showExitDialog()
        }
        val intent = Intent(parent, StaticService::class.java)
        // Records whether binding succeeded, so unbindScanService only unbinds a real binding.
        isBound = parent.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        totalCount = ImageScanState.getImageCount(parent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_imagescan_progress, container, false)
        bindViews(view)
        Toast.makeText(parent, getString(R.string.IMGSCAN_PROG_TOAST02), Toast.LENGTH_SHORT).show()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds before job is cancelled.
        unbindScanService()
        job.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            //exit scan
            showExitDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Tells the session monitor the screen is in the background; onResume sets it back to
        // true.
        ScanSession.getInstance(parent).getMonitor().setForeground(false)
    }

    override fun onResume() {
        super.onResume()
        ScanSession.getInstance(parent).getMonitor().setForeground(true)
    }

    // =========================
    // navigation control
    private fun navigateToResult(){
        // initialize
        val checker = ImageScanState
        // Clears the finished and running flags and resets the monitor, so the next scan starts
        // from a clean state.
        checker.setFinished(parent, false)
        checker.setRunning(parent, false)
        ScanSession.getInstance(parent).getMonitor().reset(parent)
        // Move to the result screen
        val action = ImageScanProgressFragmentDirections.actionImageScanProgressFragmentToImageScanResultFragment(totalCount.toString(), processedCount.toString(), finished, 300)
        navigateTo(action)
    }

    private fun navigateTo(action: NavDirections) {
        val navController = findNavController()
        val destination = navController.currentDestination
        // Navigates only if the current destination still owns this action. After the first
        // navigation the destination changes, so a second call from the completion path or the
        // exit dialog does nothing.
        if (destination?.getAction(action.actionId) != null)
            navController.navigate(action)
    }

    private fun showExitDialog(){
        MaterialAlertDialogBuilder(parent, R.style.SodaAlertDialogStyle1).run {
            val getTitle = String.format(getString(R.string.SCAN_ALERT_TTL01), getString(R.string.MENU_IMGSCAN))
            setCancelable(true)
                .setTitle(getTitle)
                .setMessage(getString(R.string.SCAN_ALERT_TXT01))
                .setPositiveButton(getString(R.string.COM_END_BTN)) { dialog: DialogInterface, which: Int ->
                    Toast.makeText(parent, getString(R.string.IMGSCAN_PROG_TOAST01), Toast.LENGTH_SHORT).show()
                    // Clears the UI scanning flag before leaving; the service binding stays until
                    // onDestroy unbinds it.
                    ImageScanState.setUIScanning(this@ImageScanProgressFragment.context, false)
                    navigateToResult()
                }
                .setNegativeButton(R.string.COM_BTN_CANCEL) { dialog: DialogInterface, which: Int -> }
            val dialog = this.create()
            // Outside touches are ignored, but setCancelable(true) lets the back key close the
            // dialog with no effect.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener {
            }
            dialog.show()
        }
    }

    // =========================
    // Service Connection Methods
    private fun unbindScanService(){
        // isBound is cleared after the first unbind, so the later call from onDestroy does
        // nothing.
        if (isBound) {
            // The what=1 message is sent before unbinding; if serviceMessenger is null, the safe
            // call skips the send.
            val msg = Message.obtain(null, 1)
            if (serviceMessenger != null || serviceConnection != null) {
                try { serviceMessenger?.send(msg) } catch (e: RemoteException) { e.printStackTrace() }
                parent.unbindService(serviceConnection)
                isBound = false
            }
        }
    }

    private fun updateProgress(input: Int) {
        processedCount = input
        // The percentage is computed from the raw input before clamping. For example, 37 of 120
        // gives 30.83, truncated to 30; a negative input is coerced to 0.
        var calcProgress = (processedCount.toDouble()/totalCount * 100).toInt().coerceIn(0,100)
        if(processedCount < 0) processedCount = 0
        else if(processedCount > totalCount) processedCount = totalCount
        launch {
            // Reaching the total, for example 120 of 120, takes the finished branch.
            if (processedCount < totalCount) {
                progressMainTextView.text = calcProgress.toString()
                progressDetectedCountTextView.text = "("+processedCount+" / " + totalCount +")"
            }
            else { // finished
                // Unbinds first so no further progress messages arrive while the final values are
                // shown.
                unbindScanService()
                progressMainTextView.text = calcProgress.toString()
                progressDetectedCountTextView.text = "("+processedCount+" / " + totalCount +")"
                // Keeps the final count on screen for 300 ms before navigating; the delay is
                // cancelled if the fragment is destroyed.
                delay(300)
                navigateToResult()
            }
        }
    }

    // =========================
    // start init binding info
    fun bindViews(view: View) {
        // The toolbar's navigation icon asks for confirmation through the same exit dialog as the
        // back key.
        view.findViewById<Toolbar>(R.id.toolbar_progress).run {
            setNavigationOnClickListener {
                showExitDialog()
            } }
        // These lateinit views are assigned only here, so any launch that writes to them needs
        // onCreateView to have run first.
        progressMainTextView = view.findViewById(R.id.text_count)
        progressSubTextView = view.findViewById(R.id.text_des)
        progressDetectedCountTextView = view.findViewById(R.id.text_detected_count)
        parent.updateStatusBarColor(true)
    }

}
