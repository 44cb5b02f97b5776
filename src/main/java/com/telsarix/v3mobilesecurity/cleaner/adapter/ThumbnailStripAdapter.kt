package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import app.brirenor.DensityConverter
import com.bumptech.glide.Glide
import app.cleaner.storage.TreeItem

/**
 * 하단 썸네일 선택 리스트용 어댑터
 * - 항목 구성: [spacer] [썸네일] [spacer]
 * - 선택 상태와 현재 위치를 함께 표현.
 */
class ThumbnailStripAdapter(
    private val getBodiesFunc: () -> List<TreeItem>,
    private val getPositionFunc: () -> Int,
    private val itemTouchListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The two extra slots are the leading and trailing spacers, so an empty list still gives 2
        // items.
        return getBodiesFunc().size + 2 // spacer 포함
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        // The first and last positions are spacers; with an empty list these are positions 0 and
        // 1.
        0, getBodiesFunc().size + 1 -> 0 // spacer ViewHolder 타입 Id
        else -> 1 // thumbnail ViewHolder 타입 Id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ThumbnailViewHolder -> {
                // 양 끝 spacer는 제네릭 리스트에 포함되지 않으므로 실제 데이터 인덱스는 (position - 1)
                if (position == 0 || position == getBodiesFunc().size + 1) return
                // Adapter position 1 maps to list index 0, e.g. position 3 binds list item 2, and
                // the same index goes to the touch listener.
                holder.bindThumbnail(getBodiesFunc()[position - 1], position - 1) {
                    itemTouchListener(position - 1)
                }
            }

            is SpacerViewHolder -> {
                // Spacer width comes from the full display width, not from the RecyclerView's own
                // width.
                val width= holder.itemView.context.resources.displayMetrics.widthPixels
                holder.setSpacerWidth(width)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            SpacerViewHolder(inflater.inflate(R.layout.thumbnailSpacer, parent, false))
        } else {
            ThumbnailViewHolder(
                inflater.inflate(R.layout.thumbnailStripItem, parent, false),
                getPositionFunc
            )
        }
    }

    /** 스트립 양 끝 spacer UI로 시작/끝이 화면 중앙에 오도록 함. */
    class SpacerViewHolder(
        private val innerView: View
    ) : RecyclerView.ViewHolder(innerView) {
        /**
         *  스크롤 끝 항목도 화면 중앙에 위치하게 만드는 중앙 여백 설정 메서드
         *
         * [innerView] 내부의 타겟 View[R.id.stripThumbnail]를 찾아
         * 화면 기준 폭([parentWidth])에 맞춰 '아래와 같이 `폭 조정`'함.
         * ---
         *  * 폭 계산 수식:
         * ```
         * 대상View 폭 = (전체 폭 - 34dp) / 2
         * ```
         *
         * @param parentWidth 화면 기준 전체 가용 폭(px)
         */
        fun setSpacerWidth(parentWidth: Int) {
            val dp34toPx = DensityConverter.dpToPx(
                innerView.context, 34f
            )
            val thumb = innerView.findViewById<View>(R.id.stripThumbnail)
            thumb.layoutParams.apply {
                // Example: 1080 px width and 34dp = 102 px at density 3 give (1080 - 102) / 2 =
                // 489 px. toInt() drops the fraction.
                width = ((parentWidth - dp34toPx) / 2).toInt()
            }
            // Assigning layoutParams again requests a layout so the new width takes effect.
            thumb.layoutParams = thumb.layoutParams // 변경 적용
        }
    }

    /** 스트립 썸네일 UI로 선택 상태, 현재 포지션 표시. */
    class ThumbnailViewHolder(
        private val innerView: View,
        private val currentPosition: () -> Int
    ) : RecyclerView.ViewHolder(innerView) {
        fun bindThumbnail(data: TreeItem, position: Int, listener: () -> Unit) {
            val iv = innerView.findViewById<ImageView>(
                R.id.stripThumbnail
            )
            val overlay = innerView.findViewById<ConstraintLayout>(R.id.selectionOverlay)
            val indicator = innerView.findViewById<View>(R.id.currentIndicator)
            // The overlay marks selected items.
            overlay.visibility = if (data.isSelected) View.VISIBLE else View.GONE
            // The indicator compares against the current position only at bind time, so a position
            // change shows only after a rebind.
            indicator.visibility = if (position == currentPosition()) View.VISIBLE else View.GONE
            // 썸네일 마다 클릭 이벤트
            iv.setOnClickListener {
                listener()
            }
            Glide.with(innerView.context)
                .load(data.data.imageUri)
                .into(iv)
        }
    }
}
