package com.telsarix.msgclient

import com.telsarix.stubserver.MsgCheckServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScanClientTest {
    private val server = MsgCheckServer().install()
    private val client = ScanClient(RuntimeEnvironment.getApplication(), "", "V3MobileSecurity")

    @After
    fun stop() {
        server.close()
        System.clearProperty(ApiConstants.BASE_URL_PROPERTY)
    }

    /** URLs go to the message-check server, whose verdict flags the malicious one only. */
    @Test
    fun urlsAreJudgedByTheServer() = runBlocking {
        val result = client.sendPhoneNumbers(listOf("https://bank.example/login", "http://phishing.example/x"))!!
        assertEquals(2, result.items.size)
        assertEquals(201, result.items[0].getResultCode())
        assertEquals(listOf("http://phishing.example/x"), result.getFlaggedItems().map { it.getUrlString() })
        assertTrue(result.hasFlagged())
        assertEquals(listOf(7), server.requestTypes)
    }

    /** An empty URL list the server accepts is an empty success, not a failure. */
    @Test
    fun emptyUrlListIsAnEmptySuccess() = runBlocking {
        val result = client.sendPhoneNumbers(emptyList())!!
        assertEquals(0, result.major)
        assertTrue(result.items.isEmpty())
    }

    /** A message's scan info passes when the server answers safe, and is flagged otherwise. */
    @Test
    fun messageScanPassesOrWarns() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val info = client.generateScanInfo(app, "Bank", "visit https://bank.example", null, "com.example.sms", false)
        assertFalse(client.sendScanInfo(info)!!.hasFlagged())
        server.scanResult = "301"
        assertTrue(client.sendScanInfo(info)!!.hasFlagged())
    }

    /** A server that is not reached gives a failure result, not an exception. */
    @Test
    fun unreachableServerFails() = runBlocking {
        server.close()
        val result = client.sendPhoneNumbers(listOf("https://bank.example"))!!
        assertEquals(-1, result.major)
        assertTrue(result.items.isEmpty())
    }
}
