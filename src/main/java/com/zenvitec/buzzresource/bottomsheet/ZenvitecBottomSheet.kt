package com.zenvitec.buzzresource.bottomsheet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzresource.R

/**
 * Activity that shows the fragment of the [ZenvitecBottomSheetFragmentProvider] named in its intent at
 * the bottom of the screen, over a dimmed background; a tap on the background closes it.
 */
open class ZenvitecBottomSheet : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wrapContent = intent.getBooleanExtra(KEY_WRAP_CONTENT, false)
        val sheet = FrameLayout(this).apply {
            id = R.id.bz_bottom_sheet_container
            setBackgroundColor(Color.WHITE)
            isClickable = true
        }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(DIM_COLOR)
            setOnClickListener { finish() }
            addView(
                sheet,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM
                )
            )
        })

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) return
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val providerClass = intent.getSerializableExtra(KEY_VIEW_PROVIDER) as? Class<out ZenvitecBottomSheetFragmentProvider>
        if (providerClass == null) {
            finish()
            return
        }
        val fragment = providerClass.getDeclaredConstructor().newInstance().getFragment(this, intent.extras)
        supportFragmentManager.beginTransaction().replace(sheet.id, fragment).commitNow()
    }

    companion object {
        const val KEY_VIEW_PROVIDER = "com.zenvitec.buzzresource.bottomsheet.KEY_VIEW_PROVIDER"
        const val KEY_WRAP_CONTENT = "com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT"
        private const val DIM_COLOR = 0x99000000.toInt()

        /**
         * Opens the sheet with the provider's fragment; the bundle's entries become the intent's
         * extras, which the provider gets back.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivity(
            context: Context,
            provider: Class<out ZenvitecBottomSheetFragmentProvider>,
            bundle: Bundle?,
            wrapContent: Boolean = false
        ) {
            val intent = Intent(context, ZenvitecBottomSheet::class.java)
            bundle?.let { intent.putExtras(it) }
            intent.putExtra(KEY_VIEW_PROVIDER, provider)
            intent.putExtra(KEY_WRAP_CONTENT, wrapContent)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
