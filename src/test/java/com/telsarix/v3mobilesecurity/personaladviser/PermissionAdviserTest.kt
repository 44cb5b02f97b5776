package com.telsarix.v3mobilesecurity.personaladviser

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.GsonBuilder
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.personaladviser.adapter.CategoryDetailAdapter
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operation
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operationDeserializer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionAdviserTest {

    /**
     * Home menu -> the adviser's category list, with the shipped rules (src/main/rules): an SMS app and
     * a location app are grouped and counted in their categories, an app with no risky permission in
     * none; the SMS category lists its app, and that app's screen lists its categories.
     */
    @Test
    fun adviserGroupsInstalledAppsByTheirRiskyPermissions() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        fun install(pkg: String, vararg perms: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            requestedPermissions = arrayOf(*perms)
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
        })
        install("my.sms", Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS)
        install("my.map", Manifest.permission.ACCESS_FINE_LOCATION)
        install("my.plain", Manifest.permission.INTERNET)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_PRIVACY_ADVISOR)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != CategoryListActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val list = Robolectric.buildActivity(CategoryListActivity::class.java, started).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.category_list)
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView.let {
            it.findViewById<TextView>(R.id.category_title).text.toString() + " " + it.findViewById<TextView>(R.id.category_count).text
        }
        idleUntil { row(0) != "SMS 0" && row(1) != "Location 0" }
        // this app itself asks for SMS and location permissions too
        assertEquals(listOf("SMS 2", "Location 2"), listOf(row(0), row(1)))
        assertNull(AppAnalysis.getInstance(app).applicationInfo["my.plain"])

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var opened = shadowOf(list).nextStartedActivity
        while (opened.component?.className != CategoryDetailActivity::class.java.name) opened = shadowOf(list).nextStartedActivity
        assertEquals("sms", opened.getStringExtra("selected_category"))
        val sms = Robolectric.buildActivity(CategoryDetailActivity::class.java, opened).setup().get()
        val smsRows = sms.findViewById<RecyclerView>(R.id.category_list)
        val myRow = (1..2).map { smsRows.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.txt_app_name).text == "my.sms" }
        myRow.findViewById<View>(R.id.layout_top).run {
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        }
        val detail = Robolectric.buildActivity(AppDetailActivity::class.java, shadowOf(sms).nextStartedActivity).setup().get()
        val categories = detail.findViewById<RecyclerView>(R.id.categoryList)
        assertEquals("SMS", categories.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title).text)
        assertEquals(3, categories.adapter!!.itemCount) // header, SMS, footer
    }

    /**
     * The app screen as the category screen opens it (the app's package and the rule name): it names
     * the installed app and its version, its delete button asks the system to uninstall that
     * package, and the package's removal closes it.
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

    /**
     * A rule whose first entry is a nested group and whose next entry is a plain permission list:
     * an app with that permission is put in the category.
     */
    @Test
    fun ruleWithNestedGroupThenEntrySortsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "my.cam"
            requestedPermissions = arrayOf(Manifest.permission.CAMERA)
            applicationInfo = ApplicationInfo().apply { packageName = "my.cam" }
        })
        val rules = """{"version": "1", "revision": "0", "category": [{"name": "camera_microphone", "operation": [
            {"name": "or", "base": "1", "operation": [{"name": "or", "base": "1", "item": ["android.permission.READ_SMS"]}]},
            {"name": "or", "base": "1", "item": ["android.permission.CAMERA"]}]}]}"""
        val tree = GsonBuilder().registerTypeAdapter(operation::class.java, operationDeserializer()).create()
            .fromJson(rules, PrivacyTree::class.java)
        val analysis = AppAnalysis::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        AppAnalysis::class.java.getDeclaredMethod("setPrivacyTree", PrivacyTree::class.java)
            .apply { isAccessible = true }.invoke(analysis, tree)

        analysis.analysis(app, app.packageManager.getApplicationInfo("my.cam", 0))
        assertEquals(listOf("camera_microphone"), analysis.applicationInfo["my.cam"])
    }

    /** Emptying a category's app list (updateArray with null) tells the list, which then shows no app rows. */
    @Test
    fun emptiedDetailListIsReported() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = CategoryDetailAdapter(app, arrayListOf("my.sms"))
        var reported = false
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reported = true }
        })
        adapter.updateArray(null)
        assertTrue(reported)
    }
}
