package ad.omid

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.naver.gfpsdk.AdImage

/**
 * Creates the image view that shows an image ad's image, and tells the listener how the image
 * loads: a placeholder while it is fetched, then the drawable, or the failure.
 */
interface ImageViewFactory {
    fun createImageView(context: Context, image: AdImage, renderListener: ImageRenderListener): ImageView

    interface ImageRenderListener {
        fun onImageLoaded(imageView: ImageView)

        fun onDrawableLoaded(imageView: ImageView, drawable: Drawable)

        fun onLoadFailed(imageView: ImageView, errorMessage: String)
    }
}
