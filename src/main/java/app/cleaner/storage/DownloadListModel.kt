/*
 * Holds a flat row list in which each group header is followed directly by its member rows, built
 * by setGroups from lists of SimilarImageModel. Selection, visibility and removal all work on that
 * one list. Removal calls ReportDbHandler with the item's mediaId before dropping the row, and
 * drops a whole group when it would be left with one row. LiveData fields carry a page index and a
 * date range that starts one year before now.
 */
package app.cleaner.storage

import android.annotation.SuppressLint
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.utils.MutableNonNullLiveData
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import model2.SimilarImageModel
import java.text.SimpleDateFormat
import java.util.Calendar

class DownloadListModel {
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    private val items = mutableListOf<TreeItem>()
    var sortOrder = RiskLevel.MIDDLE
    val dataList = mutableListOf<SimilarImageModel>()
    var rootItem = TreeItem()

    var pageIndex = MutableNonNullLiveData<Int>(0)
    var startDate = MutableNonNullLiveData<Long>(Calendar.getInstance().apply {
        add(Calendar.YEAR, -1)
    }.timeInMillis)
    var endDate = MutableNonNullLiveData<Long>(System.currentTimeMillis())

    fun clearSelection() {
        items.forEach {
            it.isSelected = false
        }
    }

    val selectedData:List<SimilarImageModel>
        get() = items.filter { !it.isRoot }.filter { it.isSelected }.map { it.data }
    val childItems:List<TreeItem>
        get() = items.filter { !it.isRoot }
    val visibleItems:List<TreeItem>
        get() = items.filter { it.isVisible }

    /**
     * Finds the first non-root row with this mediaId and passes its model to removeItem; with no
     * match it returns before any database call.
     */
    fun selectByTime(mediaId: Long, keepExpanded: Boolean = false) {
        // items 목록 중 mediaId 에 해당하는 아이템을 삭제
        val removeItem = items.firstNotNullOfOrNull {
            if(!it.isRoot && it.data.mediaId==mediaId) it.data else null
        } ?: return
        removeItem(removeItem, keepExpanded)
    }

    fun removeItem(removedItem: SimilarImageModel, keepExpanded: Boolean = false) {
        // DB 삭제
        ReportDbHandler().deleteBeforeEpoch(removedItem.mediaId)

        var parent:TreeItem? = null
        // The scan stores each header it passes in parent, so at the match parent is the nearest
        // header above it, which setGroups makes that row's own group.
        val daughter = items.firstNotNullOfOrNull {
            if(it.isRoot) {
                parent = it
                null
            } else
                if(it.data == removedItem) it else null
        } ?: return

        if(parent==null) {
            VmdLogger.d { "어딘가 문제가 있음!!!! 들어오면 안되는 분기로 들어옴" }
            items.remove(daughter)
        } else
            if((parent?.children?.size ?: -1) <= 2) {
                // root 2 daughter - root 는 반드시 2개 이상의 children
                parent!!.children.forEach {
                    items.remove(it)
                }
                items.remove(parent!!) // root 제거
            } else {
                // 일반 아이템 1개 제거
                parent!!.removeChild(daughter, keepExpanded)
                items.remove(daughter)
            }
    }

    /**
     * Replaces all rows; each inner list becomes a header followed by its rows, and only six rows
     * per group start visible.
     */
    fun setGroups(items: List<List<SimilarImageModel>>) {
        this.items.clear()
        items.forEach { models ->
            val header = TreeItem()
            val bodies = models.map {
                TreeItem(header, it)
            }.toMutableList()
            header.setChildren(bodies)
            this.items.add(header)
            this.items.addAll(bodies)
        }
    }
}
