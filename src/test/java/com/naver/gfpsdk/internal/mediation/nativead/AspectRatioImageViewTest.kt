package com.naver.gfpsdk.internal.mediation.nativead

import ad.omid.ImageViewFactory
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.naver.gfpsdk.AdImage
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AspectRatioImageViewTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /** Records what the image view reports, and shows the drawable as an image ad does. */
    private class Events : ImageViewFactory.ImageRenderListener {
        val seen = mutableListOf<String>()
        override fun onImageLoaded(imageView: ImageView) { seen += "placeholder" }
        override fun onDrawableLoaded(imageView: ImageView, drawable: Drawable) {
            seen += "drawable"
            imageView.setImageDrawable(drawable)
        }
        override fun onLoadFailed(imageView: ImageView, errorMessage: String) { seen += "failed" }
    }

    /**
     * The image ad's view gets a loaded image at once and, with no fixed height, takes the height
     * the image's shape gives its width.
     */
    @Test
    fun loadedImageShowsAtItsAspectRatio() {
        val drawable = BitmapDrawable(context.resources, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        val events = Events()

        val view = AspectRatioImageView.NdaImageViewFactory()
            .createImageView(context, AdImage(drawable, Uri.EMPTY, 1.0, 40, 20), events)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
        )

        assertEquals(listOf("drawable"), events.seen)
        assertSame(drawable, view.drawable)
        assertEquals(300, view.measuredWidth)
        assertEquals(150, view.measuredHeight)
    }

    /** An image not loaded yet shows the placeholder, then fetches it; a fetch that fails is reported. */
    @Test
    fun missingImageShowsThePlaceholderThenReportsTheFailure() {
        val events = Events()
        val missing = Uri.fromFile(File(context.cacheDir, "no-such-image.png"))

        AspectRatioImageView.NdaImageViewFactory().createImageView(context, AdImage(null, missing, 1.0, 40, 20), events)
        idleUntil { events.seen.size == 2 }

        assertEquals(listOf("placeholder", "failed"), events.seen)
    }
}
