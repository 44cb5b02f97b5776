package com.telsarix.v3mobilesecurity.qrcode

import android.net.wifi.WifiConfiguration
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParsedResultIntentsTest {
    @Test
    fun scannedWifiCodeBecomesNetworkConfiguration() {
        val parsed = ResultParser.parseResult(Result("WIFI:S:HomeNet;T:WPA;P:secret1;;", null, null, BarcodeFormat.QR_CODE))
        assertEquals(ParsedResultType.WIFI, parsed.type)
        assertEquals(ParsedResultIntents.ResultMode.WIFI, ParsedResultIntents.toResultMode(parsed.type))

        val config = ParsedResultIntents.createPayload(parsed.type, parsed) as WifiConfiguration
        assertEquals("\"HomeNet\"", config.SSID)
        assertEquals("\"secret1\"", config.preSharedKey)
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
    }

    /** A WEP network's code puts its password in the WEP key, not in the WPA pre-shared key. */
    @Test
    fun scannedWepCodeSetsWepKey() {
        val parsed = ResultParser.parseResult(Result("WIFI:S:OldNet;T:WEP;P:abcde;;", null, null, BarcodeFormat.QR_CODE))
        val config = ParsedResultIntents.createPayload(parsed.type, parsed) as WifiConfiguration
        assertEquals("\"abcde\"", config.wepKeys[0])
        assertEquals(0, config.wepTxKeyIndex)
    }

    /** A code whose text is no URI (a broken link) is shown as text: only a URI waits for the URL check (SCANNING). */
    @Test
    fun brokenLinkIsShownAsTextUnchecked() {
        val parsed = ResultParser.parseResult(Result("http//phishing login", null, null, BarcodeFormat.QR_CODE))
        assertEquals(ParsedResultType.TEXT, parsed.type)
        assertEquals(ParsedResultIntents.ResultMode.RESULT, ParsedResultIntents.toResultMode(parsed.type))
        assertEquals(ParsedResultIntents.ResultMode.SCANNING, ParsedResultIntents.toResultMode(ParsedResultType.URI))
    }
}
