/*
 * Models one row of a two-level tree: either a root header that owns a children list, or a child
 * that points back at its header. Roots start limited, which shows only their first six children.
 * setChildren and removeChild recompute each child's isVisible, and expand lifts the limit for the
 * whole group.
 */
package app.cleaner.storage

import model2.SimilarImageModel

class TreeItem private constructor(val isRoot:Boolean, private val parentRef:TreeItem?, private val dataRef: SimilarImageModel) {
    constructor(): this(isRoot = true, parentRef = null, dataRef = SimilarImageModel())
    constructor(titleItem: TreeItem, data: SimilarImageModel): this(isRoot = false, parentRef = titleItem, dataRef = data)

    val parent:TreeItem
        get() {
            if(isRoot) throw IllegalAccessException("타이틀타입이 타이틀아이템을 조회하려 했습니다")
            return parentRef ?: this
        }

    /**
     * Roots hold a blank model, so reading data on a root throws instead of returning it.
     */
    val data:SimilarImageModel
        get() {
            if(isRoot) throw IllegalAccessException("타이틀타입이 데이타를 조회하려 했습니다")
            return dataRef
        }

    val isOverflow:Boolean
        get() {
            if(isRoot) return false
            if(!parent.limited) return false // 펼쳐진 상태
            if(parent.children.size <= 6) return false // 더보기 라인이 필요치 않음
            // With a limited parent of seven or more children, only the child at index 5, the
            // sixth, reports true, so it can serve as the more line.
            return parent.children.getOrNull(5)==this // 6번째 아이템 = 더보기 라인
        }

    val children = mutableListOf<TreeItem>()
    private var limited = true
    var isSelected = false
    var isVisible = true

    fun expand() {
        if(isRoot) {
            limited = false
            children.forEach {
                it.isVisible = true
            }
        } else
            parent.expand()
    }

    fun removeChild(child: TreeItem?, keepExpanded:Boolean = false) {
        if(child==null) return

        // Removing a child at index 7 or beyond expands the group unless keepExpanded is set; at
        // index 6 the limit stays.
        if(!keepExpanded && 6 < children.indexOf(child)) {
            // 다른 아이템 삭제시 전부 펼쳐준다.
            expand()
        }

        children.remove(child)

        if(limited) {
            children.take(6).forEach {
                it.isVisible = true
            }
            children.drop(6).forEach {
                it.isVisible = false
            }
        } else {
            children.forEach {
                it.isVisible = true
            }
        }
    }

    fun setChildren(bodies: List<TreeItem>) {
        if(!isRoot) throw IllegalAccessException("바디타입이 바디목록을 가지려고 했습니다")
        children.clear()
        children.addAll(bodies)
        if(limited) {
            bodies.take(6).forEach {
                it.isVisible = true
            }
            bodies.drop(6).forEach {
                it.isVisible = false
            }
        } else {
            bodies.forEach {
                it.isVisible = true
            }
        }
    }
}
