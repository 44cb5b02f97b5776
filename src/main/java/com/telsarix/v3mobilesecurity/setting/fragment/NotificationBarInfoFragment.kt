/*
 * Shows the notification bar guide as a three-section accordion in a RecyclerView, where each
 * section is a header row followed by one content row while that section is open.
 * NotificationBarAdapter keeps one open flag per section. Its row count, view types, section
 * lookup and toggle notifications are all derived from those flags, so row positions shift as
 * sections open and close. Tapping a header flips its flag, notifies the rows involved, and the
 * rebind reads the new flags. AlarmInfoChildData carries up to three strings and an image id,
 * which ChildViewHolder lays out differently for each section.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import app.ui.binding.ArrowTitleBinding
import app.ui.binding.ContentsItemBinding

// 알림 바 안내 항목을 펼치고 접는 화면
@TrackedScreen(name = "20_02_01 SET_NOTIBAR_INFO")
class NotificationBarInfoFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reports this fragment to ScreenTracker on attach, before any view is created; the class
        // carries its screen name in the TrackedScreen annotation.
        ScreenTracker.trackFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_notibar_info, container, false)
        //프래그먼트에서는 타이틀이 안뜨게한다

        val actionBar = activity?.actionBar

        // A null activity or platform action bar simply skips clearing the title.
        actionBar?.run {
            title = ""
        }

        val recyclerView = rootView.findViewById(R.id.notibar_info_list) as RecyclerView
        // A new adapter is built on every view creation, so the open state resets to its defaults
        // (first section open, the others closed) whenever the view is recreated.
        val adapter = NotificationBarAdapter()

        recyclerView.adapter = adapter

        return rootView
    }

    /**
     * Row order is always header 0, content 0 if primaryEnabled, header 1, content 1 if
     * secondaryEnabled, header 2, content 2 if expanded. getItemCount, getItemViewType,
     * getSectionIndex and toggleItem each encode this same order, so changing it means updating
     * all four together.
     */
    class NotificationBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Open state of section 0; it starts open, so the list first shows four rows.
         */
        private var primaryEnabled = true

        /**
         * Open state of section 1; it starts closed.
         */
        private var secondaryEnabled = false

        /**
         * Open state of section 2, the last section; it starts closed.
         */
        private var expanded = false

        // 위치가 속한 항목(0, 1, 2)을 구한다
        private fun getSectionIndex(position: Int): Int {
            // Maps a row, header or content, to its section. Example with only section 1 open: the
            // rows are header 0, header 1, content 1, header 2, so position 2 gives 1 and position
            // 3 gives 2.
            return when (position) {
                0 -> 0
                1 -> if (primaryEnabled) 0 else 1
                2 -> if (!primaryEnabled && !secondaryEnabled) 2 else 1
                3 -> if (primaryEnabled && secondaryEnabled) 1 else 2
                else -> 2
            }
        }

        // 0: 헤더, 1: 내용
        override fun getItemViewType(position: Int): Int {
            // Uses the same row order, reduced to header (0) or content (1). Position 3 is content
            // only when both flags match. With both open it is content 1; with both closed it can
            // only be content 2. With exactly one open it is header 2. Position 5 and beyond occur
            // only with all three open and are content 2.
            return when (position) {
                0 -> 0
                1 -> if (primaryEnabled) 1 else 0
                2 -> if (!primaryEnabled && secondaryEnabled) 1 else 0
                3 -> if (primaryEnabled == secondaryEnabled) 1 else 0
                4 -> if (primaryEnabled && secondaryEnabled) 0 else 1
                else -> 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val layoutInflater = LayoutInflater.from(parent.context)

            // View type 0 gets a header row and any other value gets a content row.
            return when (viewType) {
                0 -> HeaderViewHolder(
                    ArrowTitleBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
                else -> ChildViewHolder(ContentsItemBinding.inflate(layoutInflater, parent, false))
            }
        }

        override fun getItemCount(): Int {
            // Three headers plus one row per open section. Example: sections 0 and 2 open and
            // section 1 closed gives 4 + 0 + 1 = 5.
            var numberOfItems = 0

            numberOfItems += if (primaryEnabled) 4 else 3
            if (secondaryEnabled) {
                numberOfItems++
            }

            numberOfItems = if (expanded) {
                numberOfItems + 1
            } else {
                numberOfItems
            }

            return numberOfItems
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // viewType here holds the section index (0..2) from getSectionIndex; whether the row
            // is a header or content is decided by the holder's class below.
            val viewType = getSectionIndex(position)

            val context = holder.itemView.context

            if (holder is HeaderViewHolder) {
                val title = when (viewType) {
                    0 -> context.getString(R.string.notibar_section_title1)
                    1 -> context.getString(R.string.notibar_section_title2)
                    2 -> context.getString(R.string.notibar_section_title3)
                    else -> context.getString(R.string.notibar_section_title3)
                }

                // The arrow state passed in is the open flag of this header's own section.
                holder.bindHeader(
                    when (viewType) {
                        0 -> primaryEnabled
                        1 -> secondaryEnabled
                        else -> expanded
                    },
                    title
                ) {
                    // The lambda captures the section index rather than the position, so it still
                    // toggles the right section after rows above it are inserted or removed; this
                    // here is the adapter itself.
                    toggleItem(viewType, this)
                }
            } else if (holder is ChildViewHolder) {
                // Content text is rebuilt from string resources on every bind rather than cached.
                holder.bindChildItem(buildChildItem(context, viewType), viewType)
            }
        }

        /**
         * Section 0 fills only the first string, formatted with its two highlight strings, and has
         * an image. Sections 1 and 2 fill all three strings and pass 0 as the image id.
         */
        private fun buildChildItem(context: Context, viewType: Int): AlarmInfoChildData = when (viewType) {
            0 -> AlarmInfoChildData(
                contents1 = context.getString(
                    R.string.notibar_section1_contents_format,
                    context.getString(
                        R.string.notibar_section1_highlight1
                    ),
                    context.getString(
                        R.string.notibar_section1_highlight2
                    )
                ),
                contents2 = "",
                contents3 = "",
                resId = R.drawable.notibar_section1_image
            )
            1 -> AlarmInfoChildData(
                contents1 = context.getString(R.string.notibar_section2_contents1),
                contents2 = context.getString(R.string.notibar_section2_contents2),
                contents3 = context.getString(R.string.notibar_section2_contents3),
                resId = 0
            )
            else -> AlarmInfoChildData(
                contents1 = context.getString(R.string.notibar_section3_contents1),
                contents2 = context.getString(R.string.notibar_section3_contents2),
                contents3 = context.getString(R.string.notibar_section3_contents3),
                resId = 0
            )
        }

        /**
         * Flips the section's flag before notifying, so getItemCount already reflects the new row
         * count when RecyclerView applies the insert or remove. The content row always sits right
         * after its header. Example: toggling section 2 with only section 0 open finds the header
         * at 3 and inserts or removes row 4.
         */
        private fun toggleItem(viewType: Int, adapter: NotificationBarAdapter) {
            VmdLogger.d { "holder.bindView" }

            when (viewType) {
                0 -> {
                    adapter.primaryEnabled = !adapter.primaryEnabled
                    // Rebinds the header so its arrow and bottom divider follow the new state.
                    adapter.notifyItemChanged(0)
                    if (adapter.primaryEnabled) {
                        adapter.notifyItemInserted(1)
                    } else {
                        adapter.notifyItemRemoved(1)
                    }
                }
                1 -> {
                    adapter.secondaryEnabled = !adapter.secondaryEnabled
                    // Header 1 is at 2 when section 0's content row sits above it, otherwise at 1.
                    val index = if (adapter.primaryEnabled) {
                        2
                    } else {
                        1
                    }
                    adapter.notifyItemChanged(index)
                    if (adapter.secondaryEnabled) {
                        adapter.notifyItemInserted(index + 1)
                    } else {
                        adapter.notifyItemRemoved(index + 1)
                    }
                }
                else -> {
                    adapter.expanded = !adapter.expanded
                    // Header 2 follows the two other headers plus one row for each open section
                    // above it, which gives 4, 3 or 2.
                    val index = if (adapter.primaryEnabled && adapter.secondaryEnabled) {
                        4
                    } else {
                        if (adapter.primaryEnabled || adapter.secondaryEnabled) {
                            3
                        } else {
                            2
                        }
                    }
                    adapter.notifyItemChanged(index)
                    if (adapter.expanded) {
                        adapter.notifyItemInserted(index + 1)
                    } else {
                        adapter.notifyItemRemoved(index + 1)
                    }
                }
            }
        }

        class HeaderViewHolder constructor(val binding: ArrowTitleBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * isVisible means the section is open, which hides the bottom divider and shows the
             * expanded arrow. The click listener is replaced on every bind, so a recycled header
             * never keeps another section's callback.
             */
            fun bindHeader(isVisible: Boolean, title: String, click: () -> Unit) {
                binding.run {
                    viewBottom.visibility = if (isVisible) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    arrow.setBackgroundResource(
                        if (isVisible) {
                            R.drawable.arrow_expanded
                        } else {
                            R.drawable.arrow_collapsed
                        }
                    )

                    this.title.text = title
                    clickLayout.setOnClickListener {
                        click()
                    }
                }
            }
        }

        class ChildViewHolder constructor(val binding: ContentsItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * viewType is the section index. Every optional view's visibility is set in each
             * branch because holders are recycled across sections.
             */
            fun bindChildItem(childItem: AlarmInfoChildData, viewType: Int) {

                // Only section 0 passes a nonzero resource id, so the image view is shown only for
                // that section.
                if (childItem.getResourceId() != 0) {
                    binding.image.visibility = View.VISIBLE
                } else {
                    binding.image.visibility = View.GONE
                }

                // Only the last section's content row shows the bottom divider.
                if (viewType == 2){
                    binding.viewBottom.visibility = View.VISIBLE
                } else {
                    binding.viewBottom.visibility = View.GONE
                }

                val context = binding.root.context

                when (viewType) {
                    0 -> {
                        binding.contentLayout.visibility = View.VISIBLE

                        val firstTextColor = context.getString(R.string.notibar_section1_highlight1)
                        // The formatted text must contain each highlight string, because indexOf
                        // returns -1 otherwise and setSpan rejects a negative start. Example: for
                        // the text "Press A then B" with highlight "A", the span covers 6 to 7.
                        val firstTextStartPosition = childItem.getTitle().indexOf(firstTextColor)
                        val firstTextFinishPosition = firstTextStartPosition + context.getString(
                            R.string.notibar_section1_highlight1
                        ).length

                        val secondTextColor = context.getString(R.string.notibar_section1_highlight2)
                        val secondTextStartPosition = childItem.getTitle().indexOf(secondTextColor)
                        val secondTextFinishPosition = secondTextStartPosition + context.getString(
                            R.string.notibar_section1_highlight2
                        ).length

                        val spannableString = SpannableStringBuilder(childItem.getTitle())
                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.notibar_highlight)),
                            firstTextStartPosition,
                            firstTextFinishPosition,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.notibar_highlight)),
                            secondTextStartPosition,
                            secondTextFinishPosition,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.firstText.text = spannableString

                        // Adds 6dp of extra line spacing, converted to pixels for the screen
                        // density, with a multiplier of 1.
                        binding.firstText.setLineSpacing(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6f,
                                context.resources?.displayMetrics
                            ), 1f
                        )

                        binding.secondText.visibility = View.GONE
                        binding.thirdText.visibility = View.GONE
                        binding.fourthText.visibility = View.GONE
                    }
                    1 -> {
                        // Sections 1 and 2 hide the layout holding the highlighted text and show
                        // the three plain text rows instead.
                        binding.contentLayout.visibility = View.GONE

                        binding.secondText.visibility = View.VISIBLE
                        binding.secondText.text = childItem.getTitle()
                        binding.thirdText.visibility = View.VISIBLE
                        binding.thirdText.text = childItem.getMessage()
                        binding.fourthText.visibility = View.VISIBLE
                        binding.fourthText.text = childItem.getDetail()
                    }
                    2 -> {
                        binding.contentLayout.visibility = View.GONE

                        binding.secondText.visibility = View.VISIBLE
                        binding.secondText.text = childItem.getTitle()
                        binding.thirdText.visibility = View.VISIBLE

                        val textColor = context.getString(R.string.notibar_section3_contents2)
                        // The message searched is the same resource string it was built from in
                        // buildChildItem, so indexOf returns 0 and the color covers the whole
                        // message; for example, a 12-character message is colored from 0 to 12.
                        val startPosition = childItem.getMessage().indexOf(textColor)
                        val finishPosition = startPosition + context.getString(
                            R.string.notibar_section3_contents2
                        ).length

                        val spannableString = SpannableStringBuilder(childItem.getMessage())
                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.notibar_section3_highlight)),
                            startPosition,
                            finishPosition,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.thirdText.text = spannableString

                        binding.fourthText.visibility = View.VISIBLE
                        binding.fourthText.text = childItem.getDetail()
                    }
                }
            }
        }
    }

    /**
     * Holds one content row's three strings and drawable id, readable only through the getters
     * below; the code uses empty strings and 0 for unused parts.
     */
    data class AlarmInfoChildData(
        private val contents1: String,
        private val contents2: String,
        private val contents3: String,
        private val resId: Int
    ) {

        fun getTitle(): String = contents1

        fun getMessage(): String = contents2

        fun getDetail(): String = contents3

        fun getResourceId(): Int = resId
    }
}
