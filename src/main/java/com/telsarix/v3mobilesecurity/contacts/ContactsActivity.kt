/*
 * Lets the user back up the device's contacts to a vCard document they choose, and restore
 * contacts from a text document, while showing the contact count and the last backup and restore
 * times. A confirm dialog opens a document picker. The picked uri comes back through
 * onActivityResult, which lays a ProgressFragment over the screen and starts an export or import
 * task. The task then calls back into onTaskProgress, onBackupDone, onRestoreDone, onTaskFailed or
 * onTaskCancelled, which swap or remove that fragment and record times in PreferenceStore. Back,
 * Up and the fragment's toggle pause a running task and ask whether to abort it.
 */
package com.telsarix.v3mobilesecurity.contacts

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.DocumentsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.contacts.fragment.ContactExportFragment
import com.telsarix.v3mobilesecurity.contacts.fragment.ProgressFragment
import com.telsarix.v3mobilesecurity.contacts.task.ContactExportTask
import com.telsarix.v3mobilesecurity.contacts.task.ContactImportTask
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransitionSafely
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransitionSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.createTooltipWithClose
import app.contentaccess.ChangeListener
import app.contentaccess.ContentAccessor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Besides the Activity lifecycle, the override methods below that are not framework callbacks are
 * hooks that the tasks and fragments call. The export and import tasks receive this activity as
 * their first argument.
 */
@TrackedScreen(name = "15_01_00 BACKUP")
class ContactsActivity : BaseActivity(), ChangeListener, ContentAccessor, View.OnClickListener {


    /**
     * Set when the user confirms cancelling a running task, and cleared only in
     * onTaskCancelled. While it is set, back and Up presses are ignored.
     */
    private var cancelling = false


    // --- Backup info views ---
    private var contactCountView: TextView? = null
    /**
     * These three labels are filled only by updateBackupInfo, from stored preference values.
     */
    private var lastBackupDateView: TextView? = null
    private var lastBackupStateView: TextView? = null
    private var lastRestoreDateView: TextView? = null

    /**
     * Written on a background thread by refreshContactCount and read on the UI thread. It stays 0
     * until the first query finishes. It gates the backup button and is the total handed to the
     * backup progress fragment.
     */
    private var contactCount = 0
    private var isLargeScreen = true
    /**
     * Non-null only while a tooltip is on screen. toggleTooltip uses null to choose between
     * showing and dismissing, so both dismissTooltip and the tooltip's own close callback reset
     * it.
     */
    private var tooltip: com.fenchtose.tooltip.Tooltip? = null

    // --- In-flight tasks ---
    private var backupTask: ContactExportTask? = null
    /**
     * Each is set when its task starts and nulled when the user aborts it. The back handling
     * treats a non-null value as a running task of that kind.
     */
    private var restoreTask: ContactImportTask? = null

    /**
     * Accessor hooks that hand out this activity as the context and its content resolver.
     */
    override fun getContext(): Context {
        return this
    }

    override fun getContentResolver2(): ContentResolver {
        return contentResolver
    }

    /**
     * initView must run after setContentView, because it looks up views in that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.createEnter,
            R.anim.createExit
        )
        setContentView(R.layout.activityContacts)
        initView()
    }

    /**
     * The count query runs off the main thread on each start, so contacts changed while the screen
     * was hidden are counted again. The stored last-backup and last-restore labels are refreshed
     * at the same time.
     */
    override fun onStart() {
        super.onStart()
        AsyncTask.execute { refreshContactCount(this) }
        updateBackupInfo()
    }






    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Sets the transition that plays on return from the document picker.
        overrideEnterTransitionSafely(0,
            R.anim.finishExit
        )
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK, such as the user backing out of the picker, starts
        // nothing. A missing data uri reaches startBackup or startRestore as null, and they ignore
        // it.
        when (requestCode) {
            REQUEST_CODE_CREATE_FILE_BACKUP -> {
                if (resultCode == Activity.RESULT_OK) {
                    startBackup(data?.data)
                }
            }
            REQUEST_CODE_OPEN_FILE_RESTORE -> {
                if (resultCode == Activity.RESULT_OK) {
                    startRestore(data?.data)
                }
            }
        }
    }

    /**
     * With no fragment over the screen this falls through to the base behaviour. Otherwise
     * fragments[0], the overlay added in the container, is examined. Over a running backup, back
     * pauses it and asks whether to abort. Over a running restore, it does the same only when the
     * fragment is cancelable, and otherwise it swallows the press. In every other case, such as a
     * result fragment, the overlay is removed.
     */
    override fun onBackPressedCallback() {
        if (cancelling) return
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.size > 0) {
            // Runs before the task checks, so the labels refresh even when the press only pauses a
            // task.
            updateBackupInfo()
            val currentFragment = fragmentList[0]

            if (currentFragment is ProgressFragment) {
                if (currentFragment.isCountUp && backupTask != null) {
                    onToggle(true)
                    return
                }
                if (!currentFragment.isCountUp && restoreTask != null) {
                    if (currentFragment.isCancelable()) {
                        onToggle(false)
                    }
                    return
                }
            }

            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.openExit,
                    R.anim.closeExit
                )
                .remove(currentFragment)
                .commit()
            // Undoes the progress colour set by showTaskFragment.
            setStatusBarColorRes(R.color.statusBarColor)
        } else {
            super.onBackPressedCallback()
        }
    }

    /**
     * Up goes through the same overlay and task handling as back. The base result is still
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu item's action view holds two controls: a button that toggles the tooltip, and the
     * info icon the tooltip is anchored to.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menuContacts, menu)
        val menuItem = menu.findItem(R.id.contactsMenuItem)
        menuItem?.let { item ->
            val actionView = item.actionView
            if (actionView != null) {
                val actionButton = actionView.findViewById<View>(R.id.actionButton)
                actionButton?.setOnClickListener { view ->
                    toggleTooltip(this, view)
                }
            }
        }
        run {
            val settings = PreferenceStore.impl
            // When compareAndToggle returns true for this preference key, the tooltip opens by
            // itself on the info icon without a tap.
            val shouldNotify = settings.compareAndToggle(this, "new_badge_contacts", true, true)
            if (shouldNotify) {
                var iconView: View? = null
                val actionView = menuItem?.actionView
                if (actionView != null) {
                    iconView = actionView.findViewById(R.id.infoIcon)
                }
                if (iconView != null) {
                    showTooltip(iconView)
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Backup needs at least one counted contact. With zero, state 1 (STATE_INFO) shows the backup
     * info text, and the screen is left as it is because showInfoDialog resets only for states 0,
     * 2 and 3.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        when {
            viewId == R.id.backupButton -> {
                if (contactCount > 0) {
                    showBackupConfirm(this)
                } else {
                    showInfoDialog(this, 1, true)
                }
            }
            viewId == R.id.restoreButton -> {
                showRestoreConfirm(this)
            }
        }
    }

    private fun initView() {
        val root = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(root)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.contactsTitle)
        }
        findViewById<View>(R.id.backupButton)?.setOnClickListener(this)
        val restoreView = findViewById<View>(R.id.restoreButton)
        restoreView?.setOnClickListener(this)
        contactCountView = findViewById<TextView>(R.id.contactCountText)
        // Shows 0 until the background query posts the real count.
        contactCountView?.text = "0"
        lastBackupDateView = findViewById<TextView>(R.id.lastBackupDateText)
        lastBackupStateView = findViewById<TextView>(R.id.lastBackupStateText)
        lastRestoreDateView = findViewById<TextView>(R.id.lastRestoreDateText)
        findViewById<View>(R.id.helpButton)?.setOnClickListener(this)
        val resources = resources
        isLargeScreen = resources.getBoolean(R.bool.largeScreen)
    }

    /**
     * Counts the rows of the contacts table by fetching the full cursor and reading its size. A
     * null cursor counts as 0. The cursor is closed before returning.
     */
    private fun queryContactCount(): Int {
        val cursor: Cursor? = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        if (cursor != null) {
            val count = cursor.count
            cursor.close()
            return count
        }
        return 0
    }

    private fun dismissTooltip() {
        tooltip?.dismiss(true)
        tooltip = null
    }

    /**
     * Anchors the tooltip to root inside the container. The close callback clears the field so
     * that the next toggle shows it again.
     */
    private fun showTooltip(root: View) {
        val text = getString(R.string.tooltipText)
        val container = findViewById<ViewGroup>(R.id.container)
        tooltip = createTooltipWithClose(this,
            text,
            container,
            root,
        ) {
            tooltip = null
        }
    }

    // region Last-info display

    private fun updateBackupInfo() {
        val prefs = PreferenceStore.impl
        // The -1 default means no backup has been recorded yet. That case shows the no-date text
        // and an empty state line.
        val backupDate: Long = prefs.getLong(this, "pref_last_backup_date", -1)
        if (backupDate < 0) {
            lastBackupDateView?.setText(R.string.noDateText)
            lastBackupStateView?.text = ""
        } else {
            val appHelper = AppHelper()
            lastBackupDateView?.text = appHelper.formatRelativeTime(this, backupDate)
            // State 0 and 1 are written by onBackupDone. Any other value, including the -1
            // default, shows an empty state line.
            val backupState: Int = prefs.getInt(this, "pref_last_backup_state", -1)
            when (backupState) {
                0 -> {
                    lastBackupStateView?.setText(R.string.backupSucceeded)
                }
                1 -> {
                    lastBackupStateView?.setText(R.string.backupFailed)
                }
                else -> {
                    lastBackupStateView?.text = ""
                }
            }
        }

        // A restore records only its time, so there is no state line here.
        val restoreDate: Long = prefs.getLong(this, "pref_last_restore_date", -1)
        if (restoreDate < 0) {
            lastRestoreDateView?.setText(R.string.noDateText)
        } else {
            val appHelper = AppHelper()
            lastRestoreDateView?.text = appHelper.formatRelativeTime(this, restoreDate)
        }
    }

    // endregion

    // region Backup flow

    private fun showBackupConfirm(context: Context) {
        // The dialog can be dismissed with back but not by touching outside it. Only the positive
        // button goes on to the picker.
        val builder = AlertDialogBuilder(context, R.style.dialogTheme)
        builder.setCancelable(true)
            .setTitle(R.string.backupConfirmTitle)
            .setMessage(R.string.backupConfirmMessage)
            .setNegativeButton(R.string.cancelButton,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
            )
            .setPositiveButton(R.string.okButton,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    launchBackupPicker()
                }
            )
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun launchBackupPicker() {
        // Asks the system to create a new vCard document. The suggested name embeds the current
        // local time in yyyyMMdd_HHmmss form, and the user may change it. The uri they pick
        // returns under REQUEST_CODE_CREATE_FILE_BACKUP.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/x-vcard"
            val dateFormat = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            )
            val date = dateFormat.format(Date(System.currentTimeMillis()))
            putExtra(Intent.EXTRA_TITLE, "V3M_ContactBackup_$date.vcf")
        }
        startActivityForResult(intent, REQUEST_CODE_CREATE_FILE_BACKUP)
        // Sets the transition that plays while leaving for the picker.
        overrideExitTransitionSafely(R.anim.openEnter, R.anim.openExit)
    }

    private fun startBackup(uri: Uri?) {
        if (uri != null) {
            // The progress overlay is added before the task starts, so the first progress callback
            // finds it at fragments[0].
            showTaskFragment(true, contactCount)
            val contactsGetter = com.quadevan.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder(this)
            backupTask = ContactExportTask(this, uri, contactsGetter)
            backupTask?.execute()
        }
    }

    // endregion

    // region Restore flow

    private fun showRestoreConfirm(context: Context) {
            // Same dialog shape as the backup confirm, leading to the restore picker instead.
            val builder = AlertDialogBuilder(context, R.style.dialogTheme)
            builder.setCancelable(true)
                .setTitle(R.string.restoreConfirmTitle)
                .setMessage(R.string.restoreConfirmMessage)
                .setNegativeButton(R.string.cancelButton,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                )
                .setPositiveButton(R.string.okButton,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        launchRestorePicker()
                    }
                )
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
    }

    private fun launchRestorePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "text/*"
        }
        startActivityForResult(intent, REQUEST_CODE_OPEN_FILE_RESTORE)
        overrideExitTransitionSafely(R.anim.openEnter, R.anim.openExit)
    }

    private fun startRestore(uri: Uri?) {
        if (uri != null) {
            // A restore's total is unknown before parsing, so 0 is passed. The task reports the
            // real total through onTaskProgress.
            showTaskFragment(false, 0)
            restoreTask = ContactImportTask(this, uri)
            restoreTask?.execute()
        }
    }

    // endregion

    // region Progress fragment handoff

    private fun showTaskFragment(isBackup: Boolean, totalCount: Int) {
        // The fragment is added over the main layout rather than replacing it. That makes it
        // fragments[0], which the back handling, onTaskProgress and resetToMainFragment all rely
        // on. The status bar colour changes until the overlay is removed.
        val currentFragment =
            ProgressFragment.newInstance(isBackup, totalCount)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, currentFragment)
            .commit()
        setStatusBarColorRes(R.color.progressStatusBarColor)
    }

    /**
     * Pauses the task before the dialog opens so no work happens while the user decides. Every
     * exit from the dialog either resumes or aborts the task.
     */
    override fun onToggle(isCountUp: Boolean ) {
        if (isCountUp) {
            backupTask?.pause()
        } else {
            restoreTask?.pause()
        }
        showProgressDialog(this, isCountUp)
    }

    /**
     * The dialog has three exits. Cancelling it with back resumes the task. The negative button
     * resumes the task too. The positive button aborts it. For an aborted backup the overlay stays
     * up until the task reports through onTaskCancelled. For an aborted restore the overlay is
     * removed and the toast shown right away.
     */
    private fun showProgressDialog(context: Context, isCountUp: Boolean) {
        val builder = AlertDialogBuilder(this, R.style.dialogTheme)
        builder.setCancelable(true)
        if (isCountUp) {
            builder.setMessage(R.string.backupInProgressMessage)
        } else {
            builder.setMessage(R.string.restoreInProgressMessage)
        }

        builder.setOnCancelListener( { dialog: DialogInterface ->
            dialog.dismiss()
            if (isCountUp) {
                backupTask?.resume()
            } else {
                restoreTask?.resume()
            }
        })
        builder.setPositiveButton(R.string.continueButton,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Set before aborting, so back and Up presses are ignored while the task winds
                // down.
                cancelling = true
                if (isCountUp) {
                    backupTask?.abort()
                    backupTask = null
                } else {
                    restoreTask?.abort()
                    // The import task is cancelled as well as aborted. Afterwards the field is
                    // cleared, so back no longer treats a restore as running.
                    restoreTask?.cancel(true)
                    restoreTask = null
                    resetToMainFragment()
                    Toast.makeText(context, R.string.cancelledMessage,
                        Toast.LENGTH_SHORT).show()
                }
            }
        )
            .setNegativeButton(R.string.stopButton,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    if (isCountUp) {
                        backupTask?.resume()
                    } else {
                        restoreTask?.resume()
                    }
                }
            )
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Closes whatever overlay sits on top and refreshes the labels.
     */
    override fun onDismiss() {
        resetToMainFragment()
    }

    /**
     * Offers the new backup document to other apps through a chooser. When no activity can take
     * the share intent, nothing is shown, which avoids starting an intent nobody handles.
     */
    override fun onUriChanged(uri: Uri?) {
        if (uri != null) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/x-vcard"
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            val resolved = packageManager.queryIntentActivities(
                shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (resolved.size > 0) {
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.shareChooserTitle)
                    )
                )
            }
        }
    }

    // endregion


    private fun showInfoDialog(context: Context, state: Int,
        btnInfo: Boolean) {
        val info: Pair<String, String> =
        when(state) {
        STATE_INFO -> {
            Pair(
                getString(R.string.backupInfoTitle),
                getString(R.string.backupInfoMessage),
            )
        }
        STATE_WARNING -> {
            Pair(
                getString(R.string.backupWarningTitle),
                getString(R.string.backupWarningMessage),
            )
        }
        STATE_FAILED -> {
            if (btnInfo) {
                Pair(
                    getString(R.string.backupWarningTitle),
                    getString(R.string.backupWarningCellularMessage),
                )
            } else {
                Pair(
                    getString(R.string.restoreInfoTitle),
                    getString(R.string.restoreInfoMessage),
                )
            }
        }
            STATE_SUCCEEDED -> {
                if (btnInfo) {
                    Pair(
                        getString(R.string.backupWarningTitle),
                        getString(R.string.backupWarningCellularMessage),
                    )
                } else {
                    Pair(
                        getString(R.string.restoreInfoTitle),
                        getString(R.string.restoreInfoMessage),
                    )
                }
            }
        else -> {
            if (btnInfo) {
                Pair(
                    getString(R.string.backupWarningTitle),
                    getString(R.string.backupWarningCellularMessage),
                )
            } else {
                Pair(
                    getString(R.string.restoreInfoTitle),
                    getString(R.string.restoreInfoMessage),
                )
            }
        }
    }
        val composite = DialogHelper()


        // The trailing block, run through DialogHelper for the OK button, removes the overlay only
        // for states 0, 2 and 3. State 1 leaves the screen untouched.
        composite.showInfoDialog(context,
            info.first,
            info.second,
            getString(R.string.okButton)) {
                if (state == STATE_SUCCEEDED ||
                    state == STATE_WARNING ||
                    state == STATE_FAILED) {
                    resetToMainFragment()
                }
        }
    }

    /**
     * Removes the overlay the same way the back path does, but without checking for a running
     * task. When no fragment is present it does nothing, and the labels are not refreshed.
     */
    private fun resetToMainFragment() {
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.size > 0) {
            updateBackupInfo()
            val currentFragment = fragmentList[0]
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.openExit,
                    R.anim.closeExit
                )
                .remove(currentFragment)
                .commit()
            setStatusBarColorRes(R.color.statusBarColor)
        }
    }



    /**
     * When a backup fails, the document at uri, which was created for it in the picker, is deleted
     * through DocumentsContract. A failed restore leaves its source document alone. The dialog
     * states follow showInfoDialog's branches: backup gives state 0 with btnInfo true, and restore
     * gives state 3 with btnInfo false.
     */
    override fun onTaskFailed(isCountUp: Boolean, uri: Uri) {
        if (isCountUp) {
            showInfoDialog(this, STATE_SUCCEEDED, isCountUp)
            DocumentsContract.deleteDocument(contentResolver, uri)
        } else {
            showInfoDialog(this, STATE_FAILED, isCountUp)
        }
    }

    override fun onTaskCancelled(isCountUp: Boolean, uri: Uri) {
        // This is the only place the abort guard is lowered, so back presses work again from here
        // on.
        cancelling = false
        if (isCountUp) {
            Toast.makeText(this,
                R.string.importSuccessMessage,
                Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this,
                R.string.cancelledMessage,
                Toast.LENGTH_SHORT).show()
        }
        resetToMainFragment()
    }

    /**
     * Replaces the progress overlay with the result fragment for the written document. It then
     * stores the current time and a state for updateBackupInfo. The state is 0, shown as
     * succeeded, when the fragment reports the uri as a downloads or storage location, and 1,
     * shown as failed, otherwise. The labels update the next time updateBackupInfo runs.
     */
    override fun onBackupDone(uri: Uri, contactCount: Int) {
        val fragment = ContactExportFragment.newInstanceFromUri(uri.toString(), contactCount)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.animator.fadeIn,
            R.animator.fadeOut)
            .replace(R.id.container, fragment)
            .commit()
        setStatusBarColorRes(R.color.statusBarColor)
        val settings = PreferenceStore.impl
        settings.putLong(this, "pref_last_backup_date",
            System.currentTimeMillis())
        if (fragment.isDownloadsOrStorageUri(uri)) {
            settings.putInt( this,
                "pref_last_backup_state", 0)
        } else {
            settings.putInt( this,
                "pref_last_backup_state", 1)
        }
    }

    /**
     * Both directions forward to the first fragment in the same way. An empty fragment list leaves
     * fragment null, so the call is skipped.
     */
    override fun onTaskProgress(isCountUp: Boolean, progress: Int, total: Int) {
        val fragment = supportFragmentManager.fragments.getOrNull(0)
        if (isCountUp) {
            val taskFragment = fragment as ProgressFragment?
            taskFragment?.updateProgress(progress, total)
        } else {
            val taskFragment = fragment as ProgressFragment?
            taskFragment?.updateProgress(progress, total)
        }
    }


    /**
     * Shows the same result fragment type, built from the newly registered count and the starting
     * count, and stores the restore time. No state is stored for a restore.
     */
    override fun onRestoreDone(uri: Uri, newRegisterCount: Int, initialCount: Int) {
        val fragment = ContactExportFragment.newInstance(newRegisterCount, initialCount)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.animator.fadeIn,
                R.animator.fadeOut)
            .replace(R.id.container, fragment)
            .commit()
        setStatusBarColorRes(R.color.statusBarColor)
        val settings = PreferenceStore.impl
        settings.putLong(this, "pref_last_restore_date", System.currentTimeMillis())
    }



    override fun finish() {
        super.finish()
        // Runs after super.finish so the closing transition applies to this exit.
        overrideEnterTransition(R.anim.closeEnter,
            R.anim.closeExit
        )
    }

    /**
     * The STATE_ values are read only by showInfoDialog. The request codes tie each picker result
     * back to its flow in onActivityResult.
     */
    companion object {
        private const val STATE_SUCCEEDED = 0
        private const val STATE_INFO = 1
        private const val STATE_WARNING = 2
        private const val STATE_FAILED = 3

        private const val REQUEST_CODE_CREATE_FILE_BACKUP = 1001
        private const val REQUEST_CODE_OPEN_FILE_RESTORE = 1002

        /**
         * Uses the tooltip field to decide between showing and dismissing. The info icon is looked
         * up inside the tapped action view.
         */
        private fun toggleTooltip(activity: ContactsActivity, view: View) {
            if (activity.tooltip == null) {
                var iconView: View? = null
                iconView = view.findViewById<View>(R.id.infoIcon)
                activity.showTooltip(iconView!!)
            } else {
                activity.dismissTooltip()
            }
        }

        /**
         * Runs on the background executor. The count is written first, and the view update is then
         * posted to the UI thread, so the TextView is touched only there.
         */
        private fun refreshContactCount(activity: ContactsActivity) {
            val count = activity.queryContactCount()
            activity.contactCount = count
            activity.runOnUiThread(Runnable {
                updateContactCountView(activity)
            })
        }

        /**
         * Does nothing when the count view was not found in the layout.
         */
        private fun updateContactCountView(activity: ContactsActivity) {
            val text = activity.contactCountView
            if (text != null) {
                text.setText(activity.contactCount.toString())
            }
        }
    }





}
