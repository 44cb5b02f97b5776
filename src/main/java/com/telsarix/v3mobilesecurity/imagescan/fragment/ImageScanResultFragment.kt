/*
 * Shows the result of an image scan and sends the user onward from it. onCreate copies the
 * navigation arguments into fields, hides the host toolbar and sends back presses home.
 * onCreateView inflates the layout and sets up the ad spot. onViewCreated picks the icon and texts
 * for result type 100, 200 or 300 and wires the OK button. That button either navigates home or
 * calls showNotification, which builds parallel name, id and count lists for the private gallery.
 */
package com.telsarix.v3mobilesecurity.imagescan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.imagescan.activity.ImageScanActivity
import com.telsarix.v3mobilesecurity.privategallery.GalleryItemLoader
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryLauncher
import com.telsarix.v3mobilesecurity.soda.R

class ImageScanResultFragment : Fragment() {

    /**
     * Assigned in onCreate, so it is ready before onCreateView and the button listener use it.
     */
    lateinit var parentActivity: ImageScanActivity

    lateinit var resultImageView: ImageView
    lateinit var totalCount: String
    lateinit var scanCount: String
    var isDetected: Boolean = false
    var resultType: Int = 0
    /**
     * Set only by updateDetectedCount, which runs only for result type 300 with a detection.
     */
    var detectedCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host must be an ImageScanActivity; any other activity makes this cast throw
        // ClassCastException.
        parentActivity = activity as ImageScanActivity
        parentActivity.setToolbarVisible(false)

        // Get arguments from bundle
        arguments?.let { args ->
            val scanArgs = ScanResultArgs.fromBundle(args)
            // Arguments must be supplied, because the lateinit counts stay unset otherwise and
            // later reads of them throw UninitializedPropertyAccessException.
            totalCount = scanArgs.totalCount
            scanCount = scanArgs.scanCount
            isDetected = scanArgs.detected
            resultType = scanArgs.resultType
        }

        parentActivity.updateStatusBarColor(false)
        
        // Add back pressed callback
        parentActivity.onBackPressedDispatcher.addCallback(this) {
            // The callback is tied to this fragment's lifecycle. Back therefore goes to the home
            // destination instead of popping the back stack.
            navigateHome()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_imagescan_result, container, false)
        // Hands the result container to the activity, which places its ad view there.
        parentActivity.addADViewResult(view.findViewById(R.id.layout_imagescan_result))
        parentActivity.showAdSpot(AdUtils.AD_SPOT_TYPE.IMAGE_SCAN)
        resultImageView = view.findViewById(R.id.result_img)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored image count is the fallback number shown when the gallery loader finds no
        // malicious items.
        val imageCount = ScanResultStore().imageCount

        val resultImage = view.findViewById<ImageView>(R.id.result_img)
        val noDetectedTitle = view.findViewById<TextView>(R.id.textview_result_no_detected)
        val subTitle = view.findViewById<TextView>(R.id.textview_result_sub)
        val detectedTitle = view.findViewById<TextView>(R.id.textview_result_detected)

        when (resultType) {
            200 -> {
                resultImage.setBackgroundResource(R.drawable.icon_imgscan_safe_70)
                noDetectedTitle.text = getString(R.string.IMGSCAN_RESULT_TTL03)
                noDetectedTitle.isVisible = true
                subTitle.text = getString(R.string.IMGSCAN_RESULT_TXT02)
            }

            100 -> {
                resultImage.setBackgroundResource(R.drawable.icon_imgscan_safe_70)
                noDetectedTitle.text = getString(R.string.IMGSCAN_RESULT_TTL03)
                noDetectedTitle.isVisible = true
                subTitle.text = getString(R.string.IMGSCAN_RESULT_TXT021)
            }

            300 -> {
                if (isDetected) {
                    // If the gallery reports malicious items, their count is shown. Otherwise the
                    // stored image count is used, even when that count is zero.
                    if (updateDetectedCount()) {
                        detectedTitle.text = getString(R.string.IMGSCAN_RESULT_TTL02).format(detectedCount)
                    } else {
                        detectedTitle.text = getString(R.string.IMGSCAN_RESULT_TTL02).format(imageCount)
                    }
                    detectedTitle.isVisible = true
                    resultImage.setBackgroundResource(R.drawable.icon_imgscan_alert_70)
                } else {
                    noDetectedTitle.isVisible = true
                    noDetectedTitle.text = getString(R.string.IMGSCAN_RESULT_TTL01)
                    resultImage.setBackgroundResource(R.drawable.icon_imgscan_safe_70)
                }
                // Both strings are parsed with toInt, so non-numeric values throw
                // NumberFormatException. For example, scanCount "12" and totalCount "40" are
                // formatted as (12, 40).
                subTitle.text = getString(R.string.IMGSCAN_RESULT_TXT01).format(scanCount.toInt(), totalCount.toInt())
            }
        }

        val okButton = view.findViewById<Button>(R.id.btn_ok)
        okButton.setOnClickListener {
            // Type 100 and an undetected 300 go home. Type 200 and a detected 300 open the gallery
            // view and pass false to setFinishOnStop.
            when (resultType) {
                100 -> {
                    navigateHome()
                }

                200 -> {
                    showNotification()
                    parentActivity.setFinishOnStop(false)
                }

                300 -> {
                    if (isDetected) {
                        showNotification()
                        parentActivity.setFinishOnStop(false)
                    } else {
                        navigateHome()
                    }
                }
            }
        }
    }

    private fun navigateHome() {
        val directions = NavActions.homeDirections()
        findNavController().navigate(directions)
    }

    private fun showNotification() {
        // Nothing opens when the scan count is zero or negative.
        if (scanCount.toInt() <= 0) return

        val store = ScanResultStore()
        val types = store.resultTypes
        // 103 is placed first so that the stored image count heads the lists. For example, stored
        // types [100, 102] become [103, 100, 102], with counts [imageCount, count(100),
        // count(102)].
        types.add(0, 103)

        // Generate protect type names
        val protectTypeNames = arrayListOf<String>()
        // A type outside 100–103 gets no name but still gets an id and a count, so the three lists
        // then differ in length.
        types.forEach { type ->
            when (type) {
                103 -> {
                    protectTypeNames.add(getString(R.string.IMGSCAN_GALL_TXT01))
                }

                100 -> {
                    protectTypeNames.add(getString(R.string.IMGSCAN_GALL_TXT02))
                }

                101 -> {
                    protectTypeNames.add(getString(R.string.IMGSCAN_GALL_TXT03))
                }

                102 -> {
                    protectTypeNames.add(getString(R.string.IMGSCAN_GALL_TXT04))
                }
            }
        }

        // Get counts for each type
        val typeCounts = types.mapTo(ArrayList()) { type ->
            if (type == 103) {
                // Type 103 uses the total image count instead of a per-type lookup.
                store.imageCount
            } else {
                store.getCountByType(type)
            }
        }

        if (scanCount.toInt() > 0 || protectTypeNames.isNotEmpty()) {
            val imageScanCount = scanCount.toInt()
            val typeIds = types.mapTo(ArrayList()) { it.toString() }
            // The names, ids and counts lists are passed in the same order as types.
            PrivateGalleryLauncher.openMultiView(
                parentActivity,
                7,
                imageScanCount,
                protectTypeNames,
                typeIds,
                typeCounts
            )
        }
    }

    private fun updateDetectedCount(): Boolean {
        // Loads the gallery items with a null second argument and counts the ones flagged
        // malicious. The result is stored in the field and also reported as true when the count is
        // positive.
        detectedCount = GalleryItemLoader.loadItems(parentActivity, null)
            .count { it.isMalicious }
        return detectedCount > 0
    }
}
