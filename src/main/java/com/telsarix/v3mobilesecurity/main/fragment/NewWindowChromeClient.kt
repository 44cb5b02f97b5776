/*
 * Sends new-window requests to an outside app: the focused link's href is opened with an
 * ACTION_VIEW intent, and the request itself falls to the base handling.
 */
package com.telsarix.v3mobilesecurity.main.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 새 창 열기 요청을 별도 브라우저로 처리하는 WebChromeClient
 */
class NewWindowChromeClient : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Reads the href under "url" from a message given to requestFocusNodeHref; a null view or
        // handler gives an empty string, so no intent is sent.
        val newUrl = view
            ?.let { mainView ->
                mainView.handler?.obtainMessage().also { mainView.requestFocusNodeHref(it) }
            }
            ?.data
            ?.getString("url")
            .orEmpty()

        if (newUrl.isNotEmpty()) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(newUrl)
            ).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // BROWSABLE plus a null component and selector keep the link from targeting a
                // specific component.
                component = null
                selector = null
            }

            try {
                view?.context?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; ignore the request.
            }
        }

        // The base method returns false, so no new WebView window opens.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}
