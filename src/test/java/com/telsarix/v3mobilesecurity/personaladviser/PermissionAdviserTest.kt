package com.telsarix.v3mobilesecurity.personaladviser

import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionAdviserTest {

    /**
     * Home menu -> the adviser's category list. Its rules come from the protected rule file
     * (v3mobilep.v3d), which is not shipped: the analysis ends with the parser's "missing file"
     * code, and only then may the user leave the screen.
     */
    @Test
    fun adviserWithoutRuleFileReportsParserErrorAndLetsUserLeave() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_PRIVACY_ADVISOR)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != CategoryListActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val list = Robolectric.buildActivity(CategoryListActivity::class.java, started).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Parser Error : -1", ShadowToast.getTextOfLatestToast())
        list.onBackPressedCallback()
        assertTrue(list.isFinishing)
    }
}
