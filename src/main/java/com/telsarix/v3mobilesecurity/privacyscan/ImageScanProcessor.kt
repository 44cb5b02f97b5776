/*
 * Extracts Korean text from an image file with the on-device ML Kit recognizer. All three public
 * methods share one recognizer client. checkAndInstallModule asks Play services whether the
 * recognizer's module is present and requests a download if it is not. recognizeText decodes the
 * file through Glide into a bitmap with a 320 by 320 target size on the IO dispatcher, then runs
 * recognition on the Default dispatcher. close releases the shared client.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class ImageScanProcessor {

    /**
     * One client per instance, held until close; after close, recognizeText should not be called
     * on this instance.
     */
    private val ocrClient = //한국어
        TextRecognition.getClient(
            KoreanTextRecognizerOptions.Builder().build()
        )

    /**
     * Returns at once, because the check and the install run as Play services tasks. A null
     * context does nothing. A failed check is only logged, and the result of installModules is not
     * observed.
     */
    fun checkAndInstallModule(context: Context?) {
        if (context == null) return
        val moduleInstallClient = ModuleInstall.getClient(context)
        val task = moduleInstallClient.areModulesAvailable(ocrClient)
        task.addOnSuccessListener { response ->
            VmdLogger.debug {
                "ImageScanProcessor, checkAndInstallModule areModulesAvailable, " +
                        "areModulesAvailable: ${response.areModulesAvailable()}"
            }
            // 모듈이 설치되어 있지 않음 = 모듈 설치 진행
            if (!response.areModulesAvailable()) { // 모듈 설치
                val moduleInstallRequest: ModuleInstallRequest
                ModuleInstallRequest.newBuilder().addApi(ocrClient).build()
                    .also { moduleInstallRequest = it }

                moduleInstallClient.installModules(moduleInstallRequest)
            }
        }
            .addOnFailureListener { e ->
                VmdLogger.debug {
                    "ImageScanProcessor, checkAndInstallModule areModulesAvailable, failure: $e"
                }
            }

    }

    fun close(){
        ocrClient.close()
    }

    /**
     * Gives null for a null or undecodable file. Exceptions from process and await are not caught
     * here and reach the caller.
     */
    suspend fun recognizeText(context: Context, file: File?): String? {
        return withContext(Dispatchers.Default) {
            val image = decodeOrientedBitmap(context, file) ?: return@withContext null
            val result =
                ocrClient.process(InputImage.fromBitmap(image, 0)).await()
            result?.text
        }
    }

    /**
     * Any exception, whether from reading EXIF or from the Glide decode, yields null instead of
     * propagating. Calling get blocks until the decode finishes, which is why the call is moved
     * onto the IO dispatcher.
     */
    private suspend fun decodeOrientedBitmap(context: Context, file: File?): Bitmap? {
        if (file == null) return null
        try {
            val exifInterface = ExifInterface(file)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            return withContext(Dispatchers.IO) {
                Glide.with(context)
                    .asBitmap()
                    // Glide already applies the EXIF orientation while decoding from a file.
                    .transform(OrientationTransformation(ExifInterface.ORIENTATION_NORMAL))
                    .load(file)
                    .submit(320, 320)
                    .get()
            }
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Maps an EXIF orientation constant to a rotation or mirror matrix. Unlisted values, including
     * the default 0, give an identity matrix and an unchanged copy.
     */
    private class OrientationTransformation(val orientation: Int = 0) : BitmapTransformation() {
        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            val matrix = Matrix()
            when (orientation) {
                // createBitmap shifts the rotated content back into view, so a 320 by 240 bitmap
                // turned 90 degrees becomes 240 by 320.
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> matrix.postRotate(0f)
            }
            // With filter set to true, pixels are smoothed when the matrix rotates or scales them.
            return Bitmap.createBitmap(
                toTransform,
                0,
                0,
                toTransform.width,
                toTransform.height,
                matrix,
                true
            )
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {

        }
    }
}
