/*
 * Draws the overlay for either the secure-screen or the blue-light mode from stored settings.
 * bindMenu leaves only that mode's image visible and routes to setBlueLight or setSecureScreen.
 * setSecureScreen sets both a center image and the full background. The background is a
 * user-supplied PNG from the app's private files loaded with Glide, or otherwise a drawable picked
 * by pattern code. setAlpha fades the whole layout.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ScreenImagesBinding
import app.renbero.prefs.BackgroundPattern
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings
import com.telsarix.v3mobilesecurity.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

class SecureScreenBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ScreenImagesBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindMenu(pref: SecureScreenSettings, renbeRoMenu: ScreenMode) {
        // Exactly one of the two images stays visible; the other is GONE, so it takes no space.
        binding.renbeRoImg.visibility = if (renbeRoMenu == ScreenMode.SecureScreen) View.VISIBLE else View.GONE
        binding.blueLightImg.visibility = if (renbeRoMenu == ScreenMode.BlueLight) View.VISIBLE else View.GONE

        when (renbeRoMenu) {
            ScreenMode.BlueLight -> setBlueLight(option = pref.blueLightPattern)
            ScreenMode.SecureScreen -> setSecureScreen(index = pref.backgroundPattern)
        }
    }

    /**
     * Takes tenths: a value of 7 gives alpha 0.7.
     */
    fun setAlpha(value: Int) {
        binding.root.alpha = value / 10f
    }

    @DrawableRes
    fun themeBackgroundRes(index: BackgroundPattern): Int = when (index.code) {
        0 -> R.drawable.renbeRoBgType0
        1 -> R.drawable.renbeRoBgType1
        2 -> R.drawable.renbeRoBgType2
        3 -> R.drawable.renbeRoBgType3
        else -> R.drawable.renbeRoBgDefault
    }
    
    fun setSecureScreen(index: BackgroundPattern) {
        setCenterImage(index)
        setThemeBgImage(index)
    }

    @DrawableRes
    private fun centerImageRes(index: BackgroundPattern): Int = when (index.code) {
        // Codes 0 and 1 return 0, meaning no drawable resource.
        0, 1 -> 0
        2 -> R.drawable.centerImageType2
        3 -> R.drawable.centerImageType3
        else -> R.drawable.centerImageDefault
    }

    private fun setCenterImage(backgroundPreference: BackgroundPattern) {
        // Black, White and Custom hide the center image; the three seasonal patterns show it.
        when (backgroundPreference) {
            BackgroundPattern.Black,
            BackgroundPattern.White,
            BackgroundPattern.Custom -> {
                binding.centerImg.visibility = View.GONE
            }
            BackgroundPattern.AhnJa,
            BackgroundPattern.Santa,
            BackgroundPattern.HappyNewYear -> {
                binding.centerImg.visibility = View.VISIBLE
                binding.centerImg.setImageResource(centerImageRes(backgroundPreference))
            }
        }
    }

    private fun setThemeBgImage(backgroundPreference: BackgroundPattern) {
        // Resolves the file in the app's private files directory. If Custom is chosen but the file
        // is missing, the else branch draws the theme drawable instead.
        val customBgFile = context.getFileStreamPath("v3mobileSecurityCustomRenbeRo.png")

        if (backgroundPreference == BackgroundPattern.Custom && customBgFile.exists()) {
            // Clearing the background keeps a previous theme drawable from showing around the
            // loaded image.
            binding.renbeRoImg.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.renbeRoImg.setBackgroundResource(0)

            Glide.with(context)
                .load(customBgFile)
                .skipMemoryCache(true)
                .override(700, 700)
                .signature(ObjectKey(context.getFileStreamPath("v3mobileSecurityCustomRenbeRo.png").lastModified().toString()))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // CENTER_INSIDE applies only while loading. Returning false lets Glide
                        // still put the drawable into the view itself.
                        binding.renbeRoImg.scaleType = ImageView.ScaleType.CENTER_CROP

                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Returning false keeps Glide's normal failure handling; the view keeps
                        // CENTER_INSIDE and no background.
                        return false
                    }
                }).into(binding.renbeRoImg)
        } else {
            // Cancels any pending custom load so it cannot land later over the theme. Nulling the
            // bitmap removes the old foreground image, which would otherwise cover the background
            // set below.
            Glide.with(context).clear(binding.renbeRoImg)
            binding.renbeRoImg.setImageBitmap(null)
            binding.renbeRoImg.scaleType = ImageView.ScaleType.FIT_CENTER

            binding.renbeRoImg.setBackgroundResource(themeBackgroundRes(backgroundPreference))
        }
    }

    fun setBlueLight(option: Int) {
        // The center image never shows in blue-light mode. An option outside 1–3 leaves
        // blueLightImg's previous color in place.
        binding.centerImg.visibility = View.GONE
        when (option) {
            1 -> binding.blueLightImg.setBackgroundResource(R.color.blueLightFilter1)
            2 -> binding.blueLightImg.setBackgroundResource(R.color.blueLightFilter2)
            3 -> binding.blueLightImg.setBackgroundResource(R.color.blueLightFilter3)
        }
    }
}
