/*
 * Shows a grid of the device's images, newest first, and sends the one the user taps to
 * SecureScreenImageCropActivity. onCreate builds the view and registers the exit receiver, then
 * checks the SCREEN_FILTER_CUSTOM permission type. The images are only queried into paths, and the
 * adapter only rebuilt, once that check passes and any PIN that PowerDownPrefs asks for has been
 * entered. The awaitingResult flag is shared by the permission callbacks, the crop result handlers
 * and onPause, which finishes the screen whenever the flag is false. On destroy the screen filter
 * is reset and the exit receiver is unregistered.
 */
package com.telsarix.v3mobilesecurity.renbero.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.telsarix.v3mobilesecurity.R
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings
import app.ui.binding.ToolbarListBinding2
import applock.PowerDownPrefs
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import permission.PermissionHelper
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.renbero.view.FloatingBarOverlay
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "SECR_BLIN_GALL")
class SecureLoadImageGridActivity : BaseActivity(),
    ImageSelectListener {

    /**
     * SCREEN_EXIT_ACTION is the broadcast that ScreenExitReceiver closes the screen on. The two
     * result codes come back from the crop screen: 11 closes this screen with a notice, and 12
     * clears awaitingResult so that leaving the screen finishes it again.
     */
    companion object {
        const val SCREEN_EXIT_ACTION = "sec_screen_exit"
        const val RESULT_FINISH_SCREEN = 11
        const val RESULT_RETRY = 12
    }

    /**
     * Cleared and refilled by each loadImages call. The same list object is handed to every
     * adapter that is created.
     */
    private val paths: MutableList<String> = ArrayList()
    private var imageAdapter: ImageListAdapter? = null
    private lateinit var binding: ToolbarListBinding2

    /**
     * True while a permission request or the crop screen is pending, so that the pause it causes
     * does not finish this activity.
     */
    private var awaitingResult: Boolean = false
    private var exitReceiver: ScreenExitReceiver? = null
    /**
     * Lazy, so the helper is only built on first use, after the activity exists.
     */
    private val permissionManager: PermissionHelper by lazy {
        createPermissionManager(this)
    }

    /**
     * With the power-down lock on, the PIN dialog must succeed before images load, and cancelling
     * it finishes the screen. With the lock off, the images load at once.
     */
    private fun checkAppLockThenUpdate() {
        if (PowerDownPrefs.isPowerDownEnabled(this)) {
            ResultDialogHelper.showResultDialog(
                this,
                PinCodeRequestType.EnterAppLock,
                { updateView() },
                { finish() })
        } else {
            updateView()
        }
    }

    /**
     * Returns true only when isTypeEmpty reports nothing left to request. Otherwise it starts the
     * request and returns false, and the flow continues in handlePermissionResults.
     */
    private fun ensureScreenFilterPermission(): Boolean {
        val permType = PermissionType2.SCREEN_FILTER_CUSTOM

        if (!permissionManager.isTypeEmpty(permType)) {
            this.permissionManager.requestPermissions(
                permType,
                { awaitingResult = false },
                { awaitingResult = false },
                { permissions -> handlePermissionResults(PermissionType2.SCREEN_FILTER_CUSTOM, permissions) })
            // Set so the onPause caused by the permission UI does not close the screen.
            awaitingResult = true
            return false
        }
        return true
    }

    private fun createPermissionManager(activity: SecureLoadImageGridActivity): PermissionHelper {
        return PermissionHelper(activity)
    }

    /**
     * Queries external images sorted by DATE_ADDED descending, and `use` closes the cursor even on
     * the early returns. A null cursor, no rows or a missing column shows the empty state and
     * leaves paths empty. Rows with a null id, or with a null or empty path, are skipped, so three
     * rows whose second DATA is empty yield two paths.
     */
    private fun loadImages() {
        paths.clear()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        contentResolver.query(uri, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC").use { cursor ->
            if (cursor == null) {
                showEmptyState()
                return
            }

            val id = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val data = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (!cursor.moveToFirst()) {
                showEmptyState()
                return
            }
            // getColumnIndex returns -1 for a column the cursor lacks.
            if (!(id >= 0 && data >= 0)) {
                showEmptyState()
                return
            }

            while (!cursor.isAfterLast) {
                val imageId = if (cursor.isNull(id)) null else cursor.getLong(id)
                if (imageId != null) {
                    val path = if (cursor.isNull(data)) null else cursor.getString(data)
                    if (!(path != null && path.isNotEmpty())) {
                        cursor.moveToNext()
                        continue
                    } else {
                        paths.add(path)
                    }
                    cursor.moveToNext()
                    continue
                }
                cursor.moveToNext()
            }
        }
    }

    /**
     * An empty result map means nothing was decided, so the request is started again. Granted
     * moves on to the lock check, DeniedNoShow asks again for exactly the keys that came back, and
     * Denied closes the screen.
     */
    private fun handlePermissionResults(type: PermissionType2, results: Map<PermissionType, PermissionResult>) {
        awaitingResult = false

        if (results.isEmpty()) {
            ensureScreenFilterPermission()
            return
        }

        when (permissionManager.combineResults(results)) {
            PermissionResult.Granted -> checkAppLockThenUpdate()

            PermissionResult.DeniedNoShow -> this.permissionManager.requestPermissions(
                type,
                { awaitingResult = false },
                { awaitingResult = false },
                ArrayList(results.keys)
            ) { }

            PermissionResult.Denied -> finish()
        }
    }

    /**
     * Builds the first adapter over a still-empty paths, so the grid and the count start at zero
     * until updateView runs. The exit receiver is not exported and only accepts senders that hold
     * the named permission.
     */
    private fun initView() {
        binding.no
        ImageListAdapter(this, paths).also {
            imageAdapter = it
            it.setListener(this)
        }
        binding.screenSelectVLegalInf.adapter = imageAdapter
        ScreenExitReceiver().let {
            exitReceiver = it
            ContextCompat.registerReceiver(
                this,
                it,
                IntentFilter(SCREEN_EXIT_ACTION),
                "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION",
                null,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        updateCountText()
    }

    /**
     * When the activity is already destroyed or finishing, the filter is reset at once. Otherwise
     * it is reset once the SCREEN_FILTER guide dialog's callback runs.
     */
    private fun releaseScreenFilter() {
        if (isDestroyed || isFinishing) {
            resetScreenFilter()
            return
        }
        FeatureGuideDialog.showForType(this, PermissionType2.SCREEN_FILTER, {
            resetScreenFilter()
        })
    }

    /**
     * Hides the floating bar and stores the secure screen as off before calling
     * SecureScreenController.start. Any exception is swallowed so teardown carries on.
     */
    private fun resetScreenFilter() {
        try {
            FloatingBarOverlay.setShown(false)
            SecureScreenSettings(this).isSecureScreenOn = false
            SecureScreenController.start(this)
        } catch (ignored: Exception) {
        }
    }

    private fun updateCountText() {
        binding.screenSelectPermissionExecuteText.text =
            getString(R.string.imageCountFormat, paths.size)
    }

    /**
     * Needs binding to be set already. Each call reloads paths and swaps in a new adapter, then
     * refreshes the count.
     */
    private fun updateView() {
        loadImages()
        ImageListAdapter(this, paths).also {
            it.setListener(this)
            imageAdapter = it
        }
        binding.screenSelectVLegalInf.adapter = imageAdapter
        updateCountText()
    }

    /**
     * INVISIBLE hides the grid but keeps its layout space.
     */
    private fun showEmptyState() {
        binding.no.visibility = View.VISIBLE
        binding.screenSelectVLegalInf.visibility = View.INVISIBLE
    }

    /**
     * The flag is raised before launching so that the pause does not finish this screen. A null
     * path is sent as an empty string. Result codes other than 11 and 12 leave the flag raised.
     */
    override fun onImageSelected(path: String?) {
        awaitingResult = true
        startActivityForResult(
            SecureScreenImageCropActivity.createIntent(this, path ?: ""),
            { result ->
                when (result.resultCode) {
                    RESULT_FINISH_SCREEN -> {
                        finishRequested = true
                        finish()
                    }

                    RESULT_RETRY -> {
                        awaitingResult = false
                    }
                }
            })
    }

    /**
     * The finish notice is shown only when a crop result asked for the close, not on back, pause
     * or broadcast exits.
     */
    override fun finish() {
        super.finish()

        if (finishRequested) {
            Toast.makeText(
                this,
                getString(R.string.finishNotice),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Maps result codes the same way as the callback in onImageSelected.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            RESULT_FINISH_SCREEN -> {
                finishRequested = true
                finish()
            }

            RESULT_RETRY -> {
                awaitingResult = false
            }
        }
    }

    /**
     * The binding must be inflated before initView, because initView and updateCountText both read
     * it. When permissions are still missing, loading resumes later from the permission result
     * handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ToolbarListBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        binding.screenSelectDismiss.setOnClickListener { onBackPressedCallback() }
        binding.screenSelectPermissionExecuteText.text = getString(R.string.imageCountFormat, paths.size)

        initView()

        if (ensureScreenFilterPermission()) {
            checkAppLockThenUpdate()
        }
    }

    /**
     * Set only by result code 11 and read by finish.
     */
    private var finishRequested: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        releaseScreenFilter()
        exitReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen closes it unless another screen or dialog is pending
        if (!awaitingResult) {
            finish()
        }
    }

    /**
     * Clears awaitingResult first. An empty permissions array is treated as an interrupted request
     * and starts it again. For DeniedNoShow, each permission string is mapped to a PermissionType,
     * unknown ones are dropped, and the request is repeated for the type that the request code
     * maps to. Any other outcome finishes the screen.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        VmdLogger.debug { "onRequestPermissionsResult, 사용하는 부분이 있음" }
        awaitingResult = false

        if (permissions.size == 0) {
            ensureScreenFilterPermission();
            return
        }

        when (permissionManager.resolveGrantResults(permissions, grantResults)) {
            PermissionResult.Granted -> checkAppLockThenUpdate()
            PermissionResult.DeniedNoShow -> {
                val noShowList = ArrayList<PermissionType>()
                for (permission in permissions) {
                    PermissionType.fromString(permission)?.let { noShowList.add(it) }
                }
                this.permissionManager.requestPermissions(
                    PermissionType2.IconMapper.fromRequestCode(requestCode),
                    { awaitingResult = false },
                    { awaitingResult = false },
                    noShowList
                ) { }

            }

            else -> finish()
        }
    }

    /**
     * Closes this screen when SCREEN_EXIT_ACTION arrives and ignores intents with no action.
     */
    private inner class ScreenExitReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }

            if (SCREEN_EXIT_ACTION == intent.action) {
                finish()
            }
        }
    }
}
