package com.telsarix.mobileurldetection.accessibility.webevent

import android.content.Context
import android.graphics.Rect
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.blocking.BrowserLauncher
import app.blocking.UrlUtils
import com.telsarix.mobileurldetection.TalvoBexManager
import app.detect.ActionCloser
import app.detect.Blocker
import app.detect.KnownBrowser
import java.util.Locale
import app.logging.AppLog

/**
 * Detects URLs from Accessibility events by inspecting the accessibility node tree.
 * Supports regular browsers and Chrome Custom Tabs.
 */
object WebEventDetector {
    /**
     * This is the node-visit budget per scan. Both counters are reset before each scan in
     * onAccessibilityEvent, which keeps deep trees from stalling event handling.
     */
    private const val MAX_NODE_VISITS = 1000
    private const val EDIT_TEXT_CLASS = "EditText"
    private const val TEXT_VIEW_CLASS = "TextView"

    // Localized button labels
    private const val MORE_OPTIONS_KO = "옵션 더보기"
    private const val MORE_OPTIONS_EN = "More options"
    private const val MORE_OPTIONS_JA = "その他のオプション"

    private const val SECURE_CONNECTION_KO = "이 연결은 안전합니다."
    private const val SECURE_CONNECTION_EN = "Connection is secure"
    private const val SECURE_CONNECTION_JA = "この接続は保護されています"

    private const val SHARE_KO = "트윗을 통해 공유하기"
    private const val SHARE_TWEET_EN = "Share via Tweet"
    private const val SHARE_JA = "ツイートで共有する"

    private const val IMAGE_BUTTON_CLASS = "android.widget.ImageButton"

    private var scanVisitCount = 0
    private var urlBarVisitCount = 0

    // UI filter in density-independent pixels (relative to screen density)
    private var MIN_TOP_DP: Double = 24.0
    /**
     * Compared in dp after scaling, like MIN_TOP_DP. A node counts only if its top is at least 24
     * and its bottom at most 180.
     */
    private const val MAX_BOTTOM_PX = 180.0f

    // Activity class of Chrome Custom Tabs
    private const val CUSTOM_TAB_CLASS = "org.chromium.chrome.browser.customtabs.CustomTabActivity"

    // Text editing event types that are never checked
    private val FILTERED_EVENT_TYPES = arrayOf(
        AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED,
        AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED,
        AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY
    )

    // Event types checked for the URL bar EditText
    private val EDIT_EVENT_TYPES = arrayOf(
        AccessibilityEvent.TYPE_VIEW_SELECTED,
        AccessibilityEvent.TYPE_VIEW_FOCUSED,
        AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
    )

    // Allowed event types during Custom Tab
    private val CUSTOM_TAB_EVENT_TYPES = arrayOf(
        AccessibilityEvent.TYPE_VIEW_CLICKED,
        AccessibilityEvent.TYPE_VIEW_SELECTED,
        AccessibilityEvent.TYPE_VIEW_FOCUSED,
        AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
    )

    private var lastClassName: String? = null
    /**
     * Updated only on window state changes, and read by later content events.
     */
    private var isCustomTabActive = false

    // URL check controller of the detection manager
    private val detectionConfig = TalvoBexManager.obtain().protectionController
    /**
     * Multiply a screen coordinate by the given scale factor.
     */
    private fun dpToPixels(dp: Float, density: Int): Float = density * dp

    /**
     * Recursively find all nodes matching given class name and containing valid URL text.
     */
    private fun findNodesByClass(
        context: Context,
        density: Float,
        root: AccessibilityNodeInfo,
        className: String
    ): List<AccessibilityNodeInfo> {
        val result = mutableListOf<AccessibilityNodeInfo>()
        // A node that matches is returned alone, and its children are not searched. Non-matching
        // nodes are searched through their children.
        if (isInScreenBand(root, density)) {
            val cls = root.className?.toString().orEmpty()
            if (cls.contains(className) &&
                UrlUtils.isValidUrl(root.text?.toString()) &&
                !root.isFocused
            ) return listOf(root)
        }
        for (i in 0 until root.childCount) {
            val child = root.getChild(i) ?: continue
            // Once the budget is spent, each call returns what it has collected so far, so the
            // rest of the tree is skipped.
            if (++scanVisitCount >= MAX_NODE_VISITS) return result
            result.addAll(findNodesByClass(context, density, child, className))
        }
        return result
    }

    /**
     * Get editable URL from the event if in appropriate context.
     */
    private fun getEditableText(
        event: AccessibilityEvent,
        density: Float,
        customTabActive: Boolean
    ): String? {
        val text = event.source?.text?.toString().orEmpty()
        val cls = if (isInScreenBand(event.source, density)) event.source?.className?.toString() else ""
        if (cls.orEmpty().contains(EDIT_TEXT_CLASS) && UrlUtils.isValidUrl(text) && !FILTERED_EVENT_TYPES.contains(event.eventType)) {
            // A null source yields null here, not false, so the text is rejected. The flag passed
            // in from onAccessibilityEvent is the Chrome-enabled setting.
            if (event.source?.isFocused == false && event.action != AccessibilityNodeInfo.ACTION_SET_TEXT && customTabActive) {
                return text
            }
        }
        return null
    }

    /**
     * Find the topmost matching node of the given class and return it.
     */
    private fun findFirstEditText(
        context: Context,
        density: Float,
        root: AccessibilityNodeInfo,
        className: String
    ): AccessibilityNodeInfo? =
        findNodesByClass(context, density, root, className).let { findTopmostNode(it) }

    /**
     * Among candidate nodes, return the one with the smallest top Y value.
     */
    private fun findTopmostNode(candidates: List<AccessibilityNodeInfo>): AccessibilityNodeInfo? {
        var topNode: AccessibilityNodeInfo? = null
        // Strict less-than keeps the earliest node in traversal order on a tie. An empty list
        // yields null.
        var minTop = Int.MAX_VALUE
        for (node in candidates) {
            val rect = Rect().also { node.getBoundsInScreen(it) }
            if (rect.top < minTop) {
                topNode = node
                minTop = rect.top
            }
        }
        return topNode
    }

    /**
     * Return localized button labels based on current locale.
     */
    private fun getLocalizedLabels(): List<String> {
        // Any language other than en or ja falls back to the Korean labels.
        return when (Locale.getDefault().language) {
            "en" -> arrayListOf(MORE_OPTIONS_EN, SECURE_CONNECTION_EN, SHARE_TWEET_EN)
            "ja" -> arrayListOf(MORE_OPTIONS_JA, SECURE_CONNECTION_JA, SHARE_JA)
            "ko" -> arrayListOf(MORE_OPTIONS_KO, SECURE_CONNECTION_KO, SHARE_KO)
            else -> arrayListOf(MORE_OPTIONS_KO, SECURE_CONNECTION_KO, SHARE_KO)
        }
    }

    /**
     * Find clickable ImageButtons whose description is not one of the localized labels.
     */
    private fun findUnlabeledButtons(
        root: AccessibilityNodeInfo,
        labels: List<String>
    ): List<AccessibilityNodeInfo> {
        val result = mutableListOf<AccessibilityNodeInfo>()
        for (i in 0 until root.childCount) {
            val node = root.getChild(i) ?: continue
            // Matching ImageButtons are collected without descending into them. Only the descents
            // into non-button nodes count against the budget.
            if (IMAGE_BUTTON_CLASS == node.className && node.isClickable) {
                if (!labels.contains(node.contentDescription?.toString())) {
                    result.add(node)
                }
            } else if (node.childCount > 0) {
                if (++urlBarVisitCount >= MAX_NODE_VISITS) return result
                result += findUnlabeledButtons(node, labels)
            }
        }
        return result
    }

    /**
     * Check if the node is within the vertical screen band defined by MIN_TOP_DP and MAX_BOTTOM_PX.
     */
    private fun isInScreenBand(root: AccessibilityNodeInfo?, density: Float): Boolean {
        val rect = Rect()
        root?.getBoundsInScreen(rect)
        // density holds the reciprocal of the display density, so this converts px to dp. For
        // example, at a density of 2.0 the scale is 0.5: top 60px becomes 30dp (≥ 24) and bottom
        // 300px becomes 150dp (≤ 180), so the node is in the band. A null node leaves the Rect at
        // zero, and a top of 0 fails.
        val top = dpToPixels(density, rect.top)
        val bottom = dpToPixels(density, rect.bottom)
        return MIN_TOP_DP <= top && bottom <= MAX_BOTTOM_PX
    }

    // Return true if window content or window state change event occurred
    private fun isContentChangeEvent(ev: AccessibilityEvent) =
        0 < (ev.eventType and (AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED or
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))

    // Return true if window state changed event occurred
    private fun isWindowStateChanged(ev: AccessibilityEvent) =
        ev.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED

    private fun invokeUrlCheck(
        context: Context,
        urls: List<String>,
        pkg: String,
        listener: Blocker?,
        closer: ActionCloser?
    ) {
        // With no listener registered, nothing is checked and the event is only logged.
        val cb = detectionConfig.scanEngine.interceptor
        (cb ?: run { AppLog.debug("urlCheckListener is null"); return })
            .invoke(context, urls, pkg, listener, closer)
    }

    /**
     * Main entry: called on each AccessibilityEvent to detect and block malicious URLs.
     */
    fun onAccessibilityEvent(
        context: Context,
        ev: AccessibilityEvent,
        root: AccessibilityNodeInfo?
    ) {
        // This runs before the null-root return, so Custom Tab state is tracked even for events
        // without a tree.
        if (isContentChangeEvent(ev) && isWindowStateChanged(ev)) {
            lastClassName = "${ev.className}"
            isCustomTabActive = CUSTOM_TAB_CLASS == lastClassName
        }
        val rootNode = root ?: return
        // This is a reciprocal, used as the px-to-dp scale in isInScreenBand.
        val density = 1 / context.resources.displayMetrics.density
        val chromeEnabled =
            detectionConfig.scanEngine.targetBrowser
                .isEnabledForPackage(context, KnownBrowser.CHROME.packageName)
        val pkg = ev.packageName.toString()

        // Handle direct input into URL bar
        val directText = getEditableText(ev, density, chromeEnabled)
        // Direct URL-bar text takes priority. When it is found, the node tree is not scanned.
        if (directText != null) {
            invokeUrlCheck(
                context,
                arrayListOf(UrlUtils.normalizeUrl(directText)),
                pkg,
                { ctx, url -> BrowserLauncher.openRedirect(ctx!!, url!!, pkg) },
                null,
            )
            return
        }
        // Scan for EditText nodes
        val editAction = ev.action
        val editEventType = ev.eventType
        scanVisitCount = 0
        findFirstEditText(context, density, rootNode, EDIT_TEXT_CLASS)?.let { editNode ->
            if (chromeEnabled && EDIT_EVENT_TYPES.contains(editEventType) &&
                !FILTERED_EVENT_TYPES.contains(editEventType) && editAction != AccessibilityNodeInfo.ACTION_SET_TEXT) {
                invokeUrlCheck(
                    context,
                    arrayListOf(UrlUtils.normalizeUrl(editNode.text.toString())),
                    pkg,
                    { ctx, url -> BrowserLauncher.openRedirect(ctx!!, url!!, pkg) },
                    null,
                )
            }
            // Returns whether or not the check ran. The TextView scan therefore runs only when no
            // EditText candidate is found.
            return
        }
        // Scan for TextView nodes in URL bar
        scanVisitCount = 0
        urlBarVisitCount = 0
        findFirstEditText(context, density, rootNode, TEXT_VIEW_CLASS)?.let { textNode ->
            // Clickable ImageButtons other than the known labeled buttons
            val unlabeled = findUnlabeledButtons(rootNode, getLocalizedLabels())
            if (isCustomTabActive && CUSTOM_TAB_EVENT_TYPES.contains(editEventType) &&
                !FILTERED_EVENT_TYPES.contains(editEventType) && editAction != AccessibilityNodeInfo.ACTION_SET_TEXT) {
                // This Custom Tab path reports under the Chrome package. Its closer clicks the
                // unlabeled buttons that were collected before the check.
                invokeUrlCheck(
                    context,
                    arrayListOf(UrlUtils.normalizeUrl(textNode.text.toString())),
                    KnownBrowser.CHROME.packageName,
                    null,
                    { unlabeled.forEach { it.performAction(AccessibilityNodeInfo.ACTION_CLICK) } }
                )
            }
        }
    }
}
