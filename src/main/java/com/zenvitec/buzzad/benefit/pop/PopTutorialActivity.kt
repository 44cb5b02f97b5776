package com.zenvitec.buzzad.benefit.pop

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal

/**
 * Shows the Pop tutorial page (BuzzAdPop.showTutorialPopup). Once the user leaves it, the tutorial
 * is not shown again and the Pop is shown.
 */
class PopTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_TUTORIAL_URL).orEmpty())
    }

    override fun onDestroy() {
        if (isFinishing) {
            val buzzAdPop = BuzzAdPopInternal.getComponent().buzzAdPop()
            buzzAdPop.tutorialUseCase.setShouldShowTutorial(false)
            buzzAdPop.preloadAndShowPop()
        }
        super.onDestroy()
    }

    companion object {
        private const val KEY_TUTORIAL_URL = "com.zenvitec.buzzad.benefit.pop.tutorial.KEY_TUTORIAL_URL"
    }
}
