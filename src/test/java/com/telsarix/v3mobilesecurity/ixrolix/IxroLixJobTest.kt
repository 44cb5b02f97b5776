package com.telsarix.v3mobilesecurity.ixrolix

import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.fragment.MainSafeFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IxroLixJobTest {
    private val server = MsgCheckServer().install()

    init {
        // The device's key store, which keeps the registered address encrypted (not in Robolectric).
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(DeviceKeyStore())
    }

    class DeviceKeyStore : Provider("AndroidKeyStore", "1", "device key store stand-in") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        class Store : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?) = keys[alias]
            override fun engineGetEntry(alias: String, protection: KeyStore.ProtectionParameter?) =
                keys[alias]?.let { KeyStore.SecretKeyEntry(it as SecretKey) }
            override fun engineContainsAlias(alias: String) = alias in keys
            override fun engineIsKeyEntry(alias: String) = alias in keys
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
            override fun engineSize() = keys.size
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {}
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) {}
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        }

        class Generator : KeyGeneratorSpi() {
            private var alias = ""
            override fun engineInit(random: SecureRandom?) {}
            override fun engineInit(keysize: Int, random: SecureRandom?) {}
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
                alias = (params as KeyGenParameterSpec).keystoreAlias
            }
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
        }

        companion object {
            val keys = mutableMapOf<String, Key>()
        }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    private fun idle(seconds: Long = 0) = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 25))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun page(activity: IxroLixActivity): Fragment {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.ixrolix_nav_host) as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    /**
     * Home banner -> leak check: an empty or malformed address keeps "next" off; a valid one gets
     * a code from the server, the code registers the address and the scan lists the server's leak.
     */
    @Test
    fun mailThenCodeThenLeakList() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        (main.supportFragmentManager.findFragmentById(R.id.fragment_main_safe) as MainSafeFragment).onBannerClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(IxroLixActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(IxroLixActivity::class.java, started).setup()
        val activity = controller.get()

        page(activity).requireView().findViewById<View>(R.id.bottom_button).performClick()
        val mail = page(activity)
        assertEquals("IxroLixMailFragment", mail.javaClass.simpleName)
        val next = mail.requireView().findViewById<View>(R.id.bottomButton)
        val email = mail.requireView().findViewById<EditText>(R.id.email_edit_text)
        for (refused in listOf("", "user@", "not an address")) {
            email.setText(refused)
            assertFalse(refused, next.isEnabled)
        }
        email.setText("user@example.com")
        assertTrue(next.isEnabled)
        next.performClick()
        idle(1)
        assertEquals(20, server.requestTypes.last())

        mail.requireView().findViewById<EditText>(R.id.verify_edit_text).setText("123456")
        assertTrue(next.isEnabled)
        next.performClick()
        idle(2)
        assertEquals(listOf(20, 21), server.requestTypes.take(2))
        assertEquals("IxroLixProgressFragment", page(activity).javaClass.simpleName)

        // The scan runs in the background and comes back to the screen with its result.
        var back: android.content.Intent? = null
        for (i in 0 until 100) {
            idle()
            back = shadowOf(app).nextStartedActivity
            if (back != null) break
        }
        controller.newIntent(back!!)
        assertEquals("IxroLixMainFragment", page(activity).javaClass.simpleName)
        assertEquals(listOf("https://forum.example/users"), activity.dataStore.leaks.map { it.site })
        assertEquals("user@example.com", activity.dataStore.getTargetEmail().email)
    }
}
