package com.telsarix.v3mobilesecurity.privacyscan

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The device's MediaStore for the photo tests: the rows of [photos], each a real PNG file (one named *.mp4 is a video row). */
class DevicePhotos : ContentProvider() {
    companion object {
        val photos = mutableListOf<File>()

        /** Puts a photo on the device: a PNG file in [dir] and its MediaStore row. */
        fun add(dir: File, name: String, width: Int, height: Int): File {
            val file = File(dir.apply { mkdirs() }, name)
            ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
            photos += file
            return file
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
        val columns = projection ?: arrayOf("_id", "_data", "_display_name", "date_added", "_size", "orientation", "mime_type")
        val id = uri.lastPathSegment?.toLongOrNull()
        return MatrixCursor(columns).apply {
            photos.forEachIndexed { i, f ->
                if (id != null && id != i + 1L) return@forEachIndexed
                addRow(columns.map {
                    when (it) {
                        "_id" -> i + 1L
                        "_data" -> f.path
                        "_display_name", "title" -> f.name
                        "date_added", "date_modified" -> f.lastModified() / 1000
                        "datetaken" -> f.lastModified()
                        "_size" -> f.length()
                        "mime_type" -> if (f.name.endsWith(".mp4")) "video/mp4" else "image/png"
                        "bucket_display_name" -> f.parentFile?.name
                        "bucket_id" -> f.parentFile?.path.hashCode().toString()
                        "media_type" -> if (f.name.endsWith(".mp4")) 3 else 1
                        else -> 0
                    }
                })
            }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(photos[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)

    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int {
        val f = photos.getOrNull((a?.firstOrNull() ?: uri.lastPathSegment)!!.toInt() - 1) ?: return 0
        f.delete()
        photos[photos.indexOf(f)] = File("")
        return 1
    }

    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
