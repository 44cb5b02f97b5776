/*
 * Maps the kind of pop message view to a preview event name and reports show and close
 * interactions to the PopEventTracker. Each public method only picks an EventType and hands off to
 * trackPreviewEvent. That method resolves the event name and copies the session's attributes. For
 * a recognized message view it also adds a message attribute, then calls trackEvent once. A null
 * view or session is accepted, and no state is kept between calls besides the injected tracker.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.bi.PopEventAttributeMapper
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventAttributeKey
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventName
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventType
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView

class CustomPreviewMessageBIUseCase(private val popEventTracker: PopEventTracker) {
    /**
     * The event name is chosen by runtime type, so a PopArticleMessageView yields CONTENT_PREVIEW.
     * A null view, or any subtype not listed, falls to POP, which trackPreviewEvent reads as
     * having no message to describe.
     */
    private fun resolveEventName(popMessageView: PopMessageView?): EventName = when (popMessageView) {
            is PopAdMessageView -> {
                EventName.AD_PREVIEW
            }
            is PopArticleMessageView -> {
                EventName.CONTENT_PREVIEW
            }
            is PopCustomMessageView -> {
                EventName.CUSTOM_PREVIEW
            }
            is PopPedometerMessageView -> {
                EventName.PEDOMETER_PREVIEW
            }
            else -> {
                EventName.POP
            }
        }

    private fun trackPreviewEvent(popMessageView: PopMessageView?, eventType: PopEventTracker.EventType, popEventSession: PopEventSession?) {
        val eventName = resolveEventName(popMessageView)
        // This is null when there is no session. The POP branch then sends null attributes, while
        // the other branch starts from an empty map.
        val attributeMap = popEventSession?.buildAttributeMap()
        // POP means the view was null or of an unlisted type, so the session attributes go through
        // as built, with no MESSAGE entry.
        if (resolveEventName(popMessageView) == EventName.POP)
            popEventTracker.trackEvent(eventType, eventName, attributeMap)
        else {
            // This is a fresh map, so the MESSAGE entry is added to a copy and the session's own
            // map is left as it was.
            val animatingMessageAttributeMap = mutableMapOf<String, Any>()
            attributeMap?.let {
                animatingMessageAttributeMap.putAll(it.toMap())
            }
            // It is written after the session entries, so it replaces any MESSAGE key the session
            // map already held.
            animatingMessageAttributeMap[EventAttributeKey.MESSAGE.toString()] = PopEventAttributeMapper().getMessageValue(popMessageView?.message)

            popEventTracker.trackEvent(eventType, eventName, animatingMessageAttributeMap)
        }
    }

    /**
     * The four entry points differ only in the EventType passed, and the event name still comes
     * from the view's type.
     */
    fun trackPopCloseCountdownEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_COUNTDOWN, popEventSession)
    }

    fun trackPreviewCloseOnIconTouchEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_ICON_TOUCH, popEventSession)
    }

    fun trackPreviewSwipeToCloseEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_SWIPE, popEventSession)
    }

    fun trackShowEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.SHOW, popEventSession)
    }
}
