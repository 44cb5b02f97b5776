package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.lib.BuzzLog

/** Makes the Pop icon's message views, each of the class PopConfig names, through its Context constructor. */
internal class PopMessageViewFactory(private val context: Context) {
    fun createAdView(viewClass: Class<out PopAdMessageView>): PopAdMessageView? = createOrNull(viewClass)

    fun createArticleView(viewClass: Class<out PopArticleMessageView>): PopArticleMessageView? = createOrNull(viewClass)

    fun createAnonymousView(viewClass: Class<out PopAnonymousMessageView>): PopAnonymousMessageView = create(viewClass)

    fun createPedometerView(viewClass: Class<out PopPedometerMessageView>): PopPedometerMessageView = create(viewClass)

    fun createCustomMessageView(): PopCustomMessageView = DefaultPopCustomMessageView(context)

    private fun <T : PopMessageView> create(viewClass: Class<out T>): T =
        viewClass.getConstructor(Context::class.java).newInstance(context)

    private fun <T : PopMessageView> createOrNull(viewClass: Class<out T>): T? = try {
        create(viewClass)
    } catch (e: ReflectiveOperationException) {
        BuzzLog.e(TAG, "cannot make ${viewClass.name}", e)
        null
    }

    companion object {
        private const val TAG = "PopMessageViewFactory"
    }
}
