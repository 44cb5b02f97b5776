package com.telsarix.v3mobilesecurity.privategallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.privategallery.adapter.SelectionAdapter
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.BucketSelectListener

/**
 * Lists the folders (buckets) of the private gallery, then the photo and video folders of the
 * device so the user can pick one to move into the private gallery. A tap opens the bucket's items
 * in PGMultiViewActivity: a gallery bucket as show type 0, a device bucket as show type 1.
 */
class PGSelectionActivity : BaseActivity(), BucketSelectListener {

    /**
     * One row of the list: viewType 9999 is a header, 1 a video bucket and 0 a photo bucket.
     * hasLock marks a bucket of the private gallery.
     */
    data class BucketItem(
        var name: String? = null,
        var path: String? = null,
        var uri: String? = null,
        var itemCount: Int = 0,
        var viewType: Int = 0,
        var lockType: PinCodeRequestType = PinCodeRequestType.EnterAll,
        var hasLock: Boolean = false,
        var originBucket: String? = null,
        var mediaId: Int = 0,
        var sortKey: String? = null
    )

    private lateinit var adapter: SelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pg_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.pg_selection_toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.menu_gallery_lock)
        }

        adapter = SelectionAdapter(
            resources.displayMetrics.widthPixels,
            ColorDrawable(ContextCompat.getColor(this, android.R.color.darker_gray))
        )
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.pg_selection_list).apply {
            layoutManager = GridLayoutManager(this@PGSelectionActivity, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (this@PGSelectionActivity.adapter.getViewType(position) == 9999) 2 else 1
                }
            }
            adapter = this@PGSelectionActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        launch {
            val buckets = withContext(Dispatchers.IO) { loadBuckets(this@PGSelectionActivity) }
            adapter.setItems(buckets)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBucketSelected(position: Int) {
        val item = adapter.getItem(position)
        if (item.viewType == 9999) return
        val intent = Intent(this, PGMultiViewActivity::class.java).apply {
            putExtra("ACTIVITY_SEND_SHOW_TYPE", if (item.hasLock) 0 else 1)
            putExtra("ACTIVITY_SEND_BUCKET_NAME", item.name)
            putExtra("ACTIVITY_SEND_BUCKET_COUNT", item.itemCount)
            putExtra("ACTIVITY_SEND_ORIGIN_BUCKET", item.originBucket)
            setPackage(packageName)
        }
        startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, PGSelectionActivity::class.java).apply {
                setPackage(context.packageName)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        /**
         * Groups the photos and videos of the MediaStore by bucket: the newest item of a bucket
         * gives its thumbnail. A header row comes first.
         */
        private fun loadBuckets(context: Context): ArrayList<BucketItem> {
            val buckets = LinkedHashMap<String, BucketItem>()
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            )
            val selection = "media_type=? OR media_type=?"
            val args = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection, selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val bucketId = cursor.getString(3) ?: continue
                    val item = buckets.getOrPut(bucketId) {
                        val isVideo = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        BucketItem(
                            name = cursor.getString(4),
                            path = cursor.getString(2),
                            viewType = if (isVideo) 1 else 0,
                            originBucket = bucketId,
                            mediaId = cursor.getInt(0)
                        )
                    }
                    item.itemCount++
                }
            }
            val result = ArrayList<BucketItem>()
            // The hidden items, grouped by bucket as PGMultiViewActivity.loadPrivacyItems reads them.
            val hidden = LinkedHashMap<String, BucketItem>()
            ReportDbHandler().listBlockedItems()?.forEach { model ->
                val thumb = model.thumbnailPath
                val name = if (thumb == null || thumb.startsWith(PrivateGalleryUtils.externalStoragePath)) {
                    PrivateGalleryUtils.getParentFolderName(model.oriPath)
                } else {
                    thumb
                }
                hidden.getOrPut(name) {
                    BucketItem(name = name, path = model.pgOriPath, uri = model.pgOriUri, viewType = model.fileType,
                        lockType = PinCodeRequestType.Default, hasLock = true, sortKey = model.pinCode)
                }.itemCount++
            }
            if (hidden.isNotEmpty()) {
                result.add(BucketItem(name = context.getString(R.string.private_gallery_name), viewType = 9999))
                result.addAll(hidden.values)
            }
            result.add(BucketItem(name = context.getString(R.string.menu_gallery_lock), viewType = 9999))
            result.addAll(buckets.values)
            return result
        }
    }
}
