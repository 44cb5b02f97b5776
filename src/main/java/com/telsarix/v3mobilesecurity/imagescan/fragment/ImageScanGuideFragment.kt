/*
 * Shows the image scan guide inside ImageScanActivity, with a real-time scan switch and start and
 * cancel buttons. The switch state is stored through PermissionChecker, and RealTimeScanManager is
 * started or stopped to match it. Pressing start with the switch on while WarningItems still lists
 * IMAGE_SCAN items sends the user to NotiWarningActivity, and onActivityResult then sets the
 * switch from what was granted. Otherwise the guide is marked done and navigation goes to the
 * no-media or scan-media destination, depending on the media count.
 */
package com.telsarix.v3mobilesecurity.imagescan.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.imagescan.activity.ImageScanActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.permission.NotiWarningActivity
import com.telsarix.v3mobilesecurity.permission.PermissionType
import com.telsarix.v3mobilesecurity.permission.WarningItems
import com.telsarix.v3mobilesecurity.permission.WarningItems.WarningItem
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import shared.app.common.settings.PermissionChecker
import shared.app.common.settings.realtime.RealTimeScanManager

class ImageScanGuideFragment : Fragment() {

    /**
     * Host activity, set in onCreate. Every PermissionChecker and WarningItems call in this
     * fragment uses it as the context.
     */
    lateinit var parent: ImageScanActivity

    private lateinit var realTimeImageScanItem: ListItemView

    // permission check 결과 리스트 담기
    private var permissionList: ArrayList<WarningItem> = ArrayList<WarningItem>()


    // 실시간 이미지 스캔 여부 설정 버튼 클릭
    private fun onRealTimeItemClicked(view: View) {
        // Reads the switch as it stands when the handler runs and stores that as the real-time
        // setting. It then starts or stops the scanner to match.
        if (realTimeImageScanItem.isSwitchChecked()) {
            PermissionChecker.setRealTimeScanEnabled(parent, true)
            RealTimeScanManager.start(context)
        } else {
            PermissionChecker.setRealTimeScanEnabled(parent, false)
            RealTimeScanManager.stop(context)
        }
    }

    private fun onStartButtonClicked(view: View) {
        // This local list is separate from the permissionList field, which only onActivityResult
        // assigns.
        val permissionList = WarningItems.getItems(parent, PermissionType.IMAGE_SCAN)

        // 실시간 이미지스캔 on일때 권한 필요
        if (realTimeImageScanItem.isSwitchChecked() && permissionList.size > 0) {
            // When items are missing, the guide stays flagged to show and no navigation happens;
            // the outcome comes back through onActivityResult.
            showNotiWarning(parent, PermissionType.IMAGE_SCAN)
        } else {
            PermissionChecker.setShowGuide(parent, false)

            // Follows the stored setting rather than the switch; the click handler and
            // onActivityResult keep the two in step.
            if (PermissionChecker.isRealTimeScanEnabled(parent)) {
                RealTimeScanManager.start(context)
            } else {
                RealTimeScanManager.stop(context)
            }

            // 미디어파일 갯수새기
            val mediaCount = PermissionChecker.getMediaCount(parent)
            // A count of zero or less opens the no-media destination with the fixed arguments "0",
            // "0", false and 100. Any positive count starts the media scan.
            if (mediaCount <= 0) {
                val action = ImageScanDirections.actionNoMedia("0", "0", false, 100)
                findNavController().navigate(action)
            } else {
                val action = ImageScanDirections.actionScanMedia()
                findNavController().navigate(action)
            }
        }
    }

    private fun onCancelButtonClicked(view: View) {
        val activity = getActivity()
        activity?.finish()
    }

    private fun showNotiWarning(context: Context, type: PermissionType) {
        val intent = Intent(context, NotiWarningActivity::class.java)
        intent.putExtra("noti_warning_show_type", type)
        intent.putExtra("noti_warning_show_close", true)
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with the type's request code.
        startActivityForResult(intent, type.requestCode)
    }

    /**
     * Ignores resultCode and queries the permission items again, so the outcome depends only on
     * what is granted after returning.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 실시간 이미지스캔 필요권한 해결이 되었는지 판단
        if (requestCode == PermissionType.IMAGE_SCAN.requestCode) {
            permissionList = WarningItems.getItems(parent, PermissionType.IMAGE_SCAN)

            if (permissionList.size == 0) {
                // All items are resolved, so the switch, the stored setting and the scanner are
                // all turned on.
                realTimeImageScanItem.setChecked(true)
                PermissionChecker.setRealTimeScanEnabled(parent, true)
                RealTimeScanManager.start(context)
            } else {
                // Items remain, so a toast is shown and everything is forced off, even if the user
                // had turned the switch on.
                Toast.makeText(parent, getString(R.string.IMGSCAN_SET_TOAST02), Toast.LENGTH_SHORT).show()
                realTimeImageScanItem.setChecked(false)
                PermissionChecker.setRealTimeScanEnabled(parent, false)
                RealTimeScanManager.stop(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if any other activity hosts the fragment. The guide
        // also hides the host's toolbar.
        parent = activity as ImageScanActivity
        parent.setToolbarVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_imagescan_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        realTimeImageScanItem = view.findViewById(R.id.item_realtime_imagescan)

        // The switch starts on only until a choice has been stored.
        if (!PreferenceStore.contains(parent, "pref_realtime_imagescan")) {
            PermissionChecker.setRealTimeScanEnabled(parent, true)
        }
        realTimeImageScanItem.setChecked(PermissionChecker.isRealTimeScanEnabled(parent))

        realTimeImageScanItem.setItemClickListener { v -> onRealTimeItemClicked(v) }

        val startButton = view.findViewById<Button>(R.id.btn_imagescan_start)
        startButton.setOnClickListener { v -> onStartButtonClicked(v) }

        val cancelButton: ImageView = view.findViewById(R.id.cancel_btn)
        cancelButton.setOnClickListener { v -> onCancelButtonClicked(v) }
    }
}
