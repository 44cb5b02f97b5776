/*
 * Activates OMID on demand and injects OMID script content, or a tag that loads a script URL, into
 * ad markup. Both injection methods return the markup unchanged until activate has succeeded.
 * activate loads the base script from a raw resource into shared state, then activates Omid and
 * stores whether it reports active.
 */
package ad.omid

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.iab.omid.library.navercorp.Omid
import com.iab.omid.library.navercorp.ScriptInjector
import com.iab.omid.library.navercorp.adsession.Partner
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.InternalGfpSdk
import java.nio.charset.Charset
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import ads.services.NaverAdsLogger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object OmidManager {

    private const val LOG_TAG = "OmidManager"

    val partner: Partner = Partner.createPartner(
        InternalGfpSdk.sdkProperties.name,
        InternalGfpSdk.sdkProperties.sdkVersion
    )

    /**
     * True only while an activate attempt runs, and a call arriving then returns early.
     */
    @VisibleForTesting
    val activating: AtomicBoolean = AtomicBoolean(false)

    private const val PLACEHOLDER = "2s2g3n10vsh_yyj_hve_sj9"
    private const val PLACEHOLDER_SCRIPT_TAG =
        "<script type=\"text/javascript\">$PLACEHOLDER</script>"

    /**
     * Base script text set by activate, which stays empty until then or if loading fails.
     */
    @VisibleForTesting
    var omidJavaScriptString = ""

    @VisibleForTesting
    var activated = false

    @JvmStatic
    val isActivated: Boolean
        get() = activated

    /**
     * Returns the markup with the base script injected, or the input markup when inactive or when
     * injection throws.
     */
    @JvmStatic
    fun injectOmidScript(adm: String): String {
        if (!isActivated) {
            NaverAdsLogger.info(
                LOG_TAG,
                "[OMID] Not Enabled but calling injectOmidScriptToAdm"
            )
            return adm
        }

        try {
            return ScriptInjector.injectScriptContentIntoHtml(omidJavaScriptString, adm)
        } catch (throwable: Throwable) {
            NaverAdsLogger.info(
                LOG_TAG,
                "[OMID] Failed to inject script to ADM. ",
                throwable
            )
        }

        return adm
    }

    // Injects a placeholder script, then swaps its tag for one that loads the given URL.
    @JvmStatic
    fun injectScriptUrl(adm: String, scriptUrl: String): String {
        if (!isActivated) {
            return adm
        }

        try {
            val patchedScript = "<script src=\"$scriptUrl\"></script>"
            // The injector takes script content, so a marker is injected first and its script tag
            // is then swapped for a src tag.
            val adWithPlaceholder =
                ScriptInjector.injectScriptContentIntoHtml(PLACEHOLDER, adm)
            val injectedAdm = adWithPlaceholder.replace(PLACEHOLDER_SCRIPT_TAG, patchedScript)
            // When the exact marker tag is absent from the output, nothing was replaced and the
            // input markup is returned.
            if (injectedAdm != adWithPlaceholder) {
                return injectedAdm
            }
        } catch (throwable: Throwable) {
            NaverAdsLogger.info(
                LOG_TAG,
                "[OMID] Failed to inject script URL to ADM. ",
                throwable
            )
        }

        return adm
    }

    @JvmStatic
    @Synchronized
    fun activate(applicationContext: Context) {
        if (activating.get()) {
            NaverAdsLogger.debug(LOG_TAG, "[OMID] Activating process is ongoing")
            return
        }

        if (isActivated) {
            NaverAdsLogger.info(LOG_TAG, "[OMID] Already activated")
            return
        }

        try {
            activating.set(true)
            // activated mirrors Omid's own active state after the call rather than assuming
            // success.
            omidJavaScriptString = loadOmidJavaScript(applicationContext)
            Omid.activate(applicationContext)
            activated = Omid.isActive()
            NaverAdsLogger.debug(LOG_TAG, "[OMID] Activated($activated)")
        } catch (throwable: Throwable) {
            // Any throwable leaves the manager inactive, so a later call may try again.
            activated = false
            NaverAdsLogger.info(LOG_TAG, "[OMID] Failed to activate. ", throwable)
        }

        activating.set(false)
    }

    @JvmStatic
    @VisibleForTesting
    fun loadOmidJavaScript(context: Context): String {
        val resources = context.resources
        return try {
            resources.openRawResource(GfpSdk.RawResources.omidJavaScript)
                .use { inputStream ->
                    val buffer = ByteArray(inputStream.available())
                    val length = inputStream.read(buffer)
                    String(buffer, 0, length, Charset.defaultCharset())
                }
        } catch (ex: IOException) {
            NaverAdsLogger.warn(
                "OmidJsLoader",
                "[OMID] Fail to load the base javascript",
                ex
            )
            ""
        }
    }
}
