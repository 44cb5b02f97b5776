package com.telsarix.boostermodule

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.TextView
import app.items.OperationResult
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.boostermodule.internal.ui.activity.BoosterDebugActivity
import com.telsarix.boostermodule.internal.ui.activity.BoosterMainActivity
import com.telsarix.boostermodule.internal.model.ExceptionListStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoosterPagesTest {

    private fun installApp(pkg: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = ApplicationInfo().apply { packageName = pkg; flags = ApplicationInfo.FLAG_INSTALLED; name = pkg }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info }
        })
    }

    private fun page(activity: BoosterMainActivity): Fragment {
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val host = activity.supportFragmentManager.fragments.first() as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    @Test
    fun mainPageListsRunningApps() {
        val app = RuntimeEnvironment.getApplication()
        ExceptionListStore.addException(app, app.packageName)
        installApp("com.demo.game")
        val activity = Robolectric.buildActivity(BoosterMainActivity::class.java).setup().get()
        val page = page(activity)
        assertEquals("BoosterMainFragment", page.javaClass.simpleName)
        val list = page.requireView().findViewById<RecyclerView>(Resources2.Id.recycler_view)
        // the header and the installed app; this app is on the exception list
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun noRunningAppShowsEmptyPageThenExceptionPages() {
        val app = RuntimeEnvironment.getApplication()
        ExceptionListStore.addException(app, app.packageName)
        val activity = Robolectric.buildActivity(BoosterMainActivity::class.java).setup().get()
        var page = page(activity)
        assertEquals("BoosterEmptyFragment", page.javaClass.simpleName)
        page.requireView().findViewById<TextView>(Resources2.Id.empty_navigate_button).performClick()
        page = page(activity)
        assertEquals("BoosterExceptionListFragment", page.javaClass.simpleName)
        // An app not on the list yet: the add button opens the add page.
        installApp("com.demo.game")
        page.requireView().findViewById<TextView>(R.id.add_button).performClick()
        assertEquals("BoosterExceptionAddFragment", page(activity).javaClass.simpleName)
    }

    /** The service's close for a device whose settings screen it cannot work shows the not-supported page. */
    @Test
    fun unsupportedCloseShowsNotSupportedPage() {
        val app = RuntimeEnvironment.getApplication()
        installApp("com.demo.game")
        val close = BoosterMainActivity.createCloseIntent(app, OperationResult.UNSUPPORTED)
        val activity = Robolectric.buildActivity(BoosterMainActivity::class.java, close).setup().get()
        assertEquals("BoosterNotSupportedFragment", page(activity).javaClass.simpleName)
    }

    @Test
    fun debugActivityShowsDevice() {
        val intent = BoosterDebugActivity.createIntent(RuntimeEnvironment.getApplication(),
            "{\"manufacture\":\"Y\",\"model\":\"X\",\"os\":34,\"items\":[]}")
        val activity = Robolectric.buildActivity(BoosterDebugActivity::class.java, intent).setup().get()
        val text = activity.findViewById<TextView>(Resources2.Id.deviceText).text.toString()
        assertEquals(true, text.contains("X"))
    }

    /** With valid data the debug screen stays open to show it. */
    @Test
    fun debugActivityStaysOpenWithData() {
        val intent = BoosterDebugActivity.createIntent(RuntimeEnvironment.getApplication(),
            "{\"manufacture\":\"Y\",\"model\":\"X\",\"os\":34,\"items\":[]}")
        val activity = Robolectric.buildActivity(BoosterDebugActivity::class.java, intent).setup().get()
        assertEquals(false, activity.isFinishing)
    }
}
