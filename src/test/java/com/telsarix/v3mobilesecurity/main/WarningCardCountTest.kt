package com.telsarix.v3mobilesecurity.main

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.telsarix.v3mobilesecurity.main.adapter.CardAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WarningCardCountTest {

    /** The rows a load of the warning cards adds are reported inserted, so the list counts them as the adapter does. */
    @Test
    fun loadReportsTheAddedRowsInserted() {
        val app = RuntimeEnvironment.getApplication()
        // URL scan on without notification access: the load adds the protection row
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        val adapter = CardAdapter(CenterCrop())
        var rows = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        adapter.loadItems(app)
        assertTrue(adapter.itemCount > 0)
        assertEquals(adapter.itemCount, rows)
    }
}
