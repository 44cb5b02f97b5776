/*
 * Shows resolved weak-point records since a given time as a list of rows followed by one footer
 * row. The records are loaded once from ReportDbHandler when the adapter is built. Each row shows
 * time, category label and icon, and path; paths longer than 35 characters get an expand button
 * that switches the path between one line and up to 100. Expansion is kept in the expanded list
 * indexed by adapter position: onBindViewHolder fills it before a holder is bound, and the
 * holder's click handler flips and redraws it. View types come from getItem, where a real item
 * gives the app row and the position past the end gives the footer.
 */
package com.telsarix.v3mobilesecurity.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.msgclient.StatusCodes
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.WeakPointModel

class ReportAppListAdapter(since: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<WeakPointModel> = ArrayList<WeakPointModel>()
    private var context: Context? = null
    /**
     * One flag per adapter position, true when that row's path is shown in full. AppViewHolder
     * reads and flips it through isExpanded and toggleExpanded, which index it directly, so it
     * must already hold an entry for that position.
     */
    private val expanded = mutableListOf<Boolean>()
    var selectedIndex: Int = 0


    // Appends one collapsed flag per item; existing flags are kept
    private fun initExpandedFlags(count: Int) {
        for (i in 0 until count) expanded.add(false)
    }

    private fun isExpanded(position: Int): Boolean = expanded[position]
    private fun toggleExpanded(position: Int) {
        expanded[position] = !expanded[position]
    }


    override fun getItemCount(): Int {
        // The extra slot is the footer: with 3 items the count is 4 and position 3 has no item.
        return items.size + 1 // add footer
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull returns null only at or past items.size, so the last position is the footer;
        // with an empty list it is the only row.
        return if (getItem(position) != null) this.appViewType else this.footerViewType
    }

    fun getItem(position: Int): WeakPointModel? {
        return items.getOrNull(position)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == this.appViewType) {
            val appHolder = holder as AppViewHolder
            // Reads by the holder's current binding position rather than the position argument,
            // the same index that bind receives.
            val data = this.items[appHolder.bindingAdapterPosition]

            initExpandedFlags(items.size) // 아이템 개수만큼 접힘 상태 추가

            val aContext = appHolder.itemView.context
            appHolder.bind(aContext, data, appHolder.bindingAdapterPosition)
        } else if (viewType == this.footerViewType) {
            val footerHolder = holder as FooterViewHolder
            // The divider is always hidden and the footer always shown, whatever a reused holder
            // showed before.
            footerHolder.divider.visibility = View.GONE
            footerHolder.footer.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // The context is refreshed from the parent view on every holder creation.
        context = parent.context
        if (viewType == this.appViewType) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.itemReportApp, parent, false
            )
            holder = AppViewHolder(view)
        } else if (viewType == this.footerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.itemReportFooter, parent, false
            )
            holder = FooterViewHolder(view)
        }
        // Unknown view types fall back to the app item layout
        if (holder == null) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.itemReportApp, parent, false
            )
            holder = AppViewHolder(view)
        }
        return holder
    }

    private inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var topLayout: ConstraintLayout = itemView.findViewById(R.id.topLayout)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var timeText: TextView = itemView.findViewById(R.id.timeText)
        var typeText: TextView = itemView.findViewById(R.id.subText)

        val nameText: TextView = itemView.findViewById(R.id.detailText)
        var expandIcon: ImageView = itemView.findViewById(R.id.expandButton)

        init {
            // Both views share this holder as listener, so a tap on the row's top area or on the
            // icon toggles the same flag.
            topLayout.setOnClickListener(this)
            expandIcon.setOnClickListener(this)
        }

        private fun getIconResource(type: Int): Int {
            // -2712 is matched before getCategory, so it keeps its own icon. Every other type is
            // normalized first, and anything besides 3 or 1 gets the default icon.
            val resType = if (type == -2712) type else StatusCodes.getCategory(type)
            return when (resType) {
                3 -> R.drawable.icReportTypeThree
                1 -> R.drawable.icReportDefault
                -2712 -> R.drawable.icReportTypeSpecial
                else -> R.drawable.icReportDefault
            }
        }

        private fun getTypeLabel(context: Context, type: Int): String {
            // Same normalization as getIconResource; any category other than 3, 1 or the special
            // code gets no label.
            val resType = if (type == -2712) type else StatusCodes.getCategory(type)
            return when (resType) {
                3 -> context.getString(R.string.reportTypeThree)
                1 -> context.getString(R.string.reportTypeOne)
                -2712 -> context.getString(R.string.reportTypeSpecial)
                else -> ""
            }
        }

        private fun updateExpandState() {
            // A hidden icon means the path is short, so maxLines stays at the 1 set by bind.
            if(expandIcon.visibility == View.VISIBLE) {
                // absoluteAdapterPosition indexes the flags list, the same index onClick toggles.
                val expanded = isExpanded(absoluteAdapterPosition)

                if (expanded) {
                    nameText.maxLines = 100
                    expandIcon.setImageResource(R.drawable.icCollapse)
                } else {
                    //ellipse
                    nameText.maxLines = 1

                    //ICON
                    expandIcon.setImageResource(R.drawable.icExpand)
                }
            }
        }


        fun bind(aContext: Context, item: WeakPointModel, position: Int) {

            val helper = AppHelper()
            timeText.text = helper.formatDateTime(aContext, item.createdDate)

            nameText.text = item.path
            // Reset to one line before the expand check, because a recycled holder may still carry
            // 100 from an expanded row; updateExpandState then restores the stored state.
            nameText.maxLines=1

            // A null path counts as length 0, a 36-character path shows the icon and a
            // 35-character one does not. INVISIBLE keeps the icon's space so the row layout does
            // not shift.
            if (item.path?.length?:0 > 35){
                expandIcon.visibility = View.VISIBLE
            }else{
                expandIcon.visibility = View.INVISIBLE
            }


            //typeText
            typeText.text = getTypeLabel(aContext, item.type)
            //imageView
            icon.setImageResource(getIconResource(item.type))

            updateExpandState()

        }

        override fun onClick(view: View?) {
            val vId = view?.id

            if(vId==R.id.topLayout || vId==R.id.expandButton) {
                //실제로 보여졌을 때만
                if (expandIcon.visibility != View.VISIBLE) return

                //expand state
                toggleExpanded(absoluteAdapterPosition) //onBinViewHolder expanded 초기화에 의존
                // Redraws this holder at once without notifying the adapter, so only this row
                // changes.
                updateExpandState()
            }
        }
    }

    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.divider)
        val footer: View = itemView.findViewById(R.id.footer)
    }

    private val appViewType = 0
    private val footerViewType = 1

    init {
        //get from DB
        val reportDbHandler = ReportDbHandler()
        // Runs once per adapter, and items is not changed afterward. A null result leaves the list
        // empty, so only the footer is shown.
        val weakPointList = reportDbHandler.listResolvedWeakPoints(since)
        if (weakPointList != null) {
            for (i in weakPointList.indices) {
                items.add(weakPointList[i])
            }
        }
    }

}
