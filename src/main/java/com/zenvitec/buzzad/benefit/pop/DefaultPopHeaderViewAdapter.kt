/*
 * Builds the header view for a pop feed and can add a custom preview message card to it.
 * onCreateView injects the config fields, inflates the header, then reads the enabled pop unit
 * from a preference store tied to the app id. Only when a unit is stored is a use case built, and
 * only when that use case's config exists and passes its time check is a card built and added. The
 * card shows a title, an optional icon and a CTA, and a non-empty landing URL makes the whole card
 * open that URL. Subclasses may override getCustomPreviewMessageLayout, and returning null adds no
 * card.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.Injection
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessage
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

/*
 Developer can modify the header view and behavior

 */
open class DefaultPopHeaderViewAdapter : FeedHeaderViewAdapter {
    companion object {
        const val TAG = "DefaultPopHeaderViewAdapter"
    }

    @Inject
    internal lateinit var popConfig: PopConfig

    @Inject
    internal lateinit var popRemoteConfig: PopRemoteConfig

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        // Injection has to happen first because createPreviewMessageUseCase reads popRemoteConfig,
        // and reading a lateinit property before it is set throws.
        BuzzAdPopInternal.getComponent().inject(this)
        // Passing false means parent only supplies layout params, and the caller is the one that
        // attaches the returned view.
        val popHeaderLayout = LayoutInflater.from(context).inflate(R.layout.bz_view_pop_feed_header, parent, false)
        createPreviewMessageUseCase(context)?.run {
            showCustomPreviewMessage(context, parent, popHeaderLayout, this)
        }
        return popHeaderLayout
    }

    /**
     * The reward value is ignored, so the header does not change on rebinding.
     */
    override fun onBindView(view: View, reward: Int) {}

    override fun onDestroyView() {}

    private fun createPreviewMessageUseCase(context: Context): CustomPreviewMessageUseCase? {
        val dataStore = createDataStore(context)
        val enabledPopUnit = getEnabledPopUnit(dataStore)
        // With no stored unit this returns null, and onCreateView then skips the preview message.
        return enabledPopUnit?.let {
            // The repository gets the same preference store that the unit was read from.
            val customPreviewMessageRepository = Injection.getCustomPreviewMessageRepository(dataStore, popRemoteConfig)
            CustomPreviewMessageUseCase(it, customPreviewMessageRepository)
        }
    }

    private fun getEnabledPopUnit(dataStore: DataStore): String? = dataStore.get("enabled-pop-unit", String::class.java)

    private fun showCustomPreviewMessage(context: Context, parent: ViewGroup, popHeaderLayout: View, customPreviewMessageUseCase: CustomPreviewMessageUseCase) {
        val customPreviewMessageLayout = popHeaderLayout.findViewById<ViewGroup>(R.id.customPreviewMessageLayout)

        val customPreviewMessageConfig = customPreviewMessageUseCase.customPreviewMessageConfig
        // Both checks must pass: the config must be non-null, and it must be valid at the current
        // wall-clock time in milliseconds.
        if (customPreviewMessageConfig != null && customPreviewMessageUseCase.isValidPeriodAndTime(System.currentTimeMillis(), customPreviewMessageConfig)) {
            val customPreviewMessage = CustomPreviewMessage(customPreviewMessageConfig.message, customPreviewMessageConfig.landingUrl, customPreviewMessageConfig.iconUrl)
            // A null view from an override leaves the container's visibility and its children as
            // they were.
            getCustomPreviewMessageLayout(context, parent, customPreviewMessage)?.let {
                customPreviewMessageLayout.visibility = View.VISIBLE
                customPreviewMessageLayout.addView(it)
            }
        }
    }

    private fun createDataStore(context: Context): DataStore {
        return PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId)
    }

    /**
     * parent is nullable, and when it is null the inflated layout gets no parent layout params.
     */
    protected open fun getCustomPreviewMessageLayout(context: Context, parent: ViewGroup?, customPreviewMessage: CustomPreviewMessage): View? {
        val customPreviewMessageLayout = LayoutInflater.from(context).inflate(R.layout.bz_pop_view_default_custom_preview_message, parent, false)
        val customPreviewMessageTitle = customPreviewMessageLayout.findViewById<TextView>(R.id.textCustomPreviewMessageTitle)
        val customPreviewMessageIcon = customPreviewMessageLayout.findViewById<ImageView>(R.id.imageCustomPreviewMessageIcon)
        val customPreviewMessageCta = customPreviewMessageLayout.findViewById<TextView>(R.id.textCustomPreviewMessageCta)

        customPreviewMessageTitle.text = customPreviewMessage.message
        setCustomPreviewMessageIcon(customPreviewMessageIcon, customPreviewMessage.iconUrl)
        setCustomPreviewMessageCta(context, customPreviewMessage, customPreviewMessageLayout, customPreviewMessageCta)

        return customPreviewMessageLayout
    }

    @VisibleForTesting
    fun setCustomPreviewMessageIcon(imagePreviewMessageIcon: ImageView, iconUrl: String?) {
        // Both null and "" hide the icon, and GONE also removes the space it would take.
        if (iconUrl.isNullOrEmpty()) {
            imagePreviewMessageIcon.visibility = View.GONE
        } else {
            imagePreviewMessageIcon.setVisibility(View.VISIBLE)
            displayIcon(imagePreviewMessageIcon, iconUrl)
        }
    }

    @VisibleForTesting
    fun setCustomPreviewMessageCta(context: Context, customPreviewMessage: CustomPreviewMessage, viewCustomPreviewMessage: View, customPreviewMessageCta: TextView) {
        // TextUtils.isEmpty treats null and "" alike. The click listener goes on the whole card,
        // not only on the CTA text.
        if (!TextUtils.isEmpty(customPreviewMessage.landingUrl)) {
            customPreviewMessageCta.visibility = View.VISIBLE
            viewCustomPreviewMessage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The URL is read from customPreviewMessage at click time, not when the
                    // listener is set.
                    startDeeplinkActivity(context, customPreviewMessage.landingUrl)
                }
            })
        } else {
            customPreviewMessageCta.visibility = View.GONE
            // Clearing the listener keeps a reused view from still opening an earlier message's
            // link.
            viewCustomPreviewMessage.setOnClickListener(null)
        }
    }

    @VisibleForTesting
    fun displayIcon(imagePreviewMessageIcon: ImageView?, iconUrl: String?) {
        // A null image view is ignored without an error.
        imagePreviewMessageIcon?.let {
            val context: Context = it.context
            // A new loader is made on every call, using the image view's own context.
            val buzzImageLoader = BuzzImageLoader(context)
            buzzImageLoader.displayImage(iconUrl, it)
        }
    }

    protected fun startDeeplinkActivity(context: Context, landingUrl: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(landingUrl)
        try {
            // Any launch failure, such as no app handling the URI, is only logged at debug level
            // and the click does nothing.
            context.startActivity(intent)
        } catch (e: Exception) {
            BuzzLog.d(TAG, "Fail to launch deep link")
        }
    }
}
