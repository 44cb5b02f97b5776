/*
 * Shows a RecyclerView list of package names as a header row with a title and count, one row per
 * package and a footer row. Each package row has a top layout that the user drags left to uncover
 * info and delete buttons. The adapter is itself the click and touch listener for every row, so
 * drag progress lives in shared fields and one open row at a time is tracked through expandedView
 * and the DataTag on each top layout. Button and row clicks go to the OnCategoryItemClickListener
 * set through setOnCategoryItemClickListener. showGuideAnimation briefly slides the first row
 * open, so that row must already be bound.
 */
package com.telsarix.v3mobilesecurity.personaladviser.adapter

import android.animation.Animator
import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.personaladviser.AppAnalysis
import com.bumptech.glide.Glide

/**
 * The constructor copies pkg_array into mPkgArray, so later changes to the caller's list are not
 * seen until updateArray is called.
 */
class CategoryDetailAdapter(context: Context, pkg_array: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener,
    View.OnTouchListener {

    private val TYPE_HEADER = 1
    private val TYPE_ITEM = 0
    private val TYPE_FOOTER = 2
    /**
     * Drag state for the gesture in progress, shared by all rows because one listener serves them;
     * ACTION_UP and ACTION_CANCEL reset it to zero.
     */
    private var totalMove = 0f
    private var moveX = 0f
    private var originX  = 0f
    /**
     * Holds the item view bound to package index 0 and is cleared when that view is rebound to
     * another index; showGuideAnimation animates it.
     */
    private var firstView : View? = null
    private val mPkgArray = arrayListOf<String>()
    private var mPkgMgr : PackageManager? = null
    /**
     * Maps a package name to a list whose size becomes the row's info count.
     */
    private var mAppinfoMap : HashMap<String, ArrayList<String>>? = null
    /**
     * The open distance is 160dp in pixels, so a density of 3.0 gives 480px.
     */
    private var underBtnPix = 0f

    init {
        mPkgArray.addAll(pkg_array)
        mPkgMgr = context.packageManager
        mAppinfoMap = AppAnalysis.getInstance(context).applicationInfo
        underBtnPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, context.resources.displayMetrics)
    }

    private val deviceInfo = DeviceInfo()

    /**
     * Stored as the tag of each top layout: position is the package index and expanded says
     * whether the row is slid open.
     */
    data class DataTag(val position : Int, var expanded : Boolean)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val type = getItemViewType(position)

        if (type == TYPE_ITEM) {
            // The header takes adapter position 0, so adapter position 1 shows mPkgArray[0].
            val adapterPos = position - 1
            holder as ViewHolder

            val pkgName = mPkgArray[adapterPos]
            holder.appName.text = deviceInfo.getAppLabel(holder.itemView.context, pkgName)

            val icon = deviceInfo.getAppIcon(holder.itemView.context,pkgName)
            Glide.with(holder.icon).load(icon)
                .error(R.drawable.ic_app_default).into(holder.icon)

            val dataArray = mAppinfoMap?.get(pkgName)
            // count is null when the package has no map entry or an empty list, and the info text
            // is then blank; a list of 3 shows the formatted string with 3.
            val count = dataArray?.let {
                if (it.size > 0) {
                    it.size
                }
                else {
                    null
                }
            }
            if (count != null) {
                holder.info.text = holder.itemView.context.getString(R.string.category_detail_info_count, count)
            }
            else {
                holder.info.text = ""
            }

            holder.infoBtn.setOnClickListener(this)
            // The tag on each button holds the package index, so a listener can find the package
            // from the view it receives.
            holder.infoBtn.tag = adapterPos
            holder.delBtn.setOnClickListener(this)
            holder.delBtn.tag = adapterPos
            holder.topLayout.setOnTouchListener(this)
            // A recycled holder may still be moving or slid open from another row, so its
            // animation is cancelled, its offset is reset and its tag is marked collapsed.
            holder.topLayout.animate().cancel()
            holder.topLayout.translationX = 0f
            holder.topLayout.tag = DataTag(adapterPos, false)
            if (adapterPos == 0) {
                firstView = holder.itemView
            }
            else if (firstView === holder.itemView) {
                firstView = null
            }

            // The last package row hides its underline, which leaves the footer to close the list.
            if (adapterPos == mPkgArray.size-1) {
                holder.underline.visibility = View.INVISIBLE
            }
            else {
                holder.underline.visibility = View.VISIBLE
            }
        }
        else if (type == TYPE_HEADER) {
            holder as HeaderViewHolder
            // With 5 packages the title reads as the string resource followed by " (5)".
            holder.title.text = holder.itemView.context.getString(R.string.category_detail_title) + " (" + mPkgArray.size + ")"
        }
        else if (type == TYPE_FOOTER) {
            holder as LineViewHolder
            holder.divider.visibility = View.GONE
            holder.footer.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        val footer = 1
        // One header plus one footer, so an empty list still yields 2 rows.
        return mPkgArray.size + footer + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 packages, position 0 is the header, positions 1–3 are items and position 4 is the
        // footer.
        val type =  if (position == 0) {
            TYPE_HEADER
        }
        else if (position in 1 .. mPkgArray.size)
            TYPE_ITEM
        else
            TYPE_FOOTER
        return type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val holder : RecyclerView.ViewHolder = when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_category_detail, parent, false)
                ViewHolder(view)
            }
            TYPE_HEADER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_category_detail_header, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_FOOTER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_category_detail_line, parent, false)
                LineViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_category_detail_line, parent, false)
                LineViewHolder(view)
            }
        }
        return holder
    }

    interface OnCategoryItemClickListener
    {
        fun onCategoryItemClickListener(v : View?)
        fun onCategoryInfoClickListener(v: View?)
        fun onCategoryDelClickListener(v: View?)
    }
    private var mListener : OnCategoryItemClickListener? = null
    private var expandedView : View ? = null
    /**
     * Each button forwards to the listener, then animates the open row back to 0 over 200ms and
     * marks its tag collapsed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_info -> {
                mListener?.onCategoryInfoClickListener(v)
                expandedView?.animate()?.apply {
                    setInterpolator(AccelerateDecelerateInterpolator())
                    translationX(0f)
                    duration = 200
                }
                expandedView?.let {
                    val dataTag = it.tag as DataTag
                    dataTag.expanded = false
                    it.tag = dataTag
                }
            }
            R.id.btn_delete -> {
                mListener?.onCategoryDelClickListener(v)
                expandedView?.animate()?.apply {
                    setInterpolator(AccelerateDecelerateInterpolator())
                    translationX(0f)
                    duration = 200
                }
                expandedView?.let {
                    val dataTag = it.tag as DataTag
                    dataTag.expanded = false
                    it.tag = dataTag
                }
            }
        }
    }

    /**
     * Always returns false, so the view's own touch handling still runs after this one.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 애니메이션 드래그/클릭 판정 참조

        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // While moveX equals originX no drag has been accepted yet, and UP treats the
                // gesture as a click.
                originX = event.x
                moveX = originX
            }
            MotionEvent.ACTION_MOVE -> {

                // ACTION_MOVE 이벤트가 여러번 호출되기 때문에 클릭 이벤트와 드래그 이벤트를 구분하기 위함.
                if (moveX == originX) {
                    // Before the first accepted move, a leftward move under 10px (or any rightward
                    // move) is ignored: a down at 300 then a move to 295 gives diff 5 and is
                    // ignored, while a move to 285 gives diff 15 and starts the drag.
                    val diff = originX - event.x
                    if (diff < 10) {
                        return false
                    }
                }

                // The row follows the finger only leftward and only past the start point: with
                // originX 300, moveX 285 and event.x 270, intervalX is 15, the view shifts left
                // 15px and totalMove grows by 15.
                val intervalX = moveX - event.x
                if (originX > event.x) {
                    if (moveX > event.x) {
                        v!!.x = v.x - intervalX
                        moveX = event.x
                        totalMove += intervalX
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Only the top layouts get this listener, and each carries a DataTag from
                // onBindViewHolder.
                val dataTag = v!!.tag as DataTag
                if (originX == moveX) {
                    // 클릭 이벤트 인식
                    if (dataTag.expanded.not() && mListener!=null && event.action == MotionEvent.ACTION_UP) {
                        // The item click fires only for ACTION_UP on a collapsed row while a
                        // listener is set.
                        mListener?.onCategoryItemClickListener(v)
                    }
                    else {
                        // 열려 있으면 닫기
                        if (dataTag.expanded) {
                            // Tapping a row that is already open slides it shut instead of
                            // reporting a click.
                            v.animate().apply {
                                setInterpolator(AccelerateDecelerateInterpolator())
                                translationX(0f)
                                duration = 200
                            }
                            dataTag.expanded = false
                            v.tag = dataTag
                        }
                        else {
                            // 닫혀 있으면 이전에 열려있던것 닫기.
                            expandedView?.animate()?.apply {
                                setInterpolator(AccelerateDecelerateInterpolator())
                                translationX(0f)
                                duration = 200
                            }
                            expandedView?.let {
                                val dataTag = it.tag as DataTag
                                dataTag.expanded = false
                                it.tag = dataTag
                            }
                        }
                    }
                }
                else {
                    // A left drag of more than 100px on a collapsed row opens it: with 120px the
                    // row slides to -underBtnPix, while 80px falls through to the snap-back below.
                    if (totalMove > 100 && dataTag.expanded.not()){
                        // 이동 인식 처리
                        expandedView?.animate()?.apply {
                            setInterpolator(AccelerateDecelerateInterpolator())
                            translationX(0f)
                            duration = 200
                        }
                        expandedView?.let {
                            val dataTag = it.tag as DataTag
                            dataTag.expanded = false
                            it.tag = dataTag
                        }

                        v.animate().apply {
                            setInterpolator(AccelerateDecelerateInterpolator())
                            translationX(-underBtnPix)
                            duration = 200
                        }
                        dataTag.expanded = true
                        // The open row is remembered so the next button click, tap or drag can
                        // close it.
                        expandedView = v
                        v.tag = dataTag
                    }
                    else {
                        // A short drag, or a drag on a row that is already open, snaps the row
                        // back to 0 and marks it collapsed.
                        v.animate().apply {
                            setInterpolator(AccelerateDecelerateInterpolator())
                            translationX(0f)
                            duration = 200
                        }
                        dataTag.expanded = false
                        v.tag = dataTag
                    }
                }
                // The gesture has ended, so the shared drag state is cleared for the next row
                // touched.
                totalMove = 0f
                moveX = 0f
                originX = 0f
            }
        }

        return false
    }

    /**
     * Holds the views of one package row; topLayout is the part that slides over delBtn and
     * infoBtn.
     */
    inner class ViewHolder(iv: View) : RecyclerView.ViewHolder(iv) {
        val delBtn: ImageView = iv.findViewById(R.id.btn_delete)
        val infoBtn: ImageView = iv.findViewById(R.id.btn_info)
        val topLayout: ConstraintLayout = iv.findViewById(R.id.layout_top)
        val icon: ImageView = iv.findViewById(R.id.img_icon)
        val appName: TextView = iv.findViewById(R.id.txt_app_name)
        val info: TextView = iv.findViewById(R.id.txt_info)
        val arrow: ImageView = iv.findViewById(R.id.img_arrow)
        val underline: View = iv.findViewById(R.id.view_underline)
    }
    inner class HeaderViewHolder(iv : View) : RecyclerView.ViewHolder(iv) {
        val title: TextView = iv.findViewById(R.id.txt_title)
    }
    inner class LineViewHolder(iv : View) : RecyclerView.ViewHolder(iv) {
        val footer: View = iv.findViewById(R.id.view_footer)
        val divider: View = iv.findViewById(R.id.view_divider)
    }

    /**
     * Replaces any earlier listener; until one is set, item clicks are not reported.
     */
    fun setOnCategoryItemClickListener(l : OnCategoryItemClickListener) {
        mListener = l
    }

    interface OnGuideAnimationFinish
    {
        fun onAnimationFinish()
    }
    /**
     * Returns at once without calling finish when the first row is not bound; otherwise it waits
     * 200ms, slides the row open over 400ms, then starts a 400ms slide back and calls finish as
     * that return begins.
     */
    fun showGuideAnimation(finish : OnGuideAnimationFinish) {
        val v =
            firstView ?: return

        val layout = v.findViewById<View>(R.id.layout_top) as ConstraintLayout

        layout.animate()?.apply {
            setInterpolator(AccelerateDecelerateInterpolator())
            setStartDelay(200)
            translationX(-underBtnPix)
            duration = 400
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    layout.animate()?.apply {
                        setInterpolator(AccelerateDecelerateInterpolator())
                        translationX(0f)
                        duration = 400
                        // The animator keeps its listener across animations, so clearing it stops
                        // the end of the return slide from calling onAnimationEnd again and
                        // looping.
                        setListener(null)
                        finish.onAnimationFinish()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    /**
     * A null array empties the list; the full refresh rebinds every row, which also updates the
     * header count.
     */
    fun updateArray(array: ArrayList<String>?) {
        mPkgArray.clear()
        array?.let {
            mPkgArray.addAll(array)
        }
        notifyDataSetChanged()
    }
}
