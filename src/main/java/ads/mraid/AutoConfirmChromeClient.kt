package ads.mraid

import android.graphics.Bitmap
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Confirms every JavaScript alert, confirm and prompt immediately, so page scripts never wait on a
 * dialog and none is shown.
 */
class AutoConfirmChromeClient : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
        // Returns a 1x1 fully transparent bitmap as the poster shown before a video starts.
        return Bitmap.createBitmap(intArrayOf(0x00000000), 1, 1, Bitmap.Config.ARGB_8888)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        result.confirm()
        return true // 경고창을 사용자에게 표시하지 않음
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        result?.confirm() // 확인 대화상자를 자동으로 '확인' 처리
        return true // 대화상자를 사용자에게 표시하지 않음
    }

    // JavaScript prompt() 처리
    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        result.confirm() // prompt 대화상자를 자동으로 '확인' 처리
        return true // prompt 대화상자를 사용자에게 표시하지 않음
    }
}
