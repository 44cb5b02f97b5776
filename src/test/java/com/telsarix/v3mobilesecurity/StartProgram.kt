package com.telsarix.v3mobilesecurity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * The start command (./start [activity-class]): boots the Application from the manifest, starts
 * the launcher activity (or the one named by -Dstart.activity), follows the activities each screen
 * starts, presses the buttons a first-run user presses, and leaves target/start/NN-Name.png and
 * NN-Name.txt (the visible views) for every screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val screens = run(System.getProperty("start.activity").orEmpty(), File("target/start"))
        println("start: " + screens.joinToString(" -> ") { it.javaClass.simpleName })
    }

    companion object {
        /** Ids of the buttons that a waiting screen needs pressed to go on (the EULA's agree, the guide's apply, the scan's complete). */
        private val PRESS = listOf("agree_check", "agree_button", "action_button", "bt_guide_apply", "btn_complete", "setting_btn")

        fun run(name: String, out: File, maxScreens: Int = 16): List<Activity> {
            val app = RuntimeEnvironment.getApplication()
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            ShadowEnvironment.addExternalDir("primary")
            out.deleteRecursively()
            out.mkdirs()
            var intent: Intent? = if (name.isEmpty()) {
                app.packageManager.getLaunchIntentForPackage(app.packageName)
            } else {
                Intent().setClassName(app, if (name.startsWith(".")) app.packageName + name else name)
            }
            val screens = mutableListOf<Activity>()
            // The open activities, oldest first, and for each one started for a result its caller.
            val stack = ArrayDeque<Activity>()
            val callers = HashMap<Activity, Pair<Activity, Intent>>()
            var caller: Pair<Activity, Intent>? = null
            var current: Activity? = null
            while (screens.size < maxScreens) {
                if (intent != null) {
                    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                    current = Robolectric.buildActivity(cls, intent).setup().get()
                    stack.addLast(current!!)
                    caller?.let { callers[current!!] = it }
                }
                val activity = current ?: break
                // Screens that wait (a splash timer, a delayed finish) get their time on the clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                screens += activity
                save(activity, File(out, "%02d-%s".format(screens.size, activity.javaClass.simpleName)))
                var next = awaitNext(activity)
                if (next == null && !activity.isFinishing) {
                    press(activity)
                    next = awaitNext(activity)
                }
                if (next == null && !activity.isFinishing) {
                    grantRequested(activity)
                    next = awaitNext(activity)
                }
                intent = next?.intent
                caller = null
                if (next != null && intent?.component == null) {
                    // A system screen (settings, another app) is not run here: it answers "cancelled";
                    // on the all-files access page the user allows the access first.
                    if (next.intent.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) shadowOf(app.getSystemService(AppOpsManager::class.java))
                        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
                    if (next.requestCode >= 0) shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null)
                    intent = null
                } else if (next != null && next.requestCode >= 0) {
                    caller = activity to next.intent
                } else if (next == null && activity.isFinishing) {
                    // The screens that ended come off the stack, each handing its result to the screen
                    // that asked for it; the top one left comes back.
                    while (stack.lastOrNull()?.isFinishing == true) {
                        val done = stack.removeLast()
                        callers.remove(done)?.let { (back, request) ->
                            shadowOf(back).receiveResult(request, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                        }
                    }
                    current = stack.lastOrNull() ?: break
                } else if (next == null) {
                    break
                }
            }
            return screens
        }

        /**
         * The next activity the screen starts, or null once it has started none and is still open
         * after some seconds: work on other threads (product init, the scan) gets the time to end.
         */
        private fun awaitNext(activity: Activity): IntentForResult? {
            val deadline = System.currentTimeMillis() + 15000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                val next = shadowOf(activity).nextStartedActivityForResult
                if (next != null || activity.isFinishing || System.currentTimeMillis() > deadline) return next
                Thread.sleep(50)
            }
        }

        /** Presses, in order, the visible buttons that the screen waits on. */
        private fun press(activity: Activity) {
            for (id in PRESS) {
                val resId = activity.resources.getIdentifier(id, "id", activity.packageName)
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val view = if (resId != 0) activity.findViewById<View>(resId) ?: dialog?.findViewById(resId) else null
                if (view != null && view.isShown && view.isEnabled && !activity.isFinishing) {
                    view.performClick()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                }
            }
        }

        /** Answers a pending runtime-permission request as a first-run user does: allow. */
        private fun grantRequested(activity: Activity) {
            val request = shadowOf(activity).lastRequestedPermission ?: return
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }

        private fun save(activity: Activity, base: File) {
            val root = activity.window.decorView
            val w = root.width.takeIf { it > 0 } ?: 1080
            val h = root.height.takeIf { it > 0 } ?: 1920
            if (root.width == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, w, h)
            }
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val text = StringBuilder()
            dump(root, 0, text)
            File("$base.txt").writeText(text.toString())
        }

        private fun dump(view: View, depth: Int, out: StringBuilder) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            out.append("  ".repeat(depth)).append(view.javaClass.name)
            if (id != null) out.append(" #").append(id)
            if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
            out.append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
        }
    }
}
