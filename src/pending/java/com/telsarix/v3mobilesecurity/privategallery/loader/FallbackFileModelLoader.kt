/*
 * Supplies Glide with an InputStream for any gallery model, always reading from a file path chosen
 * by the pin code. FallbackFileFetcher fixes the path, file type and byte offset at construction.
 * Type 0 passes the file on as an open stream past that offset. Other types have
 * MediaMetadataRetriever pull one frame through the file descriptor, which is then compressed to
 * JPEG bytes. cleanup and cancel close any stream that loadData left in the fields.
 */
package com.telsarix.v3mobilesecurity.privategallery.loader

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import model2.PGalleryModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FallbackFileModelLoader : ModelLoader<PGalleryModel, InputStream> {
    override fun buildLoadData(
        model: PGalleryModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The model is both the cache key, by equals and hashCode, and the fetcher's only input;
        // the requested size is not used.
        return ModelLoader.LoadData(ObjectKey(model), FallbackFileFetcher(model))
    }

    override fun handles(model: PGalleryModel): Boolean {
        // Every model is accepted, including one with a pgOriUri, which is still read from oriPath
        // or pgOriPath here.
        return true
    }

    private class FallbackFileFetcher(pgData: PGalleryModel) : DataFetcher<InputStream> {
        private var currentStream: FileInputStream? = null
        private var byteStream: ByteArrayOutputStream? = null
        private val fileType: Int = pgData.fileType
        private var startOffset = 0
        private val file: File

        init {
            // Data of a file with a pin code starts after as many bytes as the pin code is long
            if (pgData.pinCode.isNullOrEmpty()) {
                startOffset = 0
                // A missing path turns into File(""), which cannot be opened, so that load reports
                // failure through the callback.
                file = File(pgData.oriPath ?: "")
            } else {
                startOffset = pgData.pinCode?.length ?: 0
                // With pin code "ab12" the offset is 4 and pgOriPath is used instead of oriPath.
                file = File(pgData.pgOriPath ?: "")
            }
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            var metaData: MediaMetadataRetriever? = null
            // Type 0 is streamed as is; other types are turned into a JPEG frame
            if (fileType == 0) {
                try {
                    currentStream = FileInputStream(file)
                    // After the skip Glide reads from byte startOffset onward; the stream remains
                    // owned by the fetcher until cleanup.
                    currentStream?.skip(startOffset.toLong())
                    callback.onDataReady(currentStream)
                } catch (ex: Exception) {
                    try {
                        // A failed close is swallowed so that onLoadFailed receives the original
                        // exception.
                        currentStream?.close()
                        currentStream = null
                    } catch (ignore: Exception) {
                    }
                    callback.onLoadFailed(ex)
                }
            } else {
                var rawData: Bitmap? = null
                var tmpData: ByteArray? = null
                try {
                    currentStream = FileInputStream(file)
                    metaData = MediaMetadataRetriever()
                    // The retriever reads through this descriptor from startOffset, which is why
                    // the stream is closed only after release.
                    metaData.setDataSource(currentStream?.fd,startOffset.toLong(), file.length())
                    // A null frame leaves byteStream empty, so onDataReady receives a zero-length
                    // stream.
                    rawData = metaData.frameAtTime
                    metaData.release()
                    currentStream?.close()
                    currentStream = null
                    byteStream = ByteArrayOutputStream()
                    // Quality 50; recycle follows once the bytes have been copied, and the bitmap
                    // is not touched again.
                    rawData?.compress(Bitmap.CompressFormat.JPEG, 50, byteStream)
                    tmpData = byteStream?.toByteArray()
                    rawData?.recycle()
                    byteStream?.close()
                    byteStream = null
                    callback.onDataReady(ByteArrayInputStream(tmpData))
                } catch (ex: Exception) {
                    try {
                        byteStream?.close()
                        byteStream = null
                    } catch (ignore: Exception) {
                    }
                    try {
                        currentStream?.close()
                        currentStream = null
                    } catch (ignore: Exception) {
                    }
                    // metaData is null if FileInputStream itself threw, so release is skipped in
                    // that case.
                    metaData?.release()
                    callback.onLoadFailed(ex)
                }
            }
        }

        override fun cleanup() {
            // For type 0 this closes the very stream given to onDataReady, so it belongs only
            // after Glide has finished reading.
            if (fileType == 0) {
                try {
                    currentStream?.close()
                    currentStream= null
                } catch (ignore: Exception) {
                }
            } else {
                try {
                    byteStream?.close()
                    byteStream = null
                } catch (ignore: Exception) {
                }
                try {
                    currentStream?.close()
                    currentStream= null
                } catch (ignore: Exception) {
                }
            }
        }

        /**
         * Closes the same fields as cleanup; after a successful non-zero load they are already
         * null.
         */
        override fun cancel() {
            if (fileType == 0) {
                try {
                    currentStream?.close()
                    currentStream = null
                } catch (ignore: Exception) {
                }
            } else {
                try {
                    byteStream?.close()
                    byteStream = null
                } catch (ignore: Exception) {
                }
                try {
                    currentStream?.close()
                    currentStream = null
                } catch (ignore: Exception) {
                }
            }
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            // LOCAL tells Glide the bytes came from device storage, which it weighs in its
            // disk-cache decisions.
            return DataSource.LOCAL
        }
    }
}
