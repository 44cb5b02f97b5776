package com.telsarix.v3mobilesecurity.ixrolix.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixStore
import com.telsarix.v3mobilesecurity.ixrolix.data.LeakageInspectionSetting
import com.telsarix.v3mobilesecurity.ixrolix.network.IxroLixClient
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import ixrolix.dto.ResultCode

/**
 * Personal information leak check screen: hosts the ixrolix fragments (nav_ixrolix) and holds
 * what they share, the store, the client and the remote setting. A finished scan comes back
 * through [LAUNCHER.launch] with its result, and goes to the listener the progress screen set.
 */
class IxroLixActivity : BaseActivity() {

    val dataStore: IxroLixStore by lazy { IxroLixStore(this) }
    val networkClient: IxroLixClient by lazy { IxroLixClient(this) }
    val repository = LeakageInspectionSetting()

    /** What the last finished scan found (the progress screen records it before it leaves). */
    val selection = Selection()

    private var onScanComplete: (ResultCode, Int, Int) -> Unit = { _, _, _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixrolix)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val result = intent.getStringExtra(EXTRA_RESULT) ?: return
        onScanComplete(ResultCode.fromName(result), intent.getIntExtra(EXTRA_COUNT, 0), intent.getIntExtra(EXTRA_CODE, -1))
    }

    fun setOnScanComplete(listener: (ResultCode, Int, Int) -> Unit) {
        onScanComplete = listener
    }

    /** The intruder-photo setting (more menu, first item). */
    fun openSettings() {
        startActivity(PinCodeSettingActivity.Launcher.createIntentWithoutReqType(this))
    }

    /** The intruder photos taken at this screen's PIN (more menu, second item). */
    fun startPinThenOpen(fileCount: Int) {
        startActivity(PGMultiViewActivity.createIntent(this, fileCount, PinCodeRequestType.EnterIxroLix))
    }

    class Selection {
        var siteCount = 0
            private set

        fun select(count: Int) {
            siteCount = count
        }
    }

    companion object LAUNCHER {
        private const val EXTRA_RESULT = "ixrolix_scan_result"
        private const val EXTRA_COUNT = "ixrolix_scan_site_count"
        private const val EXTRA_CODE = "ixrolix_scan_error_code"

        fun launch(context: Context) {
            val intent = Intent(context, IxroLixActivity::class.java).apply {
                setPackage(context.packageName)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        /** Brings the (singleTop) screen back with a finished scan's result. */
        fun launch(context: Context, result: ResultCode, siteCount: Int, errorCode: Int) {
            val intent = Intent(context, IxroLixActivity::class.java).apply {
                setPackage(context.packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra(EXTRA_RESULT, result.name)
                putExtra(EXTRA_COUNT, siteCount)
                putExtra(EXTRA_CODE, errorCode)
            }
            context.startActivity(intent)
        }
    }
}
