/*
 * Shows one report as a page of result cards: memory boost and cleaning arcs, app-lock and
 * hidden-gallery counts, and a button for blocked items. Data flows from a ReportModel through
 * withItem, which packs it into a new fragment's arguments, to onCreate, which unpacks them into
 * fields, and then to onCreateView, which fills the layout from those fields. The host activity
 * must implement ReportInteractionListener. animateIfVisible starts each arc's fill the first time
 * that arc is on screen, and its flags are reset whenever the view is rebuilt.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.view.ArcProgressView
import app.ui.binding.UsageReportBinding
import listener.ReportInteractionListener
import model2.ReportModel

class ReportDetailFragment3 : Fragment(), View.OnClickListener {
    /**
     * Bound in onCreateView and null before it; boostArcView stays null when shouldShowBoost is
     * false, so animateIfVisible then skips it.
     */
    private var boostArcView: ArcProgressView? = null
    private var cleanArcView: ArcProgressView? = null
    private var boostAnimated = false
    private var cleanAnimated = false
    /**
     * Percent fields hold fractions: a stored 75 becomes 0.75.
     */
    private var boostPercent = 0f
    private var boostBytes = 0L
    private var boostDate = 0L
    private var cleanPercent = 0f
    private var cleanBytes = 0L
    private var cleanDate = 0L
    private var lockCount = 0
    private var hiddenCount = 0
    private var blockedCount = 0
    private var listener: ReportInteractionListener? = null
    /**
     * Stays 4 only when no arguments were supplied; a bundle without the version key yields 0,
     * which shouldShowBoost treats as show.
     */
    private var reportVersion = 4

    /**
     * Styles the boost arc, switching the text to the negative color when byteDiff is below zero;
     * returns early if the view has not been bound.
     */
    private fun setupBoostArc(byteDiff: Long) {
        val arcView = boostArcView ?: return
        arcView.enableDecimal()
        arcView.setDuration(500L)
        arcView.setProgressColors(
            ContextCompat.getColor(requireContext(), R.color.report_arc_track),
            ContextCompat.getColor(requireContext(), R.color.report_arc_progress),
        )
        val textColor = if (byteDiff < 0) R.color.report_arc_negative else R.color.report_arc_progress
        arcView.setTextStyle(
            resources.getDimensionPixelOffset(R.dimen.report_arc_text_size),
            resources.getDimensionPixelOffset(R.dimen.report_arc_sub_text_size),
            ContextCompat.getColor(requireContext(), textColor),
        )
        arcView.arcWidth = resources.getDimensionPixelOffset(R.dimen.report_arc_width)
    }

    /**
     * Same styling as setupBoostArc, applied to the clean arc with the cleaned byte count.
     */
    private fun setupCleanArc(byteDiff: Long) {
        val arcView = cleanArcView ?: return
        arcView.enableDecimal()
        arcView.setDuration(500L)
        arcView.setProgressColors(
            ContextCompat.getColor(requireContext(), R.color.report_arc_track),
            ContextCompat.getColor(requireContext(), R.color.report_arc_progress),
        )
        val textColor = if (byteDiff < 0) R.color.report_arc_negative else R.color.report_arc_progress
        arcView.setTextStyle(
            resources.getDimensionPixelOffset(R.dimen.report_arc_text_size),
            resources.getDimensionPixelOffset(R.dimen.report_arc_sub_text_size),
            ContextCompat.getColor(requireContext(), textColor),
        )
        arcView.arcWidth = resources.getDimensionPixelOffset(R.dimen.report_arc_width)
    }

    // Version 3 reports never show the boost section; newer ones only below Android O.
    private fun shouldShowBoost(): Boolean {
        // Example: version 4 on API 26 gives false, and version 2 gives true on any API.
        val version = reportVersion
        return when {
            version == 3 -> false
            version > 3 -> android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
            else -> true
        }
    }

    private fun handleFixClick() {
        // The listener is null after onDetach, and then nothing happens even when there are
        // blocked items.
        if (blockedCount > 0) {
            listener?.onCategoryClicked()
        } else {
            Toast.makeText(activity, R.string.report_blocked_empty, Toast.LENGTH_SHORT).show()
        }
    }

    // Starts each arc animation once per view, the first time the arc becomes visible.
    fun animateIfVisible(scrollBounds: Rect?) {
        // getLocalVisibleRect returns true when any part of the arc is on screen and writes its
        // visible area into scrollBounds; once a flag is set, later scrolls leave that arc alone.
        if (shouldShowBoost()) {
            boostArcView?.let { arcView ->
                if (!boostAnimated && arcView.getLocalVisibleRect(scrollBounds)) {
                    boostAnimated = true
                    arcView.updateArcRect()
                    arcView.setMainStart(boostPercent)
                }
            }
        }
        cleanArcView?.let { arcView ->
            if (!cleanAnimated && arcView.getLocalVisibleRect(scrollBounds)) {
                cleanAnimated = true
                arcView.updateArcRect()
                arcView.setMainStart(cleanPercent)
            }
        }
    }

    /**
     * Returns a new fragment rather than configuring this one. The blocked count is queried from
     * ReportDbHandler here, at creation time, for the period ending at item.endDate, and onCreate
     * reads it back unchanged.
     */
    fun withItem(item: ReportModel): ReportDetailFragment3 {
        return ReportDetailFragment3().apply {
            arguments = Bundle().apply {
                putInt(KEY_BOOST_PERCENT, item.bPercent)
                putLong(KEY_BOOST_BYTES, item.bByte)
                putLong(KEY_BOOST_DATE, item.bDate)
                putInt(KEY_CLEAN_PERCENT, item.cPercent)
                putLong(KEY_CLEAN_BYTES, item.cByte)
                putLong(KEY_CLEAN_DATE, item.cDate)
                putInt(KEY_LOCK_COUNT, item.lockCount)
                putInt(KEY_HIDDEN_COUNT, item.hideCount)
                putInt(KEY_BLOCKED_COUNT, ReportDbHandler().countPendingEventsInWeek(item.endDate))
                putInt(KEY_REPORT_VERSION, item.version)
            }
        }
    }

    /**
     * Bundle keys shared by withItem and onCreate; renaming one side alone makes onCreate read 0
     * for that field.
     */
    companion object {
        private const val KEY_BOOST_PERCENT = "EXTRA_BOOST_PERCENT"
        private const val KEY_BOOST_BYTES = "EXTRA_BOOST_BYTES"
        private const val KEY_BOOST_DATE = "EXTRA_BOOST_DATE"
        private const val KEY_CLEAN_PERCENT = "EXTRA_CLEAN_PERCENT"
        private const val KEY_CLEAN_BYTES = "EXTRA_CLEAN_BYTES"
        private const val KEY_CLEAN_DATE = "EXTRA_CLEAN_DATE"
        private const val KEY_LOCK_COUNT = "EXTRA_LOCK_COUNT"
        private const val KEY_HIDDEN_COUNT = "EXTRA_HIDDEN_COUNT"
        private const val KEY_BLOCKED_COUNT = "EXTRA_BLOCKED_COUNT"
        private const val KEY_REPORT_VERSION = "EXTRA_REPORT_VERSION"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host activity does not implement ReportInteractionListener.
        listener = context as? ReportInteractionListener
            ?: throw RuntimeException("$context must implement OnReportInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its initial zero and the version stays 4.
        arguments?.let { args ->
            boostPercent = args.getInt(KEY_BOOST_PERCENT) / 100f
            boostBytes = args.getLong(KEY_BOOST_BYTES)
            boostDate = args.getLong(KEY_BOOST_DATE)
            cleanPercent = args.getInt(KEY_CLEAN_PERCENT) / 100f
            cleanBytes = args.getLong(KEY_CLEAN_BYTES)
            cleanDate = args.getLong(KEY_CLEAN_DATE)
            lockCount = args.getInt(KEY_LOCK_COUNT)
            hiddenCount = args.getInt(KEY_HIDDEN_COUNT)
            blockedCount = args.getInt(KEY_BLOCKED_COUNT)
            reportVersion = args.getInt(KEY_REPORT_VERSION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = UsageReportBinding.inflate(inflater, container, false)
        // Reset so that a recreated view animates both arcs again.
        boostAnimated = false
        cleanAnimated = false
        if (shouldShowBoost()) {
            b.reportUsageBooster.setVisibility(View.VISIBLE)
            boostArcView = b.viewArc01
            setupBoostArc(boostBytes)
            // Zero or negative boost shows the empty message in normal 15sp text instead of a
            // size.
            if (boostBytes <= 0) {
                b.textBoostDes02.setText(getString(R.string.report_boost_empty))
                b.textBoostDes02.setTypeface(null, Typeface.NORMAL)
                b.textBoostDes02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            } else {
                val sizeStates = FileSizeFormatter.formatFloatSize(boostBytes.toFloat())
                val description = String.format(getString(R.string.report_boost_result), sizeStates)
                b.textBoostDes02.setText(description)
            }
        } else {
            // GONE removes the boost card from the layout, and boostArcView stays unbound.
            b.reportUsageBooster.setVisibility(View.GONE)
        }
        cleanArcView = b.viewArc02
        setupCleanArc(cleanBytes)
        // The clean size is formatted with DeviceInfo, while the boost size uses
        // FileSizeFormatter; the text is built before the check but used only when cleanBytes is
        // positive.
        val cleanedSize = DeviceInfo().formatFileSize(cleanBytes)
        val cleanDescription = String.format(getString(R.string.report_clean_result), cleanedSize)
        if (cleanBytes <= 0) {
            b.textCleanDes02.setText(getString(R.string.report_no_history))
            b.textCleanDes02.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_empty_text))
            b.textCleanDes02.setTypeface(null, Typeface.NORMAL)
            b.textCleanDes02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } else {
            b.textCleanDes02.setText(cleanDescription)
        }
        // With no locked apps, the empty image replaces arc 04; INVISIBLE keeps the arc's space in
        // the layout, so the card keeps its size.
        if (lockCount > 0) {
            b.textApplockDes02.setText(String.format(getString(R.string.report_lock_result), lockCount))
            b.textApplockDes02.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_count_text))
        } else {
            b.imageEmpty04.setVisibility(View.VISIBLE)
            b.viewArc04.setVisibility(View.INVISIBLE)
            b.textApplockDes02.setText(getString(R.string.report_no_history))
            b.textApplockDes02.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_empty_text))
            b.textApplockDes02.setTypeface(null, Typeface.NORMAL)
            b.textApplockDes02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        // Same empty-state handling as the lock card, using image 03 and arc 03.
        if (hiddenCount > 0) {
            b.textGalleryDes02.setText(String.format(getString(R.string.report_hidden_result), hiddenCount))
            b.textGalleryDes02.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_count_text))
        } else {
            b.imageEmpty03.setVisibility(View.VISIBLE)
            b.viewArc03.setVisibility(View.INVISIBLE)
            b.textGalleryDes02.setText(getString(R.string.report_no_history))
            b.textGalleryDes02.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_empty_text))
            b.textGalleryDes02.setTypeface(null, Typeface.NORMAL)
            b.textGalleryDes02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        // The ?. call skips wiring when the layout has no view with this id.
        b.root.findViewById<View>(R.id.report_blocked_button)?.setOnClickListener(this)
        return b.root
    }

    override fun onClick(v: View) {
        // Only the blocked button is handled; other views passed here are ignored.
        if (v.id == R.id.report_blocked_button) {
            handleFixClick()
        }
    }
}
