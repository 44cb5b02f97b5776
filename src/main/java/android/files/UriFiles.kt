package android.files

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Copy all bytes from an input stream into the output stream.
 */
private fun copyStream(source: InputStream, sink: OutputStream) {
    val buffer: ByteArray = ByteArray(8192)
    var read: Int = source.read(buffer)

    // Copying stops once read returns -1 at end of stream, or returns 0.
    while (read > 0) {
        sink.write(buffer, 0, read)
        read = source.read(buffer)
    }
}

/**
 * Resolve the file extension for a content or file URI.
 */
private fun resolveExtension(context: Context, uri: Uri): String? {
    // Content URIs take their extension from the resolver's MIME type; other URIs take it from the
    // file name in their path.
    return if (uri.scheme == "content") {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
    } else {
        val filePath = uri.path
        filePath?.let { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString()) }
    }
}

/**
 * Create a temporary file with the contents of the provided URI.
 */
private fun copyToCache(context: Context, uri: Uri, date: Boolean): File {
    val extension: String = resolveExtension(context, uri) ?: ""
    val timestamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // With date false the name is fixed, for example temp_file_.png. A later call then reuses that
    // file, and FileOutputStream truncates it before writing.
    val datePart: String = timestamp.takeIf { date } ?: ""
    val tempFile: File = File(context.cacheDir, "temp_file_$datePart.$extension")
    tempFile.createNewFile()

    var output: FileOutputStream? = null
    var input: InputStream? = null

    return try {
        output = FileOutputStream(tempFile)
        input = context.contentResolver.openInputStream(uri)
        input?.let { copyStream(it, output) }
        output.flush()
        tempFile
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    } finally {
        input?.close()
        output?.close()
    }
}

fun getFilePath(context: Context, uri: Uri, date: Boolean): String {
    val path: String? = uri.path

    return if (path != null && path.contains("file://")) {
        uri.path!!
    } else {
        val copied: File = copyToCache(context, uri, date)
        copied.path
    }
}
