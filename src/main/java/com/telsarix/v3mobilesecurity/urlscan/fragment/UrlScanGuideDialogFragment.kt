/*
 * Presents a two-page introduction dialog in which a ViewPager fed by GuidePagerAdapter shows one
 * GuidePageFragment per page. The dialog keeps the page indicator and the button label in step
 * with the selected page. A local position, updated by the page-change listener, decides whether
 * the Next button moves to the second page or closes the dialog, while the close icon always
 * dismisses. Each page picks its image and texts from a page type kept in its arguments.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import java.util.Locale

@TrackedScreen(name = "07_00_01 URL_INTRO")
class UrlScanGuideDialogFragment : DialogFragment() {

    /**
     * Assigned in onViewCreated; as lateinit properties they throw if read before that.
     */
    lateinit var index01: View
    lateinit var index02: View
    lateinit var adapter: GuidePagerAdapter
    lateinit var btnNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.urlScanGuideDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // clipToOutline makes the dialog content clip to the root view's outline.
        return inflater.inflate(R.layout.dialogUrlScanGuide, container, false).apply {
            clipToOutline = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        index01 = view.findViewById(R.id.guideIndex01)
        index02 = view.findViewById(R.id.guideIndex02)
        btnNext = view.findViewById(R.id.guideBtnNext)
        val viewPager : ViewPager = view.findViewById(R.id.guidePager)

        // childFragmentManager ties the page fragments to this dialog, so they live and go with
        // it.
        adapter = GuidePagerAdapter(childFragmentManager)
        viewPager.setAdapter(adapter)

        // Mirrors the selected page, starting at 0 to match the first item, and is written only by
        // onPageSelected; so Next on page 0 moves forward and Next on page 1 dismisses.
        var curPos = 0
        btnNext.setOnClickListener {
            if (curPos == 0) {
                viewPager.setCurrentItem(1, true)
            } else {
                dismiss()
            }
        }

        view.findViewById<ImageView>(R.id.guideClose).setOnClickListener {
            dismiss()
        }

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Page 0 shows the next label with the first dot lit; any other position, which
                // with two pages means 1, shows the confirm label and lights the second dot.
                if (position == 0) {
                    btnNext.setText(getString(R.string.next))
                    index01.setBackgroundResource(R.drawable.indicatorOn)
                    index02.setBackgroundResource(R.drawable.indicatorOff)
                } else {
                    btnNext.setText(getString(R.string.urlScanGuideConfirm))
                    index01.setBackgroundResource(R.drawable.indicatorOff)
                    index02.setBackgroundResource(R.drawable.indicatorOn)
                }
                curPos = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    class GuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        var firstPage: GuidePageFragment? = null
        var secondPage: GuidePageFragment? = null

        /**
         * Fixed at two, matching the two page types that GuidePageFragment fills.
         */
        override fun getCount(): Int = 2

        /**
         * Each page is created once per adapter and kept in firstPage or secondPage, so a repeated
         * call for a position returns the same instance; every position other than 0 maps to the
         * second page.
         */
        override fun getItem(pos: Int): Fragment {
            if (pos == 0) {
                return firstPage ?: GuidePageFragment(0).apply { firstPage = this }
            }
            return secondPage ?: GuidePageFragment(1).apply { secondPage = this }

        }
    }

    /**
     * pageType 0 or 1 fills the page. Any other value leaves the inflated layout unchanged. It is
     * kept in the arguments, so a page the framework makes again after a restore keeps its type.
     */
    class GuidePageFragment() : Fragment() {

        constructor(pageType: Int) : this() {
            arguments = Bundle().apply { putInt("pageType", pageType) }
        }

        /**
         * Read on each access; requireArguments throws if the fragment has no arguments Bundle,
         * and a Bundle without the key yields 0, the first page.
         */
        private val pageType: Int get() = requireArguments().getInt("pageType")

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.itemUrlScanGuidePage, container, false).apply {
                if (this@GuidePageFragment.pageType == 0) {
                    findViewById<ImageView>(R.id.guideImage)
                        .setImageResource(R.drawable.urlScanGuide1)
                    findViewById<TextView>(R.id.guideTitle).setText(getString(
                        R.string.urlScanGuideTitle1
                    ))
                    findViewById<TextView>(R.id.guideDescription).setText(getString(
                        R.string.urlScanGuideDescription1
                    ))
                } else if (this@GuidePageFragment.pageType == 1) {
                    // Only the language is compared, so every Korean locale, whatever its region,
                    // gets the Korean image, while titles and descriptions come from resources
                    // either way.
                    if (Locale.KOREAN.language == Locale.getDefault().language) {
                        findViewById<ImageView>(R.id.guideImage).
                        setImageResource(R.drawable.urlScanGuide2Korean)
                    } else {
                        findViewById<ImageView>(R.id.guideImage).
                        setImageResource(R.drawable.urlScanGuide2)
                    }
                    findViewById<TextView>(R.id.guideTitle).setText(getString(
                        R.string.urlScanGuideTitle2
                    ))
                    findViewById<TextView>(R.id.guideDescription).setText(getString(
                        R.string.urlScanGuideDescription2
                    ))
                }
            }
        }
    }
}
