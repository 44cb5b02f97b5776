/*
 * Shows a three-option setup guide whose choices are written to the antivirus settings when the
 * user applies them. Clicks on the checkboxes update the fields above and show or hide warning
 * text. The apply button reads the boxes again, stores the three flags through
 * AntiVirusModuleManager, sets result 1000 and closes. Back asks for confirmation first, and
 * leaving sets RESULT_OK instead. The cancel area only shows a toast.
 */
package com.telsarix.v3mobilesecurity.guidewizard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@TrackedScreen(name = "04_00_00")
class GuideActivity : BaseActivity(), View.OnClickListener {
    /**
     * These mirror the checkboxes. Their click handlers update them, and apply reads the boxes again.
     */
    private var firstChecked = false
    private var secondChecked = false
    private var thirdChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_new)
        // Must run after setContentView, or every lookup returns null and the safe calls silently
        // attach no listeners.
        initView()
    }

    private fun initView() {
        findViewById<ViewGroup>(R.id.ll_guide_cancel)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_guide_first)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_guide_second)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_guide_third)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_guide_info_icon)?.setOnClickListener(this)
        findViewById<Button>(R.id.bt_guide_apply)?.setOnClickListener(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressedCallback() {
        // Back never closes directly; only the dialog's leave button finishes.
        showExitConfirmDialog()
    }

    private fun showExitConfirmDialog() {
        MaterialAlertDialogBuilder(this, R.style.GuideExitDialog)
            .setCancelable(true)
            .setTitle(R.string.guide_exit_dialog_title)
            .setMessage(R.string.guide_exit_dialog_message)
            .setNegativeButton(R.string.guide_exit_dialog_leave) { _, _ ->
                setResult(RESULT_OK)
                finish()
            }
            .setPositiveButton(R.string.guide_exit_dialog_stay, null)
            .create()
            .apply {
                // Outside touches are ignored, but since the dialog is cancelable the back key
                // still cancels it.
                setCanceledOnTouchOutside(false)
                setOnCancelListener { dismiss() }
            }
            .show()
    }

    private fun showInfoDialog() {
        MaterialAlertDialogBuilder(this, R.style.GuideInfoDialog).apply {
            setMessage(getString(R.string.guide_info_message))
            setPositiveButton(getString(R.string.guide_info_confirm), null)
            show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_guide_cancel -> {
                // Neither sets a result nor finishes.
                Toast.makeText(this, R.string.guide_cancel_toast, Toast.LENGTH_SHORT).show()
            }
            R.id.cb_guide_first -> {
                // The cast holds only while this id belongs to a CheckBox in the layout.
                firstChecked = (v as CheckBox).isChecked
                if (firstChecked) {
                    // Only the first and third options have a warning, shown just while checked.
                    findViewById<TextView>(R.id.text_guide_first_warning).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.text_guide_first_warning).visibility = View.GONE
                }
            }
            R.id.cb_guide_second -> {
                secondChecked = (v as CheckBox).isChecked
            }
            R.id.cb_guide_third -> {
                thirdChecked = (v as CheckBox).isChecked
                if (thirdChecked) {
                    findViewById<TextView>(R.id.text_guide_third_warning).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.text_guide_third_warning).visibility = View.GONE
                }
            }
            R.id.iv_guide_info_icon -> {
                showInfoDialog()
            }
            R.id.bt_guide_apply -> {
                setResult(1000)

                // Reading the boxes catches state the fields missed, such as a checkbox restored
                // as checked after recreation while its field was reset to false. The field is
                // kept when the box is absent.
                firstChecked = findViewById<CheckBox>(R.id.cb_guide_first)?.isChecked ?: firstChecked
                secondChecked = findViewById<CheckBox>(R.id.cb_guide_second)?.isChecked ?: secondChecked
                thirdChecked = findViewById<CheckBox>(R.id.cb_guide_third)?.isChecked ?: thirdChecked

                // The first box maps to detail scanning, the second to PUA and the third to cloud.
                AntiVirusModuleManager.setScanDetailEnabled(this, firstChecked)
                AntiVirusModuleManager.setScanPuaEnabled(this, secondChecked)
                AntiVirusModuleManager.setScanCloudEnabled(this, thirdChecked)

                finish()
            }
        }
    }
}
