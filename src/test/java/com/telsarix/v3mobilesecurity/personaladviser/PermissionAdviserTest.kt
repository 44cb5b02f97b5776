package com.telsarix.v3mobilesecurity.personaladviser

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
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
     * code, and only then may the user open a category (its app list is empty) or leave the screen.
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
        list.findViewById<RecyclerView>(R.id.category_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(CategoryDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java, opened).setup().get()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_empty).visibility)
        detail.onBackPressedCallback()
        assertTrue(detail.isFinishing)
        list.onBackPressedCallback()
        assertTrue(list.isFinishing)
    }

    /**
     * The app screen as the category screen opens it (the app's package and the rule name): it names
     * the installed app and its version, its delete button asks the system to uninstall that
     * package, and the package's removal closes it. (Reaching it through the list needs the rule
     * file, above.)
     */
    @Test
    fun appDetailStartsUninstallAndClosesOnRemoval() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.risky.app"
            versionName = "2.1"
            applicationInfo = ApplicationInfo().apply { packageName = "com.risky.app"; nonLocalizedLabel = "Risky App" }
        })
        val rule = app.resources.getStringArray(R.array.category_rules)[0]
        val detail = Robolectric.buildActivity(AppDetailActivity::class.java,
            Intent(app, AppDetailActivity::class.java).putExtra("selected_app", "com.risky.app")
                .putExtra("selected_category", rule)).setup().get()
        assertEquals("Risky App", detail.findViewById<TextView>(R.id.appName).text.toString())
        assertEquals("Version 2.1", detail.findViewById<TextView>(R.id.appVersion).text.toString())

        detail.findViewById<View>(R.id.deleteButton).performClick()
        val uninstall = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.risky.app", uninstall.dataString)

        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.risky.app")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(detail.isFinishing)
    }
}
