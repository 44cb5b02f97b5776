/*
 * Shows a list of scanned images, each in a zoomable tiled image view. The list is read through
 * the getImageList lambda on every count and bind, so it always matches the caller's current data.
 * Each holder's bind sets the view's orientation, either from the item or from a MediaStore lookup
 * by file path. It then registers a load listener and hands the file path to the view. If the view
 * cannot decode the file, Glide decodes it to a bitmap, and ImageBitmapTarget pushes that bitmap,
 * or a placeholder on failure, back into the same view. Any tap on any image calls clickCallback
 * with no position.
 */
package com.telsarix.v3mobilesecurity.privacyscan.adapter

import app.ui.binding.ScanItemImageBinding

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import media.scan.SimpleScanData

class ImageListAdapter(
    val context: Context,
    private val getImageList: () -> List<SimpleScanData>,
    private val clickCallback: () -> Unit
) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    /**
     * The click listener is set once per created holder, so every row, recycled or not, routes
     * taps to onItemClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ScanItemImageBinding.inflateWithParent(inflater, parent, false)

        binding.scanItemMainImage.setOnClickListener(::onItemClick)

        return ImageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return getImageList().size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(getImageList()[position])
    }

    private fun onItemClick(view: View) {
        clickCallback()
    }

    class ImageViewHolder(
        val binding: ScanItemImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SimpleScanData) {
            binding.scanItemMainImage.apply {
                // A negative orientation means none was stored, so it is looked up in
                // MediaStore by path.
                orientation = if (item.orientation >= 0) {
                    item.orientation
                } else {
                    // getOrientationFromGallery returns 0 when nothing matches, so an image with
                    // no stored orientation and no MediaStore row is shown unrotated.
                    getOrientationFromGallery(binding.root.context, item.path)
                }

                setMinimumTileDpi(120)
                maxScale = 10F

                // The listener is registered before setImage at the end of this block, so a decode
                // failure of this load reaches onImageLoadError.
                setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
                    override fun onImageLoaded() {

                    }

                    override fun onPreviewLoadError(e: Exception?) {
                    }

                    override fun onImageLoadError(e: Exception?) {
                        // The same placeholder is given as Glide's error drawable, and if the
                        // request still fails, ImageBitmapTarget.onLoadFailed puts that
                        // placeholder resource into the view.
                        Glide.with(binding.scanItemMainImage.context)
                            .asBitmap()
                            .load(item.path)
                            .apply(
                                RequestOptions().dontAnimate()
                                .error(R.drawable.placeholderImage))
                            .into(ImageBitmapTarget(this@ImageViewHolder))
                    }

                    override fun onReady() {

                    }

                    override fun onTileLoadError(e: Exception?) {

                    }

                    override fun onPreviewReleased() {

                    }
                })

                setImage(ImageSource.uri(item.path))
            }

        }

        /**
         * Holds the view holder rather than the view, so the result goes into whatever image view
         * the holder's binding has when the load finishes.
         */
        private class ImageBitmapTarget(
            private val holder: ImageViewHolder
        ) : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                holder.binding.scanItemMainImage.setImage(ImageSource.bitmap(resource))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)

                holder.binding.scanItemMainImage.setImage(ImageSource.resource(R.drawable.placeholderImage))
            }
        }

        /**
         * Matches rows in the external files table whose media type is image and whose DATA column
         * equals imagePath exactly.
         */
        private fun getOrientationFromGallery(context: Context, imagePath: String): Int {
            val contentUri: Uri = MediaStore.Files.getContentUri("external")
            val columns = arrayOf(MediaStore.Images.Media.ORIENTATION)

            val selection: String = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE +
                    "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ") AND " + MediaStore.Files.FileColumns.DATA + "=?"
            val selectionArgs = arrayOf(imagePath)

            // A null cursor from the resolver gives 0.
            val imageCursor = context.contentResolver.query(
                contentUri,
                columns,
                selection,
                selectionArgs,
                null
            )
                ?: return 0

            if (imageCursor.count == 0) {
                VmdLogger.logger.d { "이미지 경로를 통해 이미지를 찾지 못했으므로 회전방향을 0 으로 반환합니다" }
                imageCursor.close()
                return 0
            }

            // 가장 먼저 발견한 이미지의 회전 값을 반환
            imageCursor.moveToFirst()
            // Only the first row is read, and no sort order is passed. If two rows shared the
            // path, with orientations 90 and 0, the result is whichever one the resolver returns
            // first.
            val returnValue: Int =
                imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
            imageCursor.close()
            return returnValue
        }
    }
}
