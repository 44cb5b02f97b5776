package lorrador

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LorraDorTest {
    @Before
    fun loadRules() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        LorraDor().reloadRuleData()
    }

    @Test
    fun messageTextFindsStandaloneIdNumbers() {
        val lorraDor = LorraDor()
        assertEquals(PrivacyType.RSDREG, lorraDor.checkPrivacy(ContentType.PLAINTEXT, "hi\nmy number 900101-1234567 ok").type)
        assertEquals(PrivacyType.PASSPORT, lorraDor.checkPrivacy(ContentType.PLAINTEXT, "passport M12345678").type)
        assertEquals(PrivacyType.DRVLCN, lorraDor.checkPrivacy(ContentType.PLAINTEXT, "11-22-333333-44 licence").type)
        // A number inside a URL, or glued to other text, is no find.
        assertEquals(PrivacyType.NONE, lorraDor.checkPrivacy(ContentType.PLAINTEXT, "see https://x.kr/M12345678 now").type)
        assertEquals(PrivacyType.NONE, lorraDor.checkPrivacy(ContentType.PLAINTEXT, "codeM12345678x").type)
    }

    @Test
    fun pictureTextMustMatchWholeLine() {
        val lorraDor = LorraDor()
        assertEquals(PrivacyType.PASSPORT, lorraDor.checkPrivacy(ContentType.PICTURE, "KOR\nM123A4567").type)
        assertEquals(PrivacyType.NONE, lorraDor.checkPrivacy(ContentType.PICTURE, "no M12345678").type)
    }
}
