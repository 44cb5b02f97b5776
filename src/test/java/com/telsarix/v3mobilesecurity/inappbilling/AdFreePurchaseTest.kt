package com.telsarix.v3mobilesecurity.inappbilling

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdFreePurchaseTest {

    /**
     * Home menu -> BillingActivity, which offers the monthly subscription and the 30-day item; with no store the billing
     * library's setup fails, so no product loads, a tap on either offer starts no purchase and the screen says billing is
     * unavailable. The purchase that a test hands in is refused by the verification, and the ads stay.
     */
    @Test
    fun purchaseFromHomeMenuEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_ADFREE)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != BillingActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val billing = Robolectric.buildActivity(BillingActivity::class.java, started).setup().get()
        waitFor { ShadowDialog.getLatestDialog() != null }
        billing.findViewById<View>(R.id.btn_product).performClick()
        billing.findViewById<View>(R.id.btn_once).performClick()
        assertFalse(billing.isPurchase)
        val notice = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description).text.toString()
        assertEquals(app.getString(R.string.msg_billing_faill), notice)
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        val purchase = Purchase("""{"orderId":"t1","productId":"telsarix_vms_managed_thirtydays","purchaseToken":"tok","purchaseState":1}""", "")
        billing.onPurchasesUpdated(ok, listOf(purchase))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(billing.isPurchase)
        assertEquals(0, DeviceInfo().getAdFreeStatus(app))
        assertTrue(IabUtils().getIabAdsState(app))
        assertTrue(AdUtils().isFreeUser(app))
    }
}
