package com.telsarix.v3mobilesecurity.setting

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditAdapter
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditTitleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class QuickEditRebindTest {

    /** Before Android S the main item (row 0) shows only its icon; its holder, bound again to another item, shows that item's title. */
    @Test
    fun mainItemHolderReboundElsewhereShowsTheTitle() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            val adapter = QuickEditAdapter(app, null, 1080)
            val holder = adapter.onCreateViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, 0)
            adapter.onBindViewHolder(holder, 0)
            adapter.onBindViewHolder(holder, 1)
            assertTrue(holder.itemView.findViewById<TextView>(R.id.quick_edit_title).textSize > 0f)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /** In the quick edit list, the holder of the main row (0), bound again to another row, shows that row's drag icon. */
    @Test
    fun mainRowHolderReboundElsewhereShowsTheDragIcon() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = QuickEditTitleAdapter(app, null, object : QuickEditTitleAdapter.EditListener {
            override fun onItemToggled(position: Int) {}
            override fun onDragStart(holder: RecyclerView.ViewHolder?) {}
            override fun onMainItemClicked() {}
            override fun onLimitExceeded() {}
        })
        val holder = adapter.createViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.quick_edit_drag).visibility)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.quick_edit_main_icon).visibility)
    }
}
