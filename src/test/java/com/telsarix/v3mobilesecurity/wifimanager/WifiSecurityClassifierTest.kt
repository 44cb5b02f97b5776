package com.telsarix.v3mobilesecurity.wifimanager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiSecurityClassifierTest {
    private val classifier = WifiSecurityClassifier()

    @Test
    fun ratesNetworksBySecurityType() {
        assertEquals("SAFE_PSK", classifier.getSecurityType("[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]"))
        assertEquals("SAFE_PSK", classifier.getSecurityType("[RSN-SAE-CCMP][ESS]"))
        assertEquals("SAFE_EAP", classifier.getSecurityType("[WPA2-EAP-CCMP][ESS]"))
        assertEquals("WARNING_PSK", classifier.getSecurityType("[WPA-PSK-TKIP][ESS]"))
        assertEquals("WARNING_EAP", classifier.getSecurityType("[WPA-EAP-TKIP][ESS]"))
        assertEquals("ESS", classifier.getSecurityType("[ESS]"))
    }

    @Test
    fun signalLevelsSplitAtStrictBounds() {
        assertEquals(4, classifier.toSignalLevel(-64))
        assertEquals(3, classifier.toSignalLevel(-65))
        assertEquals(1, classifier.toSignalLevel(-94))
        assertEquals(0, classifier.toSignalLevel(-95))
    }
}
