/*
 * Shows a notice web page in a dialog with a "never show again" checkbox, and remembers that
 * choice per URL. showIfNotShownBefore compares the one stored URL with this dialog's url and
 * shows the dialog only when they differ. dismiss writes the url to that same store when the box
 * is checked. onCreate sets up the WebView: app and store links open as outside intents,
 * JavaScript alerts become themed dialogs, and window.close dismisses the dialog.
 */
package com.telsarix.v3mobilesecurity.notice

import android.annotation.SuppressLint

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.WindowInsetsControllerCompat

import app.ui.binding.WebDialogBinding

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class NoticeDialog(
    val activity: Activity,
    val url: String
) : BaseDialog(activity, R.style.NoticeDialogTheme) {
    /**
     * Inflated when the dialog is built rather than in onCreate, so the views exist before the
     * content is set, and dismiss can read the checkbox.
     */
    private val binding = WebDialogBinding.inflate(LayoutInflater.from(activity), null, false)
    /**
     * Only one URL is kept under this key, so choosing "never show" on a different notice
     * overwrites the earlier one, and that earlier notice will show again.
     */
    private val neverShowKey = "NoticeNeverShowFlag"

    @Suppress("DEPRECATION")
    private fun applyActivityBarColors() {
        // SDK 35 미만에서만 액티비티의 시스템 바 모양과 색상을 다이얼로그 창에 복사
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        // window is nullable on a Dialog, so the copy is skipped when there is no window; copying
        // the light-bar flags keeps the status and navigation bar icon contrast the same as in the
        // activity.
        window?.run {
            val activityInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            val thisInsetsController = WindowInsetsControllerCompat(this, this.decorView)
            thisInsetsController.isAppearanceLightStatusBars = activityInsetsController.isAppearanceLightStatusBars
            thisInsetsController.isAppearanceLightNavigationBars = activityInsetsController.isAppearanceLightNavigationBars
            statusBarColor = activity.window.statusBarColor
            navigationBarColor = activity.window.navigationBarColor
        }
    }

    override fun dismiss() {
        // 다시 보지 않기 체크 했는지 체크하고 URL 저장
        if (binding.neverShowCheckBox.isChecked) {
            // The close button and JavaScript window.close both come through here, so either way
            // the choice is saved before the dialog closes.
            PreferenceStore.impl.putString(activity, neverShowKey, url)
        }
        super.dismiss()
    }

    /**
     * 같은 URL을 다시 보지 않기로 선택했었다면 로그 남기고 표시하지 않음
     */
    fun showIfNotShownBefore() {
        // The default "" means nothing has been stored yet; for example, stored "A" with url "B"
        // shows the dialog, and stored "B" with url "B" only logs.
        if (PreferenceStore.impl.getString(activity, neverShowKey, "") != url) {
            show()
        } else {
            VmdLogger.Logger.log { "제품 진입시 공지 팝업을 다시 보지 않기로 체크 했으므로 팝업을 보여주지 않습니다. 팝업 URL: $url" }
        }
    }

    override fun show() {
        // Showing a dialog over a finishing or destroyed activity can throw, so the call returns
        // early here, and any remaining exception is logged rather than crashing.
        if (activity.isDestroyed || activity.isFinishing) return
        try {
            super.show()
        } catch (e: Exception) {
            VmdLogger.Logger.error(e.message.toString(), e)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyActivityBarColors()

        // 루트 뷰 외곽선에 맞춰 내부 콘텐츠 자르기
        binding.root.clipToOutline = true

        // 커스텀 버튼 OnClick 설정
        binding.closeButton.setOnClickListener { dismiss() }

        // WebView의 처리 (Basic)
        binding.webView.settings.javaScriptEnabled = true
        // DOM storage is enabled so notice pages that use localStorage or sessionStorage work.
        binding.webView.settings.domStorageEnabled = true
        binding.webView.isVerticalScrollBarEnabled = true

        // WebView의 처리 (WebViewClient): URL 로딩 처리
        binding.webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL returns false, which leaves loading to the WebView.
                url ?: return false
                if (url.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // 웹 페이지가 앱 내부 컴포넌트를 직접 실행하지 못하도록 제한
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        if (null == activity.packageManager.getLaunchIntentForPackage(intent.getPackage() ?: "")) {
                            val anotherIntent = Intent(Intent.ACTION_VIEW)
                            anotherIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            anotherIntent.component = null
                            anotherIntent.selector = null
                            anotherIntent.data = Uri.parse("market://details?id=" + intent.getPackage())
                            activity.startActivity(anotherIntent)
                        } else {
                            activity.startActivity(intent)
                        }
                        // Returning true tells the WebView the link was handled, so the page does
                        // not navigate.
                        return true
                    } catch (e: java.lang.Exception) {
                        VmdLogger.Logger.error(e.message.toString(), e)
                    }
                } else if (url.startsWith("market://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        activity.startActivity(intent)
                        return true
                    } catch (e: java.lang.Exception) {
                        VmdLogger.Logger.error(e.message.toString(), e)
                    }
                } else if (url.startsWith("tel://")) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // is placed and no call permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        activity.startActivity(intent)
                        return true
                    } catch (e: java.lang.Exception) {
                        VmdLogger.Logger.error(e.message.toString(), e)
                    }
                } else if (url.startsWith("mailto://")) {
                    try {
                        // ACTION_SENDTO with a mailto URI lets only email apps handle the link.
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        activity.startActivity(intent)
                        return true
                    } catch (e: java.lang.Exception) {
                        VmdLogger.Logger.error(e.message.toString(), e)
                    }
                }
                // Plain web links, and any scheme branch that threw, end up here and are loaded in
                // this same WebView.
                view?.loadUrl(url)
                return false
            }
        }

        // WebView의 처리 (WebChromeClient)
        binding.webView.webChromeClient = object : WebChromeClient() {
            /**
             * 창 닫기
             *
             * JavaScript에서 window.close 호출시
             */
            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                // Dismissing through here also saves the "never show" choice in dismiss.
                dismiss()
            }

            /** 자바스크립트 디버그 로그 처리 */
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Console messages are passed to the default handling unchanged.
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                // The page's script stays blocked until result is confirmed or cancelled, so both
                // the button and cancellation settle it; returning true suppresses the WebView's
                // own alert.
                AlertDialogBuilder(activity, R.style.AlertDialogTheme)
                    .setTitle(R.string.notice_alert_title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm) { di, _ ->
                        di.dismiss()
                        result.confirm()
                    }
                    .setOnCancelListener {
                        result.cancel()
                    }
                    .create()
                    .show()
                return true
            }
        }

        // 공지 URL 로딩
        binding.webView.loadUrl(url)

        // 화면 할당
        setContentView(binding.root)
        // A cancelable dialog can also be closed with Back.
        setCancelable(true)
    }
}
