/*
 * For LINE, Instagram, Facebook and Messenger only, this checks whether the window tree contains a
 * WebView. If it does, it collects URL text from TextView nodes in a band 24 to 100 dp from the
 * top, and clickable nodes of an app-specific class in that same band. The URLs go to the scan
 * engine's interceptor together with a NodeClickAction that can click those nodes to close the
 * page. onEvent must set xbtnClass before findClickableButtons reads it, and every other package
 * returns before any search.
 */
package com.telsarix.mobileurldetection.accessibility.webevent

import android.content.Context
import android.graphics.Rect
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.blocking.DisplayUtils
import app.blocking.UrlUtils
import app.detect.ActionCloser
import app.detect.KnownBrowser
import com.telsarix.mobileurldetection.TalvoBexManager

internal object SocialTextEventHandler {
    private val config =
        TalvoBexManager.obtain().protectionController

    /**
     * Replaced on every supported event. Reading it before the first supported onEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var xbtnClass: String

    private var minTop = 24.0
    private var maxBottom = 100.0

    /**
     * Returns null only for a null node. Matches are normalized here, and the first matching node
     * is returned without searching its children.
     */
    private fun collectTexts(context: Context, node: AccessibilityNodeInfo?): List<String>? {
        if (node == null) return null
        val urls = mutableListOf<String>()
        val nodeClassName = node.className?.toString().orEmpty()
        val nodeTextString = node.text?.toString().orEmpty()
        val isWithinBounds = isWithinBounds(context, node)

        if (isWithinBounds && nodeClassName.contains("TextView")) {
            if (UrlUtils.isValidUrl(nodeTextString)) {
                val normalizedUrl = UrlUtils.normalizeUrl(nodeTextString)
                urls.add(normalizedUrl)
                return urls
            }
        }

        for (i in 0 until node.childCount) {
            val child = node.getChild(i) ?: continue
            // The child is non-null here, so the recursive call never returns null and this cast
            // holds.
            val urlList = collectTexts(context, child) as List<String>
            if (urlList.isNotEmpty()) {
                urls.addAll(urlList)
            }
        }

        return urls
    }

    /**
     * Each branch stops at its first WebView, so a WebView nested inside another is not listed.
     * onEvent uses only the count.
     */
    private fun findWebViews(root: AccessibilityNodeInfo?): List<AccessibilityNodeInfo> {
        if (root == null) return emptyList()
        val results = mutableListOf<AccessibilityNodeInfo>()

        val nodeClassName = root.className?.toString().orEmpty()
        if (nodeClassName.contains("android.webkit.WebView")) {
            results.add(root)
            return results
        }

        for (i in 0 until root.childCount) {
            val child = root.getChild(i) ?: continue
            val webViewList = findWebViews(child)
            if (webViewList.isNotEmpty()) {
                results.addAll(webViewList)
            }
        }

        return results
    }

    private fun findClickableButtons(
        context: Context,
        root: AccessibilityNodeInfo
    ): List<AccessibilityNodeInfo> {
        val results = mutableListOf<AccessibilityNodeInfo>()
        val isWithinBounds = isWithinBounds(context, root)

        // A matching node is kept and its children are not searched. Any other node is searched
        // through all of its children, whatever its bounds.
        if (isWithinBounds && xbtnClass == root.className && root.isClickable) {
            results.add(root)
        } else {
            for (i in 0 until root.childCount) {
                val child = root.getChild(i) ?: continue
                val clickableButtonList = findClickableButtons(context, child)
                if (clickableButtonList.isNotEmpty()) {
                    results.addAll(clickableButtonList)
                }
            }
        }

        return results
    }

    /**
     * Example: top 30 dp and bottom 80 dp gives true. Top 20 dp gives false, and so does bottom
     * 105 dp.
     */
    private fun isWithinBounds(context: Context, node: AccessibilityNodeInfo): Boolean {
        val rect = Rect()
        node.getBoundsInScreen(rect)
        val minHeight = DisplayUtils.pxToDp(context, rect.top).toDouble()
        val maxHeight = DisplayUtils.pxToDp(context, rect.bottom).toDouble()
        return minHeight >= minTop && maxHeight <= maxBottom
    }

    fun onEvent(context: Context, event: AccessibilityEvent, nodeInfo: AccessibilityNodeInfo?) {
        val packageName = event.packageName

        // LINE looks for FrameLayout buttons, while the three Meta apps look for ImageView
        // buttons.
        xbtnClass = if (packageName == KnownBrowser.LINE.packageName) {
            "android.widget.FrameLayout"
        } else if (packageName == KnownBrowser.INSTAGRAM.packageName ||
            packageName == KnownBrowser.FACEBOOK.packageName ||
            packageName == KnownBrowser.FACEBOOK_MESSENGER.packageName
        ) {
            "android.widget.ImageView"
        } else {
            return
        }

        val webViewCount = findWebViews(nodeInfo).count()
        if (webViewCount > 0) {
            // findWebViews returns an empty list for a null root, so nodeInfo cannot be null here.
            // This check lets the compiler treat it as non-null below.
            if (nodeInfo == null) return
            val urls = collectTexts(context, nodeInfo) ?: return
            val buttons = findClickableButtons(context, nodeInfo)
            // If no buttons were found, close() clicks nothing.
            val redirect = NodeClickAction(buttons)
            // No Blocker is passed. The page is handled only through the closer.
            config.scanEngine.interceptor?.invoke(
                context,
                urls,
                event.packageName.toString(),
                null,
                redirect,
            )
            urls.forEach { url -> }
        }
    }

    // Closes the page by clicking the collected close buttons.
    private class NodeClickAction(private val nodeInfoList: List<AccessibilityNodeInfo>) :
        ActionCloser {
        /**
         * Clicks every collected node in list order and ignores the result of each click.
         */
        override fun close() {
            for (nodeInfo in nodeInfoList) {
                nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
        }
    }
}
