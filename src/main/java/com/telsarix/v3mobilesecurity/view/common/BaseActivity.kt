/*
 * Gives activities a main-thread coroutine scope that lasts from onCreate to onDestroy,
 * callback-style wrappers for activity results and permission requests, edge-to-edge content and
 * bar colours through EdgeToEdgeStyler, toolbar title helpers, and back handling shared with
 * fragments. The lateinit job, styler and launchers are assigned in onCreate, so every method that
 * uses them must run after super.onCreate. Each launcher keeps one pending callback, which is
 * cleared just before it is called. Back presses go to the handler a fragment registered, but only
 * while the navigation destination recorded at registration is still current; otherwise
 * onBackPressedCallback pops the navigation back stack or finishes the activity.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker
import com.telsarix.v3mobilesecurity.utils.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

open class BaseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Reads the lateinit job, so using this scope before onCreate throws. The SupervisorJob keeps
     * one failed child from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private lateinit var job: Job

    var useFullScreen: Boolean = false

    /**
     * Assigned in onCreate; the setContentView overrides and colour setters all go through it.
     */
    protected lateinit var inset: EdgeToEdgeStyler

    /**
     * Read once by ScreenTracker in onCreate, so a subclass must set it before super.onCreate
     * runs, for example in a property initializer.
     */
    protected var faScreenNameAdditionalNameText: String = ""

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds one callback at a time: a second request made before the first result arrives replaces
     * the earlier callback.
     */
    private var resultLauncherCallback: ((ActivityResult) -> Unit)? = null

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var permissionLauncherCallback: ((Boolean) -> Unit)? = null

    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    private var permissionsLauncherCallback: ((Map<String, Boolean>) -> Unit)? = null

    /**
     * The callback is stored before launching so that the result handler registered in onCreate
     * can find it.
     */
    fun startActivityForResult(intent: Intent, result: (ActivityResult) -> Unit) {
        resultLauncherCallback = result
        resultLauncher.launch(intent)
    }

    fun startPermissionForResult(permission: String, result: (Boolean) -> Unit) {
        permissionLauncherCallback = result
        permissionLauncher.launch(permission)
    }

    /**
     * The result map is keyed by permission name.
     */
    fun startPermissionForResult(permission: Array<String>, result: (Map<String, Boolean>) -> Unit) {
        permissionsLauncherCallback = result
        permissionsLauncher.launch(permission)
    }

    private var onBackPressedForFragment: (() -> Unit)? = null
    /**
     * Null when there is no nav host or it has no current destination.
     */
    private var onBackPressedForFragmentDestinationId: Int? = null

    fun setOnBackPressedForFragment(onBackPressed: () -> Unit) {
        onBackPressedForFragment = onBackPressed
        // Records the destination shown when the handler is registered, so the back callback can
        // ignore the handler once another destination is current.
        onBackPressedForFragmentDestinationId = currentNavDestinationId()
    }

    private fun currentNavDestinationId(): Int? =
        supportFragmentManager.findFragmentById(R.id.navHostFragmentId)
            ?.findNavController()?.currentDestination?.id

    private fun registerBackPressedCallback() {
        // Passing this as lifecycle owner ties the callback to the activity's lifecycle. Because
        // it is created enabled, it takes over back presses, so finishing is left to
        // onBackPressedCallback.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val handler = onBackPressedForFragment
                    // The ids are compared as nullable values: if both were null when the handler
                    // was registered and are null now, null equals null and the handler still
                    // runs.
                    if (handler == null || onBackPressedForFragmentDestinationId != currentNavDestinationId()) {
                        // No fragment handler is registered for the current destination, so drop
                        // any stale one and use the activity's own back handling.
                        onBackPressedForFragment = null
                        onBackPressedForFragmentDestinationId = null
                        onBackPressedCallback()
                    } else {
                        // A handler registered on the current destination takes precedence.
                        handler()
                    }
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the job, styler and launchers exist, using whatever
        // faScreenNameAdditionalNameText holds at this point.
        ScreenTracker.trackActivity(this, faScreenNameAdditionalNameText)

        // A new SupervisorJob for each creation; it is cancelled in onDestroy.
        job = SupervisorJob()

        inset = EdgeToEdgeStyler(this, true) { window }

        // Launchers are registered during onCreate because registerForActivityResult has to be
        // called before the activity is started.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                resultLauncherCallback?.let {
                    // Cleared before the call so that it runs once, and so that a new request made
                    // from inside the callback keeps its own callback.
                    resultLauncherCallback = null
                    it(activityResult)
                }
            }
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                permissionLauncherCallback?.let {
                    permissionLauncherCallback = null
                    it(granted)
                }
            }
        permissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { succeed ->
                permissionsLauncherCallback?.let {
                    permissionsLauncherCallback = null
                    it(succeed)
                }
            }

        registerBackPressedCallback()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels every coroutine launched in this activity's scope.
        job.cancel()
    }

    override fun setContentView(
        @LayoutRes layoutResID: Int,
    ) {
        // Inflated without a parent; the styler then hands a view back through the lambda.
        val view =
            LayoutInflater
                .from(this)
                .inflate(layoutResID, null, false)
        inset.setContentView(view) {
            // Calls the AppCompatActivity implementation; calling this class's setContentView here
            // would loop back into these overrides.
            super.setContentView(it)
        }
    }

    override fun setContentView(view: View?) {
        inset.setContentView(view) {
            super.setContentView(it)
        }
    }

    override fun setContentView(
        view: View?,
        params: ViewGroup.LayoutParams?,
    ) {
        // The params are applied to the view the styler hands back.
        inset.setContentView(view) {
            super.setContentView(it, params)
        }
    }

    fun setBackgroundColor(
        @ColorInt color: Int,
    ) {
        inset.setLayoutBackgroundColor(color)
    }

    fun setStatusBarColor(
        @ColorInt color: Int,
    ) {
        inset.setStatusBarColor(color)
    }

    fun setStatusBarColorRes(
        @ColorRes color: Int,
    ) {
        // Turns the colour resource into a colour int before passing it to the styler.
        inset.setStatusBarColor(ContextCompat.getColor(this, color))
    }

    fun setNavigationBarColor(
        @ColorInt color: Int,
    ) {
        inset.setNavigationBarColor(color)
    }

    fun setNavigationBarColorRes(
        @ColorRes color: Int,
    ) {
        inset.setNavigationBarColor(ContextCompat.getColor(this, color))
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar?.setHomeAsUpIndicator(null)
        // Needs a Toolbar with id R.id.toolbar in the current content.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_default))
    }

    /**
     * Sets up the count display: close icon, title "0" and selection colour; setToolbarCount then
     * replaces only the number.
     */
    fun resetToolbarTitle() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "0"
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_selection_title))
    }

    fun setToolbarCount(count: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = count.toString()
    }

    /**
     * Default back behaviour: pop the nav host's back stack and finish only when nothing was
     * popped. With no nav host, or only the start destination on the stack, popBackStack is not
     * true and the activity finishes.
     */
    open fun onBackPressedCallback() {
        var handled = false
        this.supportFragmentManager.findFragmentById(R.id.navHostFragmentId)?.let { fragment ->
            handled = fragment.findNavController()?.popBackStack() == true
        }
        if (!handled) {
            finish()
        }
    }
}
