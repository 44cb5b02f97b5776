package com.telsarix.v3mobilesecurity.privategallery

import android.view.SurfaceView
import android.view.View
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VaultVideoTest {

    /**
     * A video hidden through the gallery lock is listed under the vault's own folder there; the folder opens the
     * hidden items (PGMultiView, show type 0), the item's play button opens PGVideoPlayer on the vault copy, and it plays.
     */
    @Test
    fun hiddenVideoIsListedAndPlays() {
        photoOnTheDevice("clip.mp4")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        hideThroughGalleryLock(main)
        val hidden = ReportDbHandler().listBlockedItems()!!.single()

        main.dispatchMenuAction(MainMenuItem.MENU_GALLERY_LOCK)
        val selection = Robolectric.buildActivity(PGSelectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val folders = selection.findViewById<RecyclerView>(R.id.pg_selection_list)
        idleUntil { folders.childCount >= 3 }
        assertEquals("DCIM", folders.getChildAt(1).findViewById<TextView>(R.id.bucketTitle).text.toString())
        folders.getChildAt(1).performClick()

        val vaultIntent = shadowOf(selection).nextStartedActivity
        assertEquals(0, vaultIntent.getIntExtra("ACTIVITY_SEND_SHOW_TYPE", -1))
        val vault = Robolectric.buildActivity(PGMultiViewActivity::class.java, vaultIntent).setup().get()
        val grid = vault.findViewById<GridView>(R.id.grid_view)
        idleUntil { grid.adapter?.count == 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).findViewById<View>(R.id.gridThumbnail).performClick()
        idleUntil { true }
        val decor = vault.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        vault.findViewById<View>(R.id.pagerPlay).performClick()

        val playIntent = shadowOf(vault).nextStartedActivity
        assertEquals(PGVideoPlayerActivity::class.java.name, playIntent.component?.className)
        assertEquals(hidden.pgOriPath, playIntent.getStringExtra("ACTIVITY_SEND_PATH"))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val controller = Robolectric.buildActivity(PGVideoPlayerActivity::class.java, playIntent).setup()
        val player = controller.get()
        val holder = shadowOf(player.findViewById<SurfaceView>(R.id.video_surface)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val seekBar = player.findViewById<SeekBar>(R.id.video_seek_bar)
        idleUntil { seekBar.progress >= 1000 }
        assertEquals(4000, seekBar.max)
        assertEquals("00:04", player.findViewById<TextView>(R.id.video_duration).text.toString())
        assertTrue(seekBar.progress >= 1000)
        controller.pause()
    }
}
