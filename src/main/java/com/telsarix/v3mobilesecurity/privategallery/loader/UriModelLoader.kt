/*
 * Supplies Glide with an InputStream for a gallery model that has a pgOriUri, reading through the
 * app's ContentResolver instead of a file path. UriFetcher fixes the URI string and byte offset
 * from the pin code at construction, and loadData opens that URI as a FileInputStream. Type 0
 * passes the opened stream on past the offset. Other types hand its file descriptor to
 * MediaMetadataRetriever and deliver one frame as JPEG bytes. Stream fields are shared with
 * cleanup and cancel, which close whatever remains open.
 */
package com.telsarix.v3mobilesecurity.privategallery.loader

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import model2.PGalleryModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream

class UriModelLoader : ModelLoader<PGalleryModel, InputStream>{
    override fun buildLoadData(
        model: PGalleryModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The cache key is the model alone, so equal models reuse a cached result whatever size is
        // requested.
        return ModelLoader.LoadData(ObjectKey(model), UriFetcher(model))
    }

    override fun handles(model: PGalleryModel): Boolean {
        // The complement of PathFileModelLoader.handles: only models with a non-null pgOriUri
        // reach this loader.
        return model.pgOriUri != null
    }

    private class UriFetcher(pgData: PGalleryModel) : DataFetcher<InputStream> {
        private var currentStream: FileInputStream? = null
        private var byteStream: ByteArrayOutputStream? = null
        private val fileType: Int = pgData.fileType
        private var startOffset = 0
        private val uri: String?

        init {
            // Data of a file with a pin code starts after as many bytes as the pin code is long
            if (pgData.pinCode.isNullOrEmpty()) {
                startOffset = 0
                // Without a pin the URI comes from extra, not pgOriUri, even though handles
                // only checks pgOriUri.
                uri = pgData.extra
            } else {
                // A pin code of length 6 gives startOffset 6, so the first six bytes of the
                // content are skipped.
                startOffset = pgData.pinCode?.length ?: 0
                uri = pgData.pgOriUri
            }
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            // The resolver comes from the context returned by V3MobileSecurityApp.getApp(), not
            // from the request, so no caller context is needed.
            val context = V3MobileSecurityApp.getApp()
            val resolver: ContentResolver = context.contentResolver
            // Type 0 is streamed as is; other types are turned into a JPEG frame
            if (fileType == 0) {
                try {
                    // The cast is needed to reach the file descriptor later; a provider that
                    // returns some other stream type, or null, makes the cast throw, and the load
                    // ends in onLoadFailed.
                    currentStream = resolver.openInputStream(Uri.parse(uri)) as FileInputStream
                    // Glide reads from this same stream after onDataReady, so it is left open for
                    // cleanup to close.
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
                var metaData: MediaMetadataRetriever? = null
                var rawData: Bitmap? = null
                var tmpData: ByteArray? = null
                try {
                    val documentFile = DocumentFile.fromSingleUri(context, Uri.parse(uri))
                    // When documentFile is null the length passed on equals startOffset; otherwise
                    // it is whatever DocumentFile.length reports for the URI.
                    var fileSize: Long = startOffset.toLong()
                    if (documentFile != null) {
                        fileSize = documentFile.length()
                    }
                    // The URI is opened a second time here, apart from the DocumentFile query, and
                    // this stream supplies the descriptor for the retriever.
                    currentStream = resolver.openInputStream(Uri.parse(uri)) as FileInputStream
                    metaData = MediaMetadataRetriever()
                    // The retriever reads from offset startOffset through the open descriptor, so
                    // currentStream is closed only after release.
                    metaData.setDataSource(currentStream?.fd, startOffset.toLong(), fileSize)
                    // If no frame is returned, compress does nothing and an empty
                    // ByteArrayInputStream is delivered.
                    rawData = metaData.frameAtTime
                    metaData.release()
                    currentStream?.close()
                    currentStream = null
                    byteStream = ByteArrayOutputStream()
                    // JPEG at quality 50; recycle follows once toByteArray has copied the pixels
                    // out, so rawData is unusable afterwards.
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
                    // metaData stays null if the failure came before the retriever was created,
                    // which skips the release.
                    metaData?.release()
                    callback.onLoadFailed(ex)
                }
            }
        }

        /**
         * After a successful non-zero load both fields are already null, so only an unfinished
         * loadData leaves anything here to close.
         */
        override fun cleanup() {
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

        /**
         * Closes the same two fields as cleanup, byteStream first and then currentStream.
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
            // Reported as LOCAL even though the bytes come through a content URI; Glide uses this
            // in its disk-cache choices.
            return DataSource.LOCAL
        }
    }
}
