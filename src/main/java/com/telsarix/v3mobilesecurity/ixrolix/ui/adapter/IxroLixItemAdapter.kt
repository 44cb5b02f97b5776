package com.telsarix.v3mobilesecurity.ixrolix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CredentialItemBinding
import app.ui.binding.IxroLixGuideBinding
import app.ui.binding.ItemInfoBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak
import com.telsarix.v3mobilesecurity.ixrolix.data.DetectionStatus

/**
 * 다크웹 리스트 Adapter
 */
class IxroLixItemAdapter(private val data: List<IxroLixLeak>, private val onClickGuide: () -> Unit, private val onClickItem: (IxroLixLeak) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	enum class ViewType(val code: Int) {
		Header(0), UnCheckedBody(1), CheckedBody(2), Footer(3),
	}

	private var uncheckedItems = listOf<IxroLixLeak>()
	private var checkedItems = listOf<IxroLixLeak>()

	init {
		regroupItems(data)
	}

	/**
	 * 도메인(사이트) 별로 그룹화 후
	 * 최신 순으로 정렬해서 1개씩 대표 아이템 추출
	 */
	private fun regroupItems(list: List<IxroLixLeak>) {
		val dic = mutableMapOf<String, MutableList<IxroLixLeak>>()
		// Only sites present in the list become keys, so every group holds at least one item and
		// maxBy below always has a candidate.
		list.forEach { dic[it.site] = mutableListOf() }
		list.forEach { dic[it.site]?.add(it) } // 도메인(사이트) 별로 그룹화

		// Both filters test the same isChanged condition in opposite ways, so each site goes into
		// exactly one of the two lists.
		uncheckedItems = dic.filter {
			// 감지 항목 그룹 필터링 - 비밀번호 변경을 필요로 하는 아이템과 완료 된 아이템의 그룹 사이트
			it.value.any { !it.changed }
		}.map {
			// 사이트 별 대표 아이템 (감지 대기(new)>감지 완료(new)>감지 대기(old)) 1개 추출
			it.value.filter { !it.changed }.maxWith(::compareMaxCandidates)
		}.sortedWith(::compareSortOrder) // 사이트 우선순위 정렬(신규 이력(new)>사이트 신규 방문(old))

		checkedItems = dic.filter {
			// 그룹 필터링 - 모든 아이템이 완료 후 그룹 사이트
			it.value.all { it.changed }
		}.map {
			// 그룹 사이트 1개 추출 (* 감지 완료 최신 시간순)
			it.value.maxBy { it.firstSeen }
		}.sortedByDescending { it.firstSeen } // 오래된 감지 항목 정렬(시간)
	}

	private fun compareMaxCandidates(left: IxroLixLeak, right: IxroLixLeak): Int {
		// A new item outranks an old one. Within the same kind, the later firstSeen is treated as
		// larger, and ties return -1.
		val bothNew = (left.isNew) && (right.isNew) // 신규(left) & 신규(right) 감지 항목(= new)
		val bothOld = !(left.isNew) && !(right.isNew) // 기존(left) & 기존(right) 감지 항목(= old)
		return if (bothNew || bothOld) {
			// 신규 or 기존 감지 항목 정렬(시간)
			if (left.firstSeen > right.firstSeen) 1 else -1
		} else { // 비신규 감지 체크
			// 신규 항목 최우선 정렬
			if (left.isNew) 1 else -1
		}
	}

	private fun compareSortOrder(left: IxroLixLeak, right: IxroLixLeak): Int {
		val bothNew = (left.isNew) && (right.isNew) // 신규(left) & 신규(right) 감지 항목
		val bothOld = !(left.isNew) && !(right.isNew) // 기존(left) & 기존(right) 감지 항목
		return if (bothNew || bothOld) {
			// The order is reversed from compareMaxCandidates: new items come first, then the
			// latest firstSeen.
			right.firstSeen.compareTo(left.firstSeen)
		} else { // 비신규 감지 체크
			if (left.isNew) -1 else 1 // 신규 항목 최우선 정렬
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is HeaderViewHolder) {
			holder.setClickListener(onClickGuide)
			holder.setCount(uncheckedItems.size)
		} else if (holder is UncheckedItemViewHolder) {
			val item = uncheckedItems[position - 1]
			holder.setUrl(item.site)
			holder.setClickListener { onClickItem(item) }

			val isNew = item.isNew
			holder.setDividerVisibility(isNew)

			// 감지 항목 건수 표시
			val foundItems = data.filter { it.site == item.site }.filter { !it.changed }
			holder.setCount(foundItems.size)
		} else if (holder is CheckedItemViewHolder) {
			// Checked rows follow the header and every unchecked row. With 3 unchecked items,
			// position 4 maps to checkedItems[0].
			val item = checkedItems[position - 1 - uncheckedItems.size]
			holder.setUrl(item.site)
			holder.setClickListener { onClickItem(item) }
		}
	}

	override fun getItemViewType(position: Int): Int = when (position) {
		0 -> ViewType.Header.code
		else -> if ((position - 1) < uncheckedItems.size) {
			ViewType.UnCheckedBody.code
		} else if ((position - 1 - uncheckedItems.size) < checkedItems.size) {
			ViewType.CheckedBody.code
		} else {
			ViewType.Footer.code
		}
	}

	// Return the size of your dataset (invoked by the layout manager)
	override fun getItemCount(): Int {
		val uncheckedCount = if (uncheckedItems.isEmpty()) 0 else uncheckedItems.size
		val checkedCount = if (checkedItems.isEmpty()) 0 else checkedItems.size
		// Header and footer rows are always present, so the count is never below 2. With 3
		// unchecked and 2 checked sites this is 7: header at 0, unchecked at 1–3, checked at 4–5,
		// footer at 6.
		return uncheckedCount + 1 + checkedCount + 1
	}

	// Create new views (invoked by the layout manager)
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		// create a new view
		val inflater = LayoutInflater.from(parent.context)
		// Unknown view type codes fall back to the footer layout.
		return when (ViewType.entries.find { it.code == viewType } ?: ViewType.Footer) {
			ViewType.Header -> HeaderViewHolder(IxroLixGuideBinding.inflate(inflater, parent, false))
			ViewType.UnCheckedBody -> UncheckedItemViewHolder(ItemInfoBinding.inflate(inflater, parent, false))
			ViewType.CheckedBody -> CheckedItemViewHolder(CredentialItemBinding.inflate(inflater, parent, false))
			ViewType.Footer -> FooterViewHolder(inflater.inflate(R.layout.dark_web_list_footer, parent, false))
		}
	}

	class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view)

	class HeaderViewHolder(val binding: IxroLixGuideBinding) : RecyclerView.ViewHolder(binding.root) {
		fun setClickListener(click: () -> Unit) {
			binding.guideBox.onTextClick = {
				click.invoke()
			}
		}

		fun setCount(count: Int = 0) {
			// A count of zero shows the Confirm status instead of a number.
			val status = if (count == 0) DetectionStatus.Confirm else DetectionStatus.Count
			binding.contentTitle.applyTitle(status, count)
		}
	}

	class UncheckedItemViewHolder(val binding: ItemInfoBinding) : RecyclerView.ViewHolder(binding.root) {
		fun setCount(count: Int) {
			binding.countText.setText(count.toString())
		}

		fun setCheckedVisibility(visible: Boolean) {
			val visibility = if (visible) View.VISIBLE else View.GONE
			binding.divider.visibility = visibility
		}

		fun setDividerVisibility(visible: Boolean) {
			binding.newIcon.visibility = if (visible) View.VISIBLE else View.GONE
		}

		fun setClickListener(click: () -> Unit) {
			binding.button.setOnClickListener {
				click.invoke()
			}
		}

		fun setUrl(url: String) {
			binding.urlText.setText(url)
		}
	}

	class CheckedItemViewHolder(val binding: CredentialItemBinding) : RecyclerView.ViewHolder(binding.root) {
		fun setClickListener(click: () -> Unit) {
			binding.button.setOnClickListener {
				click.invoke()
			}
		}

		fun setUrl(url: String) {
			binding.urlText.setText(url)
		}
	}
}
