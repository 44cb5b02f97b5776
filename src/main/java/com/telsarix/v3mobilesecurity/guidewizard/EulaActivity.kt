/*
 * Shows a five-page swipeable guide with a radio page indicator, an agreement checkbox and an
 * agree button, and turns a press of that button into a decision based on a stored auth result.
 * The checkbox or the license link sets agreed, and updateAgreeState then enables the button and
 * hides a cover view whose own click shows a toast. Pressing agree loads the auth result and may
 * show a patch dialog with this activity as its listener. The outcome then reaches handleResult,
 * which maps the result code to finishing with a result, an end-of-service dialog, an OS version
 * dialog or an error toast. Each page change updates the indicator and restarts a coroutine timer
 * that advances the pages until the user drags them.
 */
package com.telsarix.v3mobilesecurity.guidewizard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.AuthManager
import com.telsarix.v3mobilesecurity.endofservice.EndOfServiceDialog
import com.telsarix.v3mobilesecurity.endofservice.EosPrefs
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.setting.LicenseActivity
import com.telsarix.v3mobilesecurity.setting.LicenseType
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

import auth.AuthData
import dialog.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@TrackedScreen(name = "00_03_00 EULA")
class EulaActivity : BaseActivity(), View.OnClickListener, DialogHelper.DialogListener {
    /**
     * Whether the user has accepted; set from the checkbox or forced to true by opening the
     * license link, and read only by updateAgreeState.
     */
    private var agreed = false
    /**
     * Parent of the pending auto-advance coroutine; replaced by a fresh SupervisorJob before each
     * new timer because a cancelled job cannot start new children.
     */
    private var job: CompletableJob = SupervisorJob()

    /**
     * Latches to true on the first drag and is never reset here, so auto-advance stays off for the
     * rest of this activity's life.
     */
    private var scrolledByUser = false

    /**
     * Created on first use and then reused, so repeated results do not stack dialogs.
     */
    private var endOfServiceDialog: EndOfServiceDialog? = null

    private lateinit var pager: ViewPager2

    override fun onStart() {
        super.onStart()
        // Re-applies the button state whenever the activity becomes visible, for example on return
        // from LicenseActivity, where the license link set agreed but did not call
        // updateAgreeState.
        updateAgreeState()
    }

    /**
     * While not agreed, the cover view is visible and its click shows the agree_required toast;
     * both lookups tolerate a missing view.
     */
    private fun updateAgreeState() {
        if (agreed) {
            findViewById<Button>(R.id.agree_button)?.let { it.isEnabled = true }
            findViewById<View>(R.id.agree_button_cover)?.let { it.visibility = View.GONE }
        } else {
            findViewById<Button>(R.id.agree_button)?.let { it.isEnabled = false }
            findViewById<View>(R.id.agree_button_cover)?.let { it.visibility = View.VISIBLE }
        }
    }

    /**
     * Fixed five-page adapter: positions 0 to 4 map to guide images and strings 1 to 5. context is
     * captured in onCreateViewHolder, which RecyclerView calls before binding any holder it
     * creates.
     */
    private class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var context: Context

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            context = parent.context
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_eula_guide, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
            holder as ViewHolder
            when (position) {
                0 -> {
                    holder.icon.setImageResource(R.drawable.img_guide_1)
                    holder.title.text = context.getString(R.string.guide_title_1)
                    holder.des.text = context.getString(R.string.guide_description_1)
                }

                1 -> {
                    holder.icon.setImageResource(R.drawable.img_guide_2)
                    holder.title.text = context.getString(R.string.guide_title_2)
                    holder.des.text = context.getString(R.string.guide_description_2)
                }

                2 -> {
                    holder.icon.setImageResource(R.drawable.img_guide_3)
                    holder.title.text = context.getString(R.string.guide_title_3)
                    holder.des.text = context.getString(R.string.guide_description_3)
                }

                3 -> {
                    holder.icon.setImageResource(R.drawable.img_guide_4)
                    holder.title.text = context.getString(R.string.guide_title_4)
                    holder.des.text = context.getString(R.string.guide_description_4)
                }

                4 -> {
                    holder.icon.setImageResource(R.drawable.img_guide_5)
                    holder.title.text = context.getString(R.string.guide_title_5)
                    holder.des.text = context.getString(R.string.guide_description_5)
                }
            }
        }

        override fun getItemCount(): Int {
            // Must match the size of radioIds and the last index 4 used by autoAdvancePage.
            return 5
        }
    }

    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.guide_icon)
        val title: TextView = itemView.findViewById(R.id.guide_title)
        val des: TextView = itemView.findViewById(R.id.guide_description)
    }

    /**
     * Indicator ids indexed by page position; a position of 5 or more would throw
     * ArrayIndexOutOfBoundsException in checkRadio.
     */
    private val radioIds = arrayOf<Int>(
        R.id.page_indicator_1,
        R.id.page_indicator_2,
        R.id.page_indicator_3,
        R.id.page_indicator_4,
        R.id.page_indicator_5
    )

    private fun checkRadio(pos: Int) {
        findViewById<RadioGroup>(R.id.page_indicator)?.also {
            it.check(radioIds[pos])
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.agree_button -> {
                // checkAndSubmit runs synchronously and calls showIdleButtons right after loading
                // the result, so this busy state lasts only for that load.
                v.isEnabled = false

                findViewById<ProgressBar>(R.id.agree_progress)?.also {
                    it.visibility = View.VISIBLE
                }
                checkAndSubmit()
            }

            R.id.agree_button_cover -> Toast.makeText(
                this, getString(R.string.agree_required), Toast.LENGTH_SHORT
            ).show()

            R.id.agree_check -> {
                // Takes the checkbox's new state, so unchecking disables the button again.
                agreed = (v as CheckBox).isChecked
                updateAgreeState()
            }

            R.id.license_link_text -> {
                // Opening the license text counts as agreement: the flag and checkbox are set now,
                // and the button is enabled by onStart on return.
                agreed = true

                findViewById<CheckBox>(R.id.agree_check)?.also {
                    it.isChecked = true
                }

                Intent(
                    this,
                    LicenseActivity::class.java
                ).also {
                    it.putExtra(
                        LicenseType.EXTRA_KEY,
                        LicenseType.SOURCE
                    )
                    // Limits the intent to this app's own package.
                    it.setPackage(packageName)
                    startActivity(it)
                }
            }
        }
    }

    /**
     * If DialogHelper().isBefore returns true for the result's patch version, the patch dialog is
     * shown and the flow continues in onPositive, onNegative or onCancel; otherwise the result
     * code goes straight to handleResult.
     */
    private fun checkAndSubmit() {
        val r = AuthManager().loadAuthResult(this)
        showIdleButtons()
        if (DialogHelper().isBefore(this, r.patchVersion.toLong())) {
            DialogHelper().showDialog(this, r, this)
            return
        }
        handleResult(r.resultCode)
    }

    override fun onBackPressedCallback() {
        showExitDialog()
    }

    private fun showExitDialog() {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme).apply {
            setCancelable(true)
            setTitle(R.string.exit_dialog_title)
            setMessage(R.string.exit_dialog_message)
            // The negative button and a back-press cancel both exit with RESULT_OK; the positive
            // button has no listener, so it only dismisses and keeps the user here, and outside
            // taps are ignored.
            setNegativeButton(R.string.exit_dialog_negative) { dialog, which ->
                setResult(RESULT_OK)
                finish()
            }
            setPositiveButton(R.string.exit_dialog_positive, null)

            create().also {
                it.setCanceledOnTouchOutside(false)
                it.setOnCancelListener {
                    setResult(RESULT_OK)
                    finish()
                }
            }.also {
                it.show()
            }
        }
    }

    /**
     * All three dialog outcomes pass through handleEulaData; only the negative one also opens
     * patchUrl, and only when it is non-empty.
     */
    override fun onPositive(data: AuthData) = handleEulaData(data)

    override fun onNegative(data: AuthData) {
        handleEulaData(data)

        if (data.patchUrl.isNotEmpty())
            DeviceInfo().openUrlOrStore(this, data.patchUrl)
    }

    override fun onCancel(data: AuthData) = handleEulaData(data)

    /**
     * A patchOption of 0 continues with the result code; any other value finishes with result 1000
     * and ignores the code, so patchOption 1 with resultCode -1 still yields 1000.
     */
    private fun handleEulaData(data: AuthData) {
        val tempIntValue = data.patchOption
        val r = data.resultCode

        if (tempIntValue == 0) {
            handleResult(r)
        } else setResult(1000).also { finish() }
    }

    private fun handleResult(r: Int) {
        // Read once so that the 52, 70 and 73 branches share the same URL.
        val eos = AuthManager().getEndOfServiceUrl(this)
        when (r) {
            -1 -> setResult(RESULT_OK).also { finish() }
            52, 70 -> {
                // The code itself becomes the activity result. The dialog appears only for a
                // non-null, non-empty URL while the showStateKey preference is true, with true as
                // the default; otherwise the activity finishes at once.
                setResult(r)

                val isShow = PreferenceStore.impl.getBoolean(
                    this, EosPrefs.showStateKey, true
                )

                if (eos != null && eos.isNotEmpty() && isShow) {
                    showEndOfService(eos)
                } else finish()
            }

            73 -> {
                showIdleButtons()
                // Unlike 52 and 70, any non-null URL, even an empty one, opens the dialog here,
                // and the preference is not checked. A null URL gives the error toast, and the
                // activity stays open.
                eos?.also {
                    showEndOfService(it)
                } ?: Toast.makeText(
                    this, R.string.auth_error, Toast.LENGTH_LONG
                ).show()
            }

            80 -> {
                // The buttons are reset first so the user can retry after closing the dialog,
                // although closing it finishes the activity.
                showIdleButtons()
                showVersionDialog()
            }

            else -> {
                // Any other code, including 0, leaves the user on this screen with an error toast.
                showIdleButtons()
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showVersionDialog() {
        // The template receives the device's Android release string through String.format, which
        // uses the default locale.
        val template = resources.getString(R.string.unsupported_os_message)
        val version = Build.VERSION.RELEASE

        val message = String.format(template, version)

        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme).apply {
            setCancelable(true)
            setTitle(R.string.unsupported_os_title)
            setMessage(message)
            // The button and a back-press cancel both finish without setting a result here;
            // outside taps are ignored.
            setNegativeButton(R.string.unsupported_os_button) { dialog, which -> finish() }

            create().also {
                it.setCanceledOnTouchOutside(false)
                it.setOnCancelListener {
                    finish()
                }
            }.also {
                it.show()
            }
        }
    }

    private fun showEndOfService(url: String) {
        // The dialog keeps the first URL it was built with; later calls reuse it even if the URL
        // differs.
        if (endOfServiceDialog == null)
            endOfServiceDialog = EndOfServiceDialog(
                this, url, true
            )

        // A call while the dialog is showing does nothing.
        if (endOfServiceDialog?.isShowing == true) return

        endOfServiceDialog?.show()
    }

    private fun showIdleButtons() {
        // Enables the button without checking agreed and hides the progress bar.
        findViewById<Button>(R.id.agree_button)?.also {
            it.isEnabled = true
        }

        findViewById<ProgressBar>(R.id.agree_progress)?.also {
            it.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eula)
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.agree_button)?.also {
            it.setOnClickListener(this)
        }

        findViewById<View>(R.id.agree_button_cover)?.also {
            it.setOnClickListener(this)
        }

        findViewById<CheckBox>(R.id.agree_check)?.also {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.license_link_text)?.also {
            it.setOnClickListener(this)

            val prefixStr = getString(R.string.license_link)
            val fullStr = getString(R.string.license_link_format, prefixStr)

            // The span covers the license_link phrase inside the formatted sentence, so a phrase
            // starting at index 10 with 7 characters colours characters 10 to 16. The phrase must
            // appear in the output, since indexOf returns -1 otherwise and setSpan rejects a
            // negative start.
            val fIndex = fullStr.indexOf(prefixStr)
            val eIndex = fIndex + prefixStr.length

            val color = ContextCompat.getColor(this, R.color.license_link)

            val spannable = SpannableString(fullStr)
            spannable.setSpan(
                ForegroundColorSpan(color),
                fIndex,
                eIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.text = spannable
        }

        findViewById<ViewPager2>(R.id.guide_pager).also {
            it.adapter = PageAdapter()

            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // A drag by the user stops the automatic paging.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        scrolledByUser = true
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Runs for every page change, whether by swipe or by the timer, so the
                    // indicator follows the pager and the timer restarts.
                    checkRadio(position)
                    autoAdvancePage()
                }
            })
            pager = it
        }
    }

    // Moves to the next guide page after ten seconds until the user has dragged the pager.
    private fun autoAdvancePage() {
        if (scrolledByUser) {
            job.cancel()
            return
        }
        // Page 4 is the last one, so no timer is scheduled there.
        if (pager.currentItem >= 4) return
        // Cancels any pending timer so that only one advance is ever pending.
        job.cancel()
        job = SupervisorJob()
        // Runs on the main dispatcher because it touches the pager.
        CoroutineScope(Dispatchers.Main + job).launch {
            delay(10000)

            val current = pager.currentItem
            // The page is read again after the wait; reaching index 4 or above in the meantime
            // stops this step.
            if (current < 0 || current >= 4) return@launch
            // The move fires onPageSelected, which schedules the next step, so pages chain from 0
            // to 4 at ten-second intervals.
            pager.setCurrentItem(current + 1, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending timer from touching the pager after the activity is gone.
        job.cancel()
    }
}
