/*
 * Inflates the slots layout into itself and hands its recycler and grid views to SlotsView; the
 * nested factory builds one for a context and ignores the resolved theme.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.mediation.nda.R

internal class AdSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotsView(context, attrs, defStyleAttr) {

    init {
        // This init block sits above the two property initializers, and Kotlin runs them in
        // declaration order, so the children exist before findViewById looks them up.
        inflate(context, R.layout.gfp__ad__slots_view, this)
    }

    override val recyclerView: RecyclerView = findViewById(R.id.recycler_view)

    override val gridLayout: GridLayout = findViewById(R.id.gfp_ad__ad_slot_grid_view)

    class SlotsViewFactory : SlotViewFactory {
        override fun create(context: Context, resolvedTheme: ThemeMode): SlotsView {
            return AdSlotsView(context)
        }

    }
}
