/*
 * Shows the About screen: the app version, the antivirus engine and privacy-tree versions, and
 * buttons for rating, sharing and three license pages. Other screens open it through launch, which
 * also sends an analytics event. Button clicks arrive in aboutBtnClick, which dispatches on the
 * view id; each license button starts LicenseActivity with a different LicenseType extra. onCreate
 * sets the open transition before inflating the layout, and finish applies the close transition
 * after super.finish.
 */
package com.telsarix.v3mobilesecurity.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.personaladviser.AppAnalysis
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "20_06_00 SET_ABOUT")
class AboutActivity : BaseActivity() {
    companion object {
        /**
         * setPackage keeps the explicit intent within this app; the analytics event is sent only
         * after startActivity returns.
         */
        fun launch(context: Context) {
            val i = Intent(context, AboutActivity::class.java)
            i.setPackage(context.packageName)
            context.startActivity(i)

            AnalyticsLabels()
                .productSettings
                .productInfo
                .productInfoEnter
                .v365Page
                .send(context)
        }
    }

    private fun openRateLink() {
        // Stores 3 under pref_rate_done before starting the browser intent, so the value is
        // written even if startActivity then throws.
        PreferenceStore.impl.putInt(this, "pref_rate_done", 3)
        var i = Intent("android.intent.action.VIEW")
        // NEW_TASK opens the rating page in a separate task from this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.data = Uri.parse(getString(R.string.rate_url))
        startActivity(i)
    }

    /**
     * The three open methods differ only in the LicenseType extra that LicenseActivity receives:
     * DEFAULT here, then PRIVACY, then SOURCE.
     */
    private fun openTermsLicense() {
        val i = Intent(this@AboutActivity, LicenseActivity::class.java)
        i.putExtra(LicenseType.EXTRA_KEY, LicenseType.DEFAULT)
        i.setPackage(this@AboutActivity.packageName)
        startActivity(i)
    }
    private fun openPrivacyLicense() {
        val i = Intent(this@AboutActivity, LicenseActivity::class.java)
        i.putExtra(LicenseType.EXTRA_KEY, LicenseType.PRIVACY)
        i.setPackage(this@AboutActivity.packageName)
        startActivity(i)
    }
    private fun openOssLicense() {
        val i = Intent(this@AboutActivity, LicenseActivity::class.java)
        i.putExtra(LicenseType.EXTRA_KEY, LicenseType.SOURCE)
        i.setPackage(this@AboutActivity.packageName)
        startActivity(i)
    }

    private fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        val shareSubject = getString(R.string.share_subject)
        val shareLink = getString(R.string.share_link)

        // trimIndent strips the shared indentation and the blank first and last lines, so the body
        // is the link on one line and the message on the next.
        val shareBody = """
            ${shareLink}
            ${getString(R.string.share_message)}
            """.trimIndent()

        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        intent.putExtra(Intent.EXTRA_TEXT, shareBody)
        intent.putExtra(Intent.EXTRA_TITLE, shareSubject)
        intent.type = "text/plain"
        // The chooser shows the app picker on every share, with the subject as its title.
        startActivity(Intent.createChooser(intent, shareSubject))
    }

    private fun initView() {
        val myToolbar: Toolbar? =
            findViewById(R.id.toolbar)
        setSupportActionBar(myToolbar)
        // Get a support ActionBar corresponding to this toolbar
        val ab = supportActionBar
        // Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setTitle(R.string.about_title)
        }
        val textVersion = findViewById<TextView>(R.id.text_version)
        // The version comes from the productversion preference, and null is passed when that
        // preference is unset.
        val versionText = String.format(
            getString(R.string.version_format),
            PreferenceStore.impl.getString(this, "productversion", null)
        )
        textVersion?.let {
            it.text = versionText
        }
        val textEngineVersion = findViewById<TextView>(R.id.text_engine_version)
        val antiVirusManager: AntivirusManager = AntiVirusModuleManager
        val engineVersionText = antiVirusManager.getEngineVersionInfo() ?: "Not Loaded"
        val engineCloudVersionText = antiVirusManager.getEngineVersion() ?: "Not Loaded"
        val engineCuredVersionText = antiVirusManager.getEngineManagerPath() ?: "Not Loaded"
        // Joins four values with " / ", replacing each missing one with "Not Loaded"; for example,
        // a privacy tree of version 3 and revision 12 ends the text with "3.12".
        var fullVersionText = "$engineVersionText / $engineCloudVersionText / $engineCuredVersionText / "
        val privacyTree = AppAnalysis.getInstance(this).privacyTree
        fullVersionText += if (privacyTree == null) {
            "Not Loaded"
        } else {
            privacyTree.version.toString() + "." + privacyTree.revision
        }
        textEngineVersion?.text = String.format(getString(R.string.engine_version_format), fullVersionText)
    }

    /**
     * Only the rate and share buttons send analytics, each after its action has run; an id not
     * listed here is ignored.
     */
    fun aboutBtnClick(v: View) {
        val id = v.id
        if (id == R.id.btn_rate) {
            openRateLink()
            AnalyticsLabels()
                .productSettings
                .productInfo
                .withLabel("평가하기")
                .v365Page
                .send(this)
        }
        else if (id == R.id.btn_share) {
            shareApp()
            AnalyticsLabels()
                .productSettings
                .productInfo
                .withLabel("공유하기")
                .v365Page
                .send(this)
        }
        else if (id == R.id.btn_terms) openTermsLicense()
        else if (id == R.id.btn_oss) openOssLicense()
        else if (id == R.id.btn_privacy) openPrivacyLicense()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the close animation pair replaces the default exit.
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_about)
        initView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The Up button goes through BaseActivity's back handling, and the call still falls
            // through to super.
            android.R.id.home -> onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }
}
