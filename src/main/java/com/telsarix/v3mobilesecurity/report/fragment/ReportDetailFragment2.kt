/*
 * Shows one report entry as an icon, a title and a description, picked by the numeric report type.
 * newInstance packs the type and date into the fragment arguments. onCreate reads them back into
 * fields, and onCreateView uses those fields to fill the inflated layout. Types 0 and 1 build a
 * title with the type name coloured and show the formatted date. Type 2 uses fixed strings, and
 * every other type swaps in the no-data view.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.ReportModel

class ReportDetailFragment2 : Fragment() {
    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreate, which reads them
     * back.
     */
    private val extraTypeKey = "EXTRA_TYPE"
    private val extraDateKey = "EXTRA_DATE"

    /**
     * Stays 0 when the fragment has no arguments, so it then renders as type 0 with date 0.
     */
    private var type: Int = 0
    private var date: Long = 0

    /**
     * Puts the values in the arguments Bundle instead of fields, because the framework restores
     * fragment arguments when it recreates the fragment.
     */
    fun newInstance(item: ReportModel): ReportDetailFragment2 {
        val fragment = ReportDetailFragment2()
        val args = Bundle()
        args.putInt(extraTypeKey, item.adType)
        args.putLong(extraDateKey, item.adDate)
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt and getLong return 0 for a missing key, so a Bundle without these
            // entries also gives type 0 and date 0.
            type = it.getInt(extraTypeKey)
            date = it.getLong(extraDateKey)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_report_detail, container, false)
        // -1 and any type other than 0, 1 or 2 show the no-data state
        when (type) {
            0 -> {
                root?.findViewById<ImageView>(R.id.report_icon)?.setImageResource(
                    R.drawable.report_result_icon
                )
                root?.findViewById<TextView>(R.id.report_title)?.apply {
                    // Fills the type name into the shared title format, then finds where the name
                    // landed so that only that substring gets coloured.
                    val string = getString(
                        R.string.report_title_format,
                        getString(R.string.report_type0_name)
                    )
                    // The span covers start to start plus the name length. For example, a name of
                    // length 4 found at index 5 is coloured over characters 5 to 9.
                    val start = string.indexOf(getString(R.string.report_type0_name))
                    val spannable = SpannableStringBuilder(string)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                    // either edge of the name.
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.report_highlight
                            )
                        ),
                        start,
                        start + getString(R.string.report_type0_name).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    text = spannable
                }
                // The stored epoch value is formatted by AppHelper and then placed into the date
                // format string.
                root?.findViewById<TextView>(R.id.report_description)?.text =
                    getString(
                        R.string.report_date_format,
                        AppHelper().formatMediumDate(context, date)
                    )
            }

            1 -> {
                root?.findViewById<ImageView>(R.id.report_icon)?.setImageResource(
                    R.drawable.report_result_icon
                )
                root?.findViewById<TextView>(R.id.report_title)?.apply {
                    // Same steps as type 0, with the type 1 name in place of the type 0 name.
                    val string = getString(
                        R.string.report_title_format,
                        getString(R.string.report_type1_name)
                    )
                    val start = string.indexOf(getString(R.string.report_type1_name))
                    val spannable = SpannableStringBuilder(string)
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.report_highlight
                            )
                        ),
                        start,
                        start + getString(R.string.report_type1_name).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    text = spannable
                }
                root?.findViewById<TextView>(R.id.report_description)?.text =
                    getString(
                        R.string.report_date_format,
                        AppHelper().formatMediumDate(context, date)
                    )
            }

            2 -> {
                root?.findViewById<ImageView>(R.id.report_icon)?.setImageResource(
                    R.drawable.report_result_icon
                )
                // Type 2 has no highlighted name and no date, so the title and description come
                // straight from string resources.
                root?.findViewById<TextView>(R.id.report_title)
                    ?.setText(R.string.report_type2_title)
                root?.findViewById<TextView>(R.id.report_description)
                    ?.setText(R.string.report_type2_description)
            }

            -1 -> {
                root?.findViewById<ImageView>(R.id.report_icon)?.setImageResource(
                    R.drawable.report_no_data_icon
                )
                // Hides the title and description and shows the dedicated no-data text instead of
                // filling them.
                root?.findViewById<TextView>(R.id.report_title)?.visibility = View.GONE
                root?.findViewById<TextView>(R.id.report_description)?.visibility = View.GONE
                root?.findViewById<TextView>(R.id.report_no_data)?.visibility = View.VISIBLE
            }

            else -> {
                // Any unlisted type gets the same no-data view as -1.
                root?.findViewById<ImageView>(R.id.report_icon)?.setImageResource(
                    R.drawable.report_no_data_icon
                )
                root?.findViewById<TextView>(R.id.report_title)?.visibility = View.GONE
                root?.findViewById<TextView>(R.id.report_description)?.visibility = View.GONE
                root?.findViewById<TextView>(R.id.report_no_data)?.visibility = View.VISIBLE
            }
        }
        return root
    }
}
