/*
 * Shows one text document, such as the EULA or privacy policy, under a toolbar whose title and
 * body come from string resource ids passed as intent extras.
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "01_01_01 PUSH_EULA")
class PushSettingDetailActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.push_down_in, R.anim.down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.up_in, R.anim.push_up_out)
        setContentView(R.layout.activity_push_setting_detail)
        val intent = intent
        bindIntentExtras(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow is routed to the activity's back handling, and the item is
            // still passed to super afterwards.
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun bindIntentExtras(intent: Intent) {
        // Missing extras default to -1, and the > 0 checks below then leave the layout's own title
        // and text in place.
        val titleRes = intent.getIntExtra(TITLE_KEY, -1)
        val contentsRes = intent.getIntExtra(CONTENTS_KEY, -1)
        val toolBar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The toolbar must be set as the support action bar before supportActionBar returns it for
        // up navigation and the title.
        setSupportActionBar(toolBar)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            // 업 네비게이션 활성화
            supportActionBar.setDisplayHomeAsUpEnabled(true)

            // Activity 타이틀 변경
            if (titleRes > 0) {
                supportActionBar.setTitle(titleRes)
            }
        }

        val textView = findViewById<View>(R.id.tv) as TextView?

        if (textView != null && contentsRes > 0) {
            textView.setText(contentsRes)
        }
    }

    companion object {

        /**
         * PushSettingActivity puts string resource ids under these keys.
         */
        const val TITLE_KEY = "EXTRA_KEY_TITLE"
        const val CONTENTS_KEY = "EXTRA_KEY_CONTENTS"
    }
}
