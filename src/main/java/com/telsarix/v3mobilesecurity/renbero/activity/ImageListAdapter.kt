/*
 * Shows image files from a list of paths as thumbnails and lets the user pick one, keeping a
 * single selection and reporting the chosen path to a listener. onCreateViewHolder makes the
 * adapter itself the click listener of every row. onBindViewHolder stores the row's position in
 * the row's tag, loads the thumbnail with Glide and shows or hides the selection mark. onClick
 * reads that tag back, redraws the old and new selected rows, and calls the listener. setListener
 * must be called before the first click, because onClick dereferences the listener with !!.
 */
package com.telsarix.v3mobilesecurity.renbero.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.renbero.utils.ScreenSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

class ImageListAdapter(
    context: Context,
    private val paths: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Looks up the thumbnail, the selection mark and the clickable row layout once for each
     * inflated row.
     */
    private class ImageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnail: ImageView = v.findViewById(R.id.uk)
        val selectedMark: ImageView = v.findViewById(R.id.wk)
        val itemLayout: ConstraintLayout = v.findViewById(R.id.vk)
    }

    private var listener: ImageSelectListener? = null
    /**
     * -1 until the first click, so that no row shows the mark at first.
     */
    private var selectedPosition = -1

    /**
     * Built once and shared by every bind. The override size is the screen width divided by 6, so
     * a 1080 px wide screen gives 180, and each thumbnail is decoded at that size. With no disk
     * cache, each bind decodes the file again.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .centerCrop()
        .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.i2)))
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(R.drawable.h1)
        .override(ScreenSize.getScreenSize(context).x / 3 / 2)

    fun setListener(imageSelectListener: ImageSelectListener?) {
        listener = imageSelectListener
    }

    override fun getItemCount(): Int {
        return paths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ImageViewHolder
        // Rewritten on every bind, so a recycled row reports its current position when onClick
        // reads the tag.
        vh.itemLayout.tag = position
        val imagePath = paths[position]
        Glide.with(holder.itemView.context)
                .load(File(imagePath))
                .apply(requestOptions)
                .into(vh.thumbnail)
        // Both branches are needed because a recycled row keeps the mark's visibility from its
        // previous binding.
        if (selectedPosition == position) {
            vh.selectedMark.visibility = View.VISIBLE
        } else {
            vh.selectedMark.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        val position = v.tag as Int
        // Refreshes the previously selected row so its mark is hidden, then the new row so its
        // mark is shown. Clicking the selected row again refreshes the same row twice, and it
        // stays selected.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
        listener!!.onImageSelected(paths[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.C3, parent, false)
        val holder = ImageViewHolder(v)
        // One listener serves every row and tells rows apart by their tag.
        holder.itemLayout.setOnClickListener(this)
        return holder
    }
}
