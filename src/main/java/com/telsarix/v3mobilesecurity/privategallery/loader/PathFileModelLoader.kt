/*
 * Supplies Glide with an InputStream for a gallery model that has no pgOriUri, reading the model's
 * bytes from a file path. buildLoadData keys each load by the model and gives it to
 * PathFileFetcher, which fixes the path and byte offset from the pin code when constructed.
 * loadData then either passes on the opened file past that offset, or extracts one frame with
 * MediaMetadataRetriever and passes it on as JPEG bytes. Open streams are kept in fields so that
 * cleanup and cancel can close whatever loadData left open.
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

class PathFileModelLoader : ModelLoader<PGalleryModel, InputStream> {
    override fun buildLoadData(
        model: PGalleryModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // ObjectKey compares by the model's equals and hashCode, so equal models share cache
        // entries; width, height and options play no part in the key or in what is read.
        return ModelLoader.LoadData(ObjectKey(model), PathFileFetcher(model))
    }
    /**
     * Accepts only models whose pgOriUri is null, the exact opposite of UriModelLoader.handles, so
     * each model is claimed by one of the two.
     */
    override fun handles(model: PGalleryModel): Boolean {
        return model.pgOriUri == null
    }

    private class PathFileFetcher(pgData: PGalleryModel) : DataFetcher<InputStream> {
        private var currentStream: FileInputStream? = null
        private var byteStream: ByteArrayOutputStream? = null
        private val fileType: Int = pgData.fileType
        private var startOffset = 0
        private val file: File

        init {
            // Data of a file with a pin code starts after as many bytes as the pin code is long
            if (pgData.pinCode.isNullOrEmpty()) {
                startOffset = 0
                file = File(pgData.oriPath ?: "")
            } else {
                // For pin code "1234" startOffset is 4, and the file comes from pgOriPath instead
                // of oriPath.
                startOffset = pgData.pinCode?.length ?: 0
                file = File(pgData.pgOriPath ?: "")
            }
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            var metaData: MediaMetadataRetriever? = null
            // Type 0 is streamed as is; other types are turned into a JPEG frame
            if (fileType == 0) {
                try {
                    currentStream = FileInputStream(file)
                    // The stream stays open after onDataReady; the fetcher still owns it, and
                    // cleanup or cancel closes it.
                    currentStream?.skip(startOffset.toLong())
                    callback.onDataReady(currentStream)
                } catch (ex: Exception) {
                    try {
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
                    // The retriever reads through this stream's file descriptor starting at
                    // startOffset, so the stream must stay open until the frame is taken and the
                    // retriever released.
                    metaData.setDataSource(currentStream?.fd,startOffset.toLong(), file.length())
                    // A null frame skips compress, and the callback then receives an empty stream
                    // rather than a failure.
                    rawData = metaData.frameAtTime
                    metaData.release()
                    currentStream?.close()
                    currentStream = null
                    byteStream = ByteArrayOutputStream()
                    // Quality 50 on the 0 to 100 scale; the bitmap is recycled as soon as its
                    // bytes are copied out.
                    rawData?.compress(Bitmap.CompressFormat.JPEG, 50, byteStream)
                    tmpData = byteStream?.toByteArray()
                    rawData?.recycle()
                    byteStream?.close()
                    byteStream = null
                    // Both fields are null by now, so after a successful load of this type cleanup
                    // finds nothing to close.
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
                    // metaData is still null when opening the file failed, so no release happens
                    // in that case.
                    metaData?.release()
                    callback.onLoadFailed(ex)
                }
            }
        }

        /**
         * For type 0 the stream closed here is the one handed to onDataReady, so it must not be
         * closed before Glide has finished reading.
         */
        override fun cleanup() {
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

        /**
         * LOCAL marks the bytes as coming from the device, which Glide uses in its disk-cache
         * decisions.
         */
        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }
    }
}
