package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.PrivScanFilterBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import android.annotation.SuppressLint
import media.scan.ScanCountData

/**
 * 스캔 결과를 파일 카테고리별로 보여주는 선택 메뉴.
 *
 * [category]에 해당하는 버튼은 파일 수가 0이어도 표시된다.
 *
 * @param[activity] 이 dialog를 띄우는 activity
 * @param[countData] 각 카테고리에 해당하는 파일의 수
 * @param[category] 현재 카테고리의 코드
 * @param[callback] 선택된 카테고리의 코드를 인자로 받는 콜백
 *
 */
class PrivacyScanResultDialog(
    private val activity: BaseActivity,
    private val countData: ScanCountData,
    @PrivacyPrefs.Companion.ScanModeAnnotation private val category: Int,
    private val callback: (Int) -> Unit
) : PrivacyScanDialog(activity) {
    private var binding = PrivScanFilterBinding.inflate(LayoutInflater.from(activity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        copyWindowAppearance(activity)

        binding.filterButtonIfShadow.setOnClickListener {
            dismiss()
        }

        // The button codes are fixed: 01 sends 103, 02 sends 100, 03 sends 101, and 04 sends 102.
        // The menu is dismissed before the callback.
        binding.filterButtonIfTypeCa.setOnClickListener {
            dismiss()
            callback(103)
        }

        binding.filterButtonIfTypeCt.setOnClickListener {
            dismiss()
            callback(100)
        }

        binding.filterButtonIfTypeOcs.setOnClickListener {
            dismiss()
            callback(101)
        }

        binding.five.setOnClickListener {
            dismiss()
            callback(102)
        }

        // UI에서 처리되어야 할 count 변경 사항들을 처리함.
        updateCounts(countData, category)
    }

    /**
     * 각 카테고리(항목) 버튼에 표시될 숫자를 넣고, 파일이 없고 현재 카테고리도 아니면 버튼을 숨긴다.
     *
     * @param[data] 각 카테고리에 해당하는 파일의 수
     * @param[category] 현재 카테고리의 코드. 이 카테고리의 버튼은 항상 표시된다.
     */
    @SuppressLint("SetTextI18n")
    fun updateCounts(data: ScanCountData, @PrivacyPrefs.Companion.ScanModeAnnotation category: Int) {
        // 전체 버튼에는 세 카테고리의 파일 수 합계를 표시한다.
        val imageCount = data.count101
        // Codes 100, 101 and 102 are the normal, image and document categories below.
        val documentCount = data.count102
        val normalCount = data.count100

        // The all label is never hidden and shows the sum of the three counts, so 2, 0 and 5 show
        // 7.
        binding.filterButtonIf.text =
            "${context.getString(R.string.privacy_scan_filter_all)} (${
                imageCount + documentCount + normalCount
            })"

        // 카테고리 100 버튼의 표시 여부를 결정한다
        val hasNormalFiles = normalCount > 0
        // The current category's button stays visible even with 0 files. Any other category is
        // hidden at 0.
        val showNormalFiles = category == 100 || hasNormalFiles

        binding.filterButtonIfLabelCa.text =
            "${context.getString(R.string.privacy_scan_filter_normal)} ($normalCount)"
        binding.filterButtonIfLabelCa.visibility = if (showNormalFiles) View.VISIBLE else View.GONE
        binding.filterButtonIfTypeCt.visibility = if (showNormalFiles) View.VISIBLE else View.GONE

        // 카테고리 101 버튼의 표시 여부를 결정한다
        val hasImages = imageCount > 0
        val showImages = category == 101 || hasImages

        binding.filterButtonIfLabelCt.text =
            "${context.getString(R.string.privacy_scan_filter_image)} ($imageCount)"
        binding.filterButtonIfLabelCt.visibility = if (showImages) View.VISIBLE else View.GONE
        binding.filterButtonIfTypeOcs.visibility = if (showImages) View.VISIBLE else View.GONE

        // 카테고리 102 버튼의 표시 여부를 결정한다
        val hasDoc = documentCount > 0
        val showDoc = category == 102 || hasDoc

        binding.filterButtonIfLabelOcs.text =
            "${context.getString(R.string.privacy_scan_filter_document)} ($documentCount)"
        binding.filterButtonIfLabelOcs.visibility = if (showDoc) View.VISIBLE else View.GONE
        binding.five.visibility = if (showDoc) View.VISIBLE else View.GONE
    }
}
