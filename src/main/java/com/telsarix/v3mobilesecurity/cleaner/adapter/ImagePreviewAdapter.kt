/*
 * Supplies full-size preview pages for the list that getBodiesFunc returns, calling it on every
 * count and bind. Each page loads the item's URI into a zoomable SubsamplingScaleImageView that
 * follows EXIF orientation, and shows the file size as a label. isFullScreen is read only when a
 * page is bound, so the label hides or shows only after a rebind. Tapping the image reports the
 * page position to itemTouchListener.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import app.cleaner.storage.TreeItem

/**
 * 이미지 미리보기 어댑터.
 */
class ImagePreviewAdapter(
    private val isFullScreen: () -> Boolean,
    private val getBodiesFunc: () -> List<TreeItem>,
    private val itemTouchListener: (Int) -> Unit
) : RecyclerView.Adapter<ImagePreviewAdapter.PreviewViewHolder>() {

    override fun getItemCount(): Int = getBodiesFunc().size

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val data = getBodiesFunc()[position] // 1. 데이터 캐싱
        holder.imageView.setImage(ImageSource.uri(data.data.imageUri)) // 2. 이미지 설정
        holder.imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF //3. 이미지 회전정보 설정
        holder.labelView.text =
            FileSizeFormatter.formatBytesWithUnit(data.data.fileSize) // 4. 라벨 텍스트 설정
        holder.labelView.visibility = if (isFullScreen()) View.GONE else View.VISIBLE // 5. 라벨 표시 설정
        // Passes the position captured at bind time, so the value stays the same until this page
        // is bound again.
        holder.setOnImageClick(listener = { // 6. 이미지 뷰 클릭 이벤트 설정
            itemTouchListener(position)
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.imagePreviewPage, parent, false)
        return PreviewViewHolder(view)
    }

    // 미리보기 페이지 뷰홀더
    class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SubsamplingScaleImageView = itemView.findViewById(R.id.previewImage) // 이미지 확대/축소 뷰
        var labelView: TextView = itemView.findViewById(R.id.fileSizeLabel) // 파일 용량 라벨
        fun setOnImageClick(listener: () -> Unit) {
            imageView.setOnClickListener { listener() }
        }
    }
}
