/*
 * Lets the user crop an image file and save the result as the custom background of the secure
 * screen. createIntent passes the file path as an extra, and onCreate loads that file into the
 * crop view asynchronously. The radio buttons change the crop frame. Save writes the cropped image
 * to the app's private file, and the completion listener then records the Custom background
 * pattern and finishes with RESULT_FINISH_SCREEN. Every other way out leaves the RESULT_RETRY set
 * in onCreate. finishCalled separates leaving through finish from being stopped by something else.
 */
package com.telsarix.v3mobilesecurity.renbero.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.renbero.prefs.BackgroundPattern
import app.renbero.prefs.SecureScreenSettings
import app.ui.binding.CropBinding
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.canhub.cropper.CropImageView
import java.io.File

@TrackedScreen(name = "SECR_BLIN_GALL(사진 편집)")
class SecureScreenImageCropActivity : BaseActivity() {

    companion object {
        const val INTENT_IMAGE_PATH_KEY = "sec_screen_intent_image_path_key"

        fun createIntent(context: Context, path: String): Intent {
            val i = Intent(context, SecureScreenImageCropActivity::class.java)
            i.putExtra(INTENT_IMAGE_PATH_KEY, path)
            // Restricts the intent to this app's own package.
            i.setPackage(context.packageName)
            return i
        }
    }

    private lateinit var binding: CropBinding

    /**
     * Set only by the finish override, and read by onStop.
     */
    private var finishCalled = false

    override fun finish() {
        finishCalled = true
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        binding.cropImageView.isAutoZoomEnabled = true
        binding.cropImageView.scaleType = CropImageView.ScaleType.CENTER_INSIDE
        binding.cropImageView.guidelines = CropImageView.Guidelines.OFF
        binding.cropImageView.isShowProgressBar = false
        // Only a successful crop goes on. After a failed crop the progress bar stays visible and
        // the activity stays open.
        binding.cropImageView.setOnCropImageCompleteListener { _, result ->
            if (result.isSuccessful) {
                onCropComplete()
            }
        }

        binding.customRadio.setOnClickListener {
            onSquareClick()
        }
        binding.portraitRadio.setOnClickListener {
            onPortraitClick()
        }
        binding.landscapeRadio.setOnClickListener {
            onLandscapeClick()
        }
        binding.actionButton.setOnClickListener {
            onSaveClick()
        }
        binding.closeButton.setOnClickListener {
            onCancelClick()
        }

        // Set before any user action, so closing, going back or being stopped all return
        // RESULT_RETRY unless a crop completes.
        setResult(SecureLoadImageGridActivity.RESULT_RETRY)

        // When the extra is absent, no image is loaded and the crop view stays empty.
        val imagePath = intent.getStringExtra(INTENT_IMAGE_PATH_KEY) ?: ""
        if (imagePath == "") return

        binding.cropImageView.setImageUriAsync(Uri.fromFile(File(imagePath)))
    }

    override fun onStop() {
        super.onStop()

        // A stop that did not come from finish, such as another screen covering this one, sends
        // the "sec_screen_exit" broadcast and closes this screen. Passing the permission limits
        // delivery to receivers that hold it.
        if (finishCalled) return

        val intent = Intent("sec_screen_exit")
        sendBroadcast(intent, "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION")
        finish()
    }

    private fun onSquareClick() {
        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.clearAspectRatio()
    }

    private fun onPortraitClick() {
        // Fixing the ratio locks the frame to 3 wide by 4 high while the user resizes it.
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setAspectRatio(3, 4)
    }

    private fun onLandscapeClick() {
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setAspectRatio(4, 3)
    }

    private fun onSaveClick() {
        binding.progressBar.visibility = View.VISIBLE

        // getFileStreamPath resolves the name inside the app's private files directory. The java
        // URI is converted to an Android Uri for the output.
        val uri = getFileStreamPath("v3mobileSecurityCustomRenbeRo.png").toURI()
        // Crop result is written to the app's private file as JPEG
        binding.cropImageView.croppedImageAsync(
            Bitmap.CompressFormat.JPEG,
            70,
            0,
            0,
            CropImageView.RequestSizeOptions.RESIZE_INSIDE,
            Uri.parse(uri.toString())
        )
    }

    private fun onCancelClick() {
        finish()
    }

    private fun onCropComplete() {
        // Stores Custom as the background pattern, so the saved file is used as the secure screen
        // background.
        val settings = SecureScreenSettings(this)
        settings.backgroundPattern = BackgroundPattern.Custom

        binding.progressBar.visibility = View.INVISIBLE

        // Replaces the RESULT_RETRY default set in onCreate.
        setResult(SecureLoadImageGridActivity.RESULT_FINISH_SCREEN)
        finish()
    }
}
