/*
 * Turns a list of leak records and two check timestamps into the state of a summary card. setItems
 * groups the records by site, derives three counts and the latest site, and hands them to
 * bindState. bindState then sets the icon, titles, risk text, counts, button visibility and button
 * label. setDateText and setOnClick are separate from that path and can be called in any order.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.annotation.SuppressLint

import app.ui.binding.IxroLixMainCardBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak
import com.telsarix.v3mobilesecurity.ixrolix.data.DetectionStatus
import com.telsarix.v3mobilesecurity.ixrolix.data.RiskLevel
import com.telsarix.v3mobilesecurity.utils.DurationFormatter

@SuppressLint("SetTextI18n")
class IxroLixMainCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: IxroLixMainCardBinding =
        IxroLixMainCardBinding.inflate(LayoutInflater.from(context), this, true)

    private fun shortenUrl(url: String): String {
        var shortenedUrl = url
            .removePrefix("https://")
            .removePrefix("http://")
            .removePrefix("www.")

        if (shortenedUrl.length > 13) {
            shortenedUrl = shortenedUrl.substring(0, 10) + "..."
        }

        return shortenedUrl
    }

    private fun bindState(
        needVerification: Int,
        newLeakSiteCount: Int,
        changeLeakSiteCount: Int,
        latestLeakSiteUrl: String
    ) {
        // A needVerification of 0 or more decides the icon alone: 0 gives Normal and a positive
        // value gives New. Only the -1 case reaches the inner branch, where a non-zero
        // newLeakSiteCount gives Warning and zero gives Safe, whatever changeLeakSiteCount is.
        binding.iconView.setBackground(
            when {
                needVerification == 0 -> IxroLixMainCardIconView.IconType.Normal
                needVerification > 0 -> IxroLixMainCardIconView.IconType.New
                else -> {
                    when {
                        // 신규, 재유출 모두 0 (아직 재유출/신규 추가된 사이트가 없는 상태 - 긍정의 결과)
                        newLeakSiteCount == 0 && changeLeakSiteCount == 0 -> {
                            IxroLixMainCardIconView.IconType.Safe
                        }

                        // 신규 1 이상, 재유출 0 (신규 추가된 사이트 1개 이상인 상태)
                        newLeakSiteCount != 0 && changeLeakSiteCount == 0 -> {
                            IxroLixMainCardIconView.IconType.Warning
                        }

                        // 신규 0, 재유출 1 이상 (재유출된 사이트 1개 이상인 상태)
                        newLeakSiteCount == 0 && changeLeakSiteCount != 0 -> {
                            IxroLixMainCardIconView.IconType.Safe
                        }

                        // 나머지 경우 - 신규, 재유출 사이트 둘 다 1 이상 (부정의 결과)
                        else -> {
                            IxroLixMainCardIconView.IconType.Warning
                        }
                    }
                }
            }
        )

        binding.titleTextView.applyTitle(
            detectionStatus = DetectionStatus.fromCounts(needVerification, newLeakSiteCount),
            emailCount = needVerification
        )

        // 서브 타이틀로 표시할 문구가 없을 수도 있음
        binding.stateTextView.visibility =
            if ((needVerification < 0) && newLeakSiteCount > 0) VISIBLE else GONE

        // The subtitle always receives the new-site count, but the line above shows it only when
        // needVerification is -1 and at least one new site exists. For example, (-1, 2) shows it
        // and (0, 2) hides it.
        binding.stateTextView.applyTitle(
            detectionStatus = DetectionStatus.Count,
            emailCount = newLeakSiteCount
        )

        binding.descriptionTextView.textType = RiskLevel.resolve(needVerification, newLeakSiteCount)

        binding.cardRiskCountView.updateCounts(newLeakSiteCount, changeLeakSiteCount)

        // The button row and the clickable holder use the same condition written two ways, so they
        // always show or hide together.
        binding.cardButtonLayout.visibility =
            if (newLeakSiteCount != 0 || changeLeakSiteCount != 0) VISIBLE else GONE

        binding.cardHolderView.visibility =
            if (newLeakSiteCount == 0 && changeLeakSiteCount == 0) GONE else VISIBLE

        // With 3 new sites, the multiple-sites string gets the shortened latest URL and 2, the
        // number of other new sites. The latest URL is picked from all records, including changed
        // ones.
        binding.cardButtonTextView.text = when (newLeakSiteCount) {
            0 -> context.getString(R.string.leakSiteNone)
            1 -> context.getString(R.string.leakSiteSingle, shortenUrl(latestLeakSiteUrl))
            else -> context.getString(
                R.string.leakSiteMultiple,
                shortenUrl(latestLeakSiteUrl),
                newLeakSiteCount - 1
            )
        }
    }

    fun setItems(
        items: List<IxroLixLeak>,
        checkDate: Long,
        lastCheckDate: Long
    ) {
        // Each site counts once: a site with any unchanged record is new, and a site whose records
        // are all changed is re-leaked. The two counts therefore always sum to the number of
        // distinct sites.
        val siteGroupList = items
            .groupBy { it.site }
            .toMutableMap()

        // 신규 유출 사이트 개수
        val newLeakSiteCount = siteGroupList.count { it.value.any { leak -> !leak.changed } }
        // 재유출 사이트 개수
        val changeLeakSiteCount = siteGroupList.count { !it.value.any { leak -> !leak.changed } }

        // 확인 시각이 마지막 확인 시각보다 늦은 경우: 확인 시각 이후 접근된 신규 유출 사이트 수
        val needVerification = if (lastCheckDate < checkDate) {
            // Counts distinct sites whose records are flagged isNew and were accessed at or after
            // checkDate. When lastCheckDate is not earlier than checkDate, the result is -1, which
            // bindState handles as its own case.
            items
                .filter { it.lastAccess >= checkDate }
                .filter { it.isNew }
                .distinctBy { it.site }
                .size
        }
        // 그 외의 경우는 -1
        else {
            -1
        }

        // Empty items give an empty string, but then newLeakSiteCount is 0, so shortenUrl is not
        // reached.
        val latestLeakSiteUrl = items.maxWithOrNull { leak1, leak2 ->
            IxroLixLeak.compare(leak1, leak2)
        }?.site ?: ""

        bindState(
            needVerification,
            newLeakSiteCount,
            changeLeakSiteCount,
            latestLeakSiteUrl
        )
    }

    fun setDateText(date: Long) {
        // The text is computed once from now minus date and does not refresh by itself.
        binding.descriptionDateTextView.text = DurationFormatter().format(context, System.currentTimeMillis() - date)
    }

    fun setOnClick(onClick: () -> Unit) {
        // bindState hides this holder when no site was found, and a GONE view receives no clicks.
        binding.cardHolderView.setOnClickListener {
            onClick()
        }
    }
}
