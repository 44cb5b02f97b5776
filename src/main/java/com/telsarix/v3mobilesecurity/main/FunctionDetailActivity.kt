/*
 * A detail screen that reports a confirm or cancel choice to the activity that started it, as an
 * activity result code, and then closes. onCreate applies the enter transition before inflating
 * the layout and then wires the close image and the confirm button. Both click handlers set a
 * result and then call finish(). The finish() override applies the exit transition after the
 * activity is told to finish.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition

class FunctionDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideEnterTransition(R.anim.open_enter, R.anim.open_exit)

        setContentView(R.layout.activity_function_detail)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.function_detail_close).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<Button>(R.id.function_detail_confirm).setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        // 100 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
        // confirm apart from a plain OK or a cancel.
        setResult(RESULT_CODE_CONFIRM)

        finish()
    }

    private fun onCancelClick(view: View) {
        setResult(Activity.RESULT_CANCELED)

        finish()
    }

    override fun finish() {
        super.finish()

        // Calling this after super.finish() also gives any other caller of finish() the same exit
        // animation.
        overrideExitTransition(enterAnim = 0, exitAnim = R.anim.close_exit)
    }

    companion object {
        const val RESULT_CODE_CONFIRM = 100
        const val RESULT_CODE_RETRY = 200
    }
}
