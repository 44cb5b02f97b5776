/*
 * Shows the ad-free upgrade screen and drives Play Billing purchases from it. onCreate reads the
 * stored purchase status into purchasedType and picks one of three layouts: store, completed or
 * pending. Only on the store layout does a successful billing setup query products and existing
 * purchases, and that query refreshes the prices shown. Purchase and verification callbacks arrive
 * through IabActivity overrides and are moved onto the main thread in coroutines tied to the job
 * field. Cancelling that job in onDestroy stops any work still running.
 */
package com.telsarix.v3mobilesecurity.inappbilling

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.android.billingclient.api.BillingClient
import com.google.android.material.button.MaterialButton
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.annotation.SuppressLint

/**
 * The screen reports under this name to the analytics tracking.
 */
@TrackedScreen(name = "03_00_00 UPGRADE")
class BillingActivity : IabActivity() {

    // 0: not purchased, 1 and 2: purchased, 3 and 4: pending
    internal var purchasedType: Int = 0
    /**
     * isPurchase is set only after the billing client reports OK for a purchase update.
     */
    internal val atomicCheck = AtomicBoolean()
    internal var isPurchase = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the status is already known when the base class starts
        // billing setup. onBillingInitCompleted depends on this value.
        purchasedType = DeviceInfo().getAdFreeStatus(this)

        super.onCreate(savedInstanceState)

        overrideExitTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_hold)

        // A status outside 0 to 4 matches no branch, so no layout is set.
        when (purchasedType) {
            0 -> initView()
            1, 2 -> {
                initPurchasedView()
                findViewById<ConstraintLayout>(R.id.upgrade_container)
                    ?.alpha = 1F
            }
            3, 4 -> {
                initPendingView()
                findViewById<ConstraintLayout>(R.id.upgrade_container)
                    ?.alpha = 1F
            }
        }
    }

    override fun finish() {
        // The exit animation is applied after super.finish so it replaces the default transition
        // for this close.
        super.finish()
        overrideEnterTransition(R.anim.anim_stay, R.anim.anim_slide_out_to_bottom)
    }

    private val job: CompletableJob = Job()
    /**
     * Every launch without its own dispatcher runs on the main thread under job, so onDestroy
     * cancels all of them at once.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    @SuppressLint("SwitchIntDef")
    override fun onPurchaseUpdated(resultCode: Int) {
        // Only an OK result starts the loading state. Cancelled or error codes change nothing
        // here.
        launch(Dispatchers.Main) {
            if (resultCode == BillingClient.BillingResponseCode.OK) {
                isPurchase = true
                showLoading(true)
            }
        }
    }

    override fun onBillingInitCompleted(isSuccess: Boolean) {
        if (isSuccess) {
            // Purchased or pending screens skip the store queries entirely. The three queries run
            // one after another in a single coroutine, so purchase lookups start only after the
            // product query returns.
            if (purchasedType == 0) {
                launch {
                    onSkuUpdated(queryProducts())
                    queryItemPurchases()
                    querySubsPurchases()
                }
            }
        } else {
            // When setup fails, the user sees a dialog, and its button closes the screen.
            launch {
                DialogHelper().showInfoDialog(this@BillingActivity,
                    getString(R.string.dlg_titleopps),
                    getString(R.string.msg_billing_faill),
                    getString(R.string.txt_btnok)) {
                    finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home case still falls through to super, so the base handling also runs.
            android.R.id.home -> onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs the verification follow-up on the main thread because it changes views.
     */
    override fun onVerityCompleted(token: String?, requestType: Int, responseCode: Int) {
        launch(Dispatchers.Main) {
            BillingActivityOnVerityCompleted1(requestType, this@BillingActivity, token, responseCode)()
        }
    }

    internal fun updatePrices() {
        val pref = PreferenceStore.getPreferences(this)
        val itemPrice = pref.getString("prefer_price_item", "")
        val subPrice = pref.getString("prefer_price_subscription", "")
        // A missing or unparsable price falls back to 1.0 for the item and 0.0 for the
        // subscription. With 0.0 the discount shown is 100.
        val itemPriceMicro =
            pref.getString("prefer_price_item_micro", "9900")?.toDoubleOrNull()
                ?: 1.0
        val subPriceMicro = pref.getString("prefer_price_subscription_micro",
            "1190")?.toDoubleOrNull() ?: 0.0

        // This is the percentage the subscription saves against the one-time item. For example,
        // item 10000 and subscription 2500 give 100 - 25 = 75. The value is truncated by toInt
        // where it is shown, so 87.9 appears as 87.
        val discount = 100 - (subPriceMicro / itemPriceMicro * 100)

        with(findViewById<TextView>(R.id.tv_desc)) {
            // If the view is missing from the current layout, the whole description step is
            // skipped.
            this?.let {
                val textLine1 = getString(R.string.txt_purchase_text02)

                val ssb1 = SpannableStringBuilder(textLine1)
                val textLine2 = getString(R.string.txt_purchase_text03)

                val textLine2Format = String.format(textLine2, discount.toInt())
                val ssb2 = SpannableStringBuilder(textLine2Format)
                // Only the second sentence, which carries the discount figure, is coloured. The
                // span covers its full length and is joined to the first sentence with a space.
                ssb2.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@BillingActivity, R.color.purple)),
                    0,
                    textLine2Format.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                ssb1.append(" ").append(ssb2)
                it.text = ssb1
            }
        }

        findViewById<TextView>(R.id.tv_desc_2)?.text =
            getString(R.string.txt_purchase_text04, discount.toInt())

        // The product button buys the subscription and shows its price. The once button buys the
        // item and shows the item price.
        findViewById<MaterialButton>(R.id.btn_product)?.apply {
            setOnClickListener { requestPurchaseSubs() }
            text = subPrice
        }
        findViewById<MaterialButton>(R.id.btn_once)?.apply {
            setOnClickListener { requestPurchaseItem() }
            text = itemPrice
        }
    }

    /**
     * Returns the launched Job. The work always runs on the main thread, whichever thread calls
     * it.
     */
    internal fun showLoading(isLoading: Boolean) = launch(Dispatchers.Main) {
        BillingActivityShowLoading1(isLoading, this@BillingActivity)()
    }

    private fun onSkuUpdated(isSuccess: Boolean) {
        launch(Dispatchers.Main) {

            // On success the prices are shown again from storage. On failure a dialog closes the
            // screen.
            if (isSuccess) updatePrices()
            else {
                DialogHelper().showInfoDialog(this@BillingActivity,
                    getString(R.string.dlg_titleopps),
                    getString(R.string.msg_price_faill),
                    getString(R.string.txt_btnok)
                ) {
                    finish()
                }
            }
        }
    }

    private fun initView() {
        setContentView(R.layout.activity_purchase)
        initToolbar()

        // Fills the store layout at once from stored prices, before any product query has
        // finished.
        updatePrices()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.store)
        }
    }

    internal fun initPendingView() {
        setContentView(R.layout.activity_purchase_pending)
        initToolbar()

        // Status 3 shows the pending title and hides the date rows. Any other status here, in
        // practice 4, shows the second title and a date line instead.
        if (purchasedType == 3) {
            findViewById<ImageView>(R.id.iv_acc)?.setImageResource(R.drawable.ic_closed)
            findViewById<TextView>(R.id.text_title_1)?.apply {
                text = getString(R.string.txt_purchase_pending)
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.text_title_2)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_date)?.visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_acc)?.setImageResource(R.drawable.ic_closing)
            findViewById<TextView>(R.id.text_title_2)?.text = java.lang.String.format(Locale.getDefault(),
                "%s %s",
                getString(R.string.txt_purchase_update_text02),
                getString(R.string.txt_purchase_date))
            findViewById<TextView>(R.id.tv_date)?.text =
                getString(R.string.txt_purchase_update_text04)
            findViewById<TextView>(R.id.text_title_1)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.text_title_2)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_date)?.visibility = View.VISIBLE
        }
    }

    internal fun initPurchasedView() {
        setContentView(R.layout.activity_purchase_completed)
        initToolbar()

        // Status 1 gets the item wording. Any other value, in practice 2, gets the subscription
        // wording.
        val type = if (purchasedType == 1) {
            java.lang.String.format(Locale.getDefault(),
                "%s %s",
                getString(R.string.txt_purchase_item_text02), getString(R.string.txt_purchase_date))
        } else {
            java.lang.String.format(Locale.getDefault(),
                "%s %s",
                getString(R.string.txt_purchase_subscribe_text02), getString(R.string.txt_purchase_date))
        }

        findViewById<TextView>(R.id.text_title_2)?.text = type

        val dateBuilder = StringBuilder()
        // Each stored time must be a whole number string, or toLong throws. A missing time leaves
        // its side of the range blank, but " ~ " is always added.
        val startedTime = PreferenceStore.getString(this, "prefer_adfree_starttime", null)

        startedTime?.let {
            val t = it.toLong()
            val date = AppHelper().formatMediumDate(this, t)
            dateBuilder.append(date)
        }
        dateBuilder.append(" ~ ")
        val expiredTime = PreferenceStore.getString(this, "prefer_adfree_expiredtime", null)
        expiredTime?.let {
            val t = expiredTime.toLong()
            val date = AppHelper().formatMediumDate(this, t)
            dateBuilder.append(date)
        }

        val text = dateBuilder.toString()
        findViewById<TextView>(R.id.tv_date)?.text = text
    }

    /**
     * Takes a single View parameter, as a layout onClick binding requires. It opens the product's
     * store page through DeviceInfo.
     */
    fun onStoreClicked(view: View) {
        val url = "https://play.google.com/store/apps/details?id=com.telsarix.v3mobilesecurity.soda"
        DeviceInfo().openUrlOrStore(this, url)
    }
}
