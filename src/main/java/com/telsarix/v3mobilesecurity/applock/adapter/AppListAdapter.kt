/*
 * Backs the app-lock list with two collapsible sections, locked apps first and unlocked apps
 * second; each is a header row followed by its apps while expanded, and a section with no apps has
 * no header. resolvePosition maps an adapter position to a section, a header flag and a list
 * index, and getItemCount, toggleSection and the notify calls in toggleAppLock all assume that
 * same layout. Tapping a row updates LockedAppStore, starts or stops AppLockService and moves the
 * app between the two sorted lists. Grouped apps and the Play Store go through the
 * onTrampolineDialog callback and a full refresh instead.
 */
package com.telsarix.v3mobilesecurity.applock.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import app.ui.binding.AppListItemBinding
import app.ui.binding.SectionHeaderBinding
import android.annotation.SuppressLint
import model.AppInfo
import java.text.Collator

/**
 * 앱 잠금 설정 > App List 정렬 화면 리사이클러뷰 아답터
 */
class AppListAdapter(
    context: Context,
    val toScrollFirst: () -> Unit,
    val onTrampolineDialog: (AppInfo, List<AppInfo>, locked: Boolean, cb: (List<AppInfo>) -> Unit) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * This package is handled through the dialog path, even when it has no shared apps.
         */
        private const val PLAY_STORE_PACKAGE = "com.android.vending"
    }

    /**
     * groupPos is the index into lockedApps or unlockedApps (0 for header rows), locked names the
     * section, and title marks the header row.
     */
    private data class PositionData(val groupPos: Int, val locked: Boolean, val title: Boolean)

    /**
     * Both lists are kept sorted with comparator, and row positions are computed from their order.
     */
    val lockedApps = mutableListOf<AppInfo>()
    val unlockedApps = mutableListOf<AppInfo>()

    private var lockedExpanded = true
    private var unlockedExpanded = true
    /**
     * When false, app switches are shown disabled and taps on rows are ignored.
     */
    private var toggleEnabled = true

    private val comparator = CollatorComparator(context)

    /**
     * Collects every app in the chosen list whose name matches one of app's shared apps, then puts
     * app itself first; toggleAppLock passes !locked, so the search runs in the section that app
     * is currently in.
     */
    private fun groupByPackage(unlocked: Boolean, app: AppInfo): MutableList<AppInfo> {
        val list = if (unlocked) unlockedApps else lockedApps
        return app.sharedApps().map { it.appName() }
                 .map { appName ->
                    list.filter { it.appName() == appName }
                }.flatten().toMutableList().apply {
                    add(0, app)
                }
    }

    /**
     * With 3 locked apps and both sections expanded: 0 is the locked header, 1 to 3 are locked
     * groupPos 0 to 2, 4 is the unlocked header, and 5 maps to unlocked groupPos 5-2-3=0. With the
     * locked section collapsed, 1 is the unlocked header and 2 maps to groupPos 0.
     */
    private fun resolvePosition(position: Int): PositionData {
        return when {
            lockedApps.isEmpty() -> {
                when {
                    position == 0 -> PositionData(0, locked = false, title = true)
                    else -> PositionData(position - 1, locked = false, title = false)
                }
            }

            lockedExpanded -> {
                when {
                    position == 0 -> PositionData(0, locked = true, title = true)
                    position < lockedApps.size + 1 -> PositionData(position - 1, locked = true, title = false)
                    position == lockedApps.size + 1 -> PositionData(0, locked = false, title = true)
                    else -> PositionData(position - 2 - lockedApps.size, locked = false, title = false)
                }
            }

            else -> when (position) {
                0 -> PositionData(0, locked = true, title = true)
                1 -> PositionData(0, locked = false, title = true)
                else -> PositionData(position - 2, locked = false, title = false)
            }
        }
    }

    /**
     * The unlocked header sits at base: 0 with no locked apps, otherwise 1 plus the locked rows
     * when they are shown. With 3 expanded locked apps, base is 4 and the unlocked rows start at
     * 5.
     */
    private fun toggleSection(locked: Boolean) {
        if (locked) {
            lockedExpanded = !lockedExpanded
            notifyItemChanged(0)
            if (lockedExpanded)
                notifyItemRangeInserted(1, lockedApps.size)
            else
                notifyItemRangeRemoved(1, lockedApps.size)
        } else {
            val hasLocked = lockedApps.isNotEmpty()
            val base = if (hasLocked) (1 + if (lockedExpanded) lockedApps.size else 0) else 0
            unlockedExpanded = !unlockedExpanded
            notifyItemChanged(base)
            if (unlockedExpanded)
                notifyItemRangeInserted(base + 1, unlockedApps.size)
            else
                notifyItemRangeRemoved(base + 1, unlockedApps.size)
        }
    }

    /**
     * Each non-empty section adds one header, plus its rows when expanded; 3 expanded locked apps
     * and 10 collapsed unlocked apps give 4+1=5.
     */
    override fun getItemCount(): Int {
        var lockCount = 0
        var unlockCount = 0

        if (lockedApps.isNotEmpty()) {
            lockCount = if (lockedExpanded) lockedApps.size + 1 else 1
        }

        if (unlockedApps.isNotEmpty()) {
            unlockCount = if (unlockedExpanded) unlockedApps.size + 1 else 1
        }

        return lockCount + unlockCount
    }

    override fun getItemViewType(position: Int): Int {
        // Headers get view type 0 and app rows get 1, matching the numbers used in
        // onCreateViewHolder.
        return if (resolvePosition(position).title) 0 else 1
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val positionData = resolvePosition(position)

        if (positionData.title) {
            if (holder !is HeaderHolder) return
            val count = if (positionData.locked) lockedApps.size else unlockedApps.size
            val expanded = if (positionData.locked) lockedExpanded else unlockedExpanded
            // The divider line only shows on the unlocked header when a locked section sits above
            // it.
            val lineVisible = !positionData.locked && lockedApps.isNotEmpty()
            holder.bindHeader(positionData.locked, count, expanded)
            holder.setLineVisible(lineVisible)
            holder.binding.root.setOnClickListener { toggleSection(positionData.locked) }
        } else {
            if (holder !is AppHolder) return
            val context = holder.binding.root.context
            // getOrNull makes a position past the end of the list leave the row unbound instead of
            // throwing.
            val app = (if (positionData.locked) lockedApps.getOrNull(positionData.groupPos)
                      else unlockedApps.getOrNull(positionData.groupPos)) ?: return
            app.loadIcon(holder.binding.appIcon)
            // Keeps the model's lock flag in step with the section the app is shown in.
            app.setLocked(positionData.locked)
            holder.binding.appName.text = app.appName()
            holder.binding.lockToggle.isEnabled = toggleEnabled
            holder.binding.lockToggle.isChecked = positionData.locked
            holder.binding.applistLayout.setOnClickListener {
                // The flag is read at click time, so a later setToggleEnabled applies to rows that
                // are already bound.
                if (toggleEnabled) {
                    toggleAppLock(context, app)
                }
            }
        }
    }

    class CollatorComparator(context: Context) : Comparator<AppInfo> {
        /**
         * Orders names with the collator of the first configured locale, using the locale list on
         * API 24 and above and the single locale field below that.
         */
        val collator: Collator = Collator.getInstance(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                context.resources.configuration.locales[0] else context.resources.configuration.locale
        )

        override fun compare(obj1: AppInfo, obj2: AppInfo): Int {
            return collator.compare(obj1.appName(), obj2.appName())
        }
    }

    class AppHolder(val binding: AppListItemBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderHolder(val binding: SectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setLineVisible(visible: Boolean) {
            binding.line.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun bindHeader(locked: Boolean, count: Int, expanded: Boolean) {
            val strRes = if (locked) R.string.lockedAppsTitle else R.string.unlockedAppsTitle
            // The section's app count is formatted into the header title.
            binding.headTitle.text = binding.root.context.getString(strRes, count)
            val arrowRes = if (expanded) R.drawable.expandedArrow else R.drawable.collapsedArrow
            binding.indicator.setImageResource(arrowRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            HeaderHolder(SectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            AppHolder(AppListItemBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleAppLock(context: Context, app: AppInfo) {
        // Only a standalone app that is not the Play Store is toggled directly here with row-level
        // notifications.
        if (app.sharedApps().isEmpty() && app.packageName() != PLAY_STORE_PACKAGE) {
            val locked = LockedAppStore.isPackageLocked(context, app.packageName())
            if (locked) {
                LockedAppStore.removeLockedPackage(context, app.packageName())
                // The service is stopped only when the store no longer holds any locked package.
                if (LockedAppStore.isLockedSetEmpty(context)) {
                    // 마지막 앱 잠금 설정이 해제된 경우 서비스 중지
                    AppLockService.Companion.stop(context)
                }

                val indexOfLocked = lockedApps.indexOf(app)
                lockedApps.remove(app)

                if (lockedApps.isEmpty()) {
                    // With the last locked app gone, the header and its single row both sit at 0,
                    // so 0 is removed twice.
                    notifyItemRemoved(0)
                    notifyItemRemoved(0)
                } else {
                    notifyItemChanged(0)
                    notifyItemRemoved(indexOfLocked + 1)
                }

                unlockedApps.add(app)
                unlockedApps.sortWith(comparator)
                val indexOfUnLocked = unlockedApps.indexOf(app)
                // lockedStubCount is the locked header row, so the unlocked header sits at
                // lockedApps.size + lockedStubCount.
                val lockedStubCount = if (lockedApps.isNotEmpty()) 1 else 0

                // A size of 1 means the unlocked section had no header before, so the header is
                // inserted rather than changed.
                if (unlockedApps.size == 1) {
                    notifyItemInserted(lockedApps.size + lockedStubCount)
                } else {
                    notifyItemChanged(lockedApps.size + lockedStubCount)
                }

                if (unlockedExpanded)
                    // With 2 locked apps left and the app sorted to unlocked index 4, the row goes
                    // in at 2+1+1+4=8, which is right after the header at 3.
                    notifyItemInserted(lockedApps.size + 1 + lockedStubCount + indexOfUnLocked)
            } else {
                // Emptiness is read before adding, so the service starts only when the first
                // package gets locked.
                val setEmptyBeforeAdd = LockedAppStore.isLockedSetEmpty(context)
                LockedAppStore.addLockedPackage(context, app.packageName())

                if (setEmptyBeforeAdd) {
                    // 잠금 앱이 없던 경우 서비스 시작
                    AppLockService.Companion.start(context)
                }

                lockedApps.add(app)
                lockedApps.sortWith(comparator)
                val indexOfLocked = lockedApps.indexOf(app)

                // The first locked app brings in a new header at 0 and its row at 1.
                if (lockedApps.size == 1) {
                    notifyItemInserted(0)
                    notifyItemInserted(1)
                } else {
                    notifyItemChanged(0)

                    if (lockedExpanded) {
                        notifyItemInserted(1 + indexOfLocked)
                    }
                }

                // index is the last locked row, or 0 (the header) when collapsed, so the unlocked
                // header is at index+1.
                val index = if (lockedExpanded) lockedApps.size else 0
                // Read before removal, so it gives the row's old place. With index 3 and the app
                // at unlocked index 2, the row removed is 3+2+2=7.
                val indexOfUnLocked = unlockedApps.indexOf(app)
                unlockedApps.remove(app)

                if (unlockedApps.isEmpty()) {
                    // The last unlocked app leaves the header and its row both at index+1, so that
                    // position is removed twice.
                    notifyItemRemoved(index + 1)
                    notifyItemRemoved(index + 1)
                } else {
                    notifyItemChanged(index + 1)
                    notifyItemRemoved(index + 2 + indexOfUnLocked)

                    if (lockedApps.size == 1) {
                        // A newly created locked section appears at the top, so the list scrolls
                        // there.
                        toScrollFirst()
                    }
                }

                // Lock events are sent to analytics with the app name.
                AnalyticsLabels().appLock.appLockExec.appLockApp.withValue(app.appName()).send(context)
            }

            // 잠금 앱 개수 저장
            LockedAppStore.setPreferLockedCount(context, lockedApps.size)
        } else {
            // 여러 앱이 묶인 그룹이거나 Play 스토어인 경우 트램폴린 다이얼로그로 처리
            val locked = LockedAppStore.isPackageLocked(context, app.packageName())
            // The group is taken from the section the tapped app is in now, with the tapped app
            // first.
            val list = groupByPackage(!locked, app)
            // The callback receives the apps the dialog settles on and applies the opposite of the
            // tapped app's current lock state to all of them.
            onTrampolineDialog(app, list, locked) {
                if (locked) {
                    it.forEach { packageApp ->
                        LockedAppStore.removeLockedPackage(context, packageApp.packageName())
                        packageApp.setLocked(false)
                        lockedApps.remove(packageApp)
                        unlockedApps.add(packageApp)
                    }

                    // 마지막 앱 잠금을 해재한 경우 서비스 중지
                    if (LockedAppStore.isLockedSetEmpty(context)) {
                        AppLockService.Companion.stop(context)
                    }
                } else {
                    // 잠금 앱이 없던 경우 서비스 시작
                    if (LockedAppStore.isLockedSetEmpty(context)) {
                        AppLockService.Companion.start(context)
                    }

                    it.forEach { packageApp ->
                        LockedAppStore.addLockedPackage(context, packageApp.packageName())
                        packageApp.setLocked(true)
                        // The contains check keeps an app already in lockedApps from being listed
                        // twice.
                        if (!lockedApps.contains(packageApp)) lockedApps.add(packageApp)
                        unlockedApps.remove(packageApp)
                    }
                }

                lockedApps.sortWith(comparator)
                unlockedApps.sortWith(comparator)

                // Several rows may move between the sections at once, so the whole list is rebound
                // instead of notifying each row.
                notifyDataSetChanged()

                // 잠금 앱 개수 저장
                LockedAppStore.setPreferLockedCount(context, lockedApps.size)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setToggleEnabled(enabled: Boolean) {
        // Both sections are reopened and every row is rebound, so all switches pick up the new
        // enabled state.
        lockedExpanded = true
        unlockedExpanded = true
        toggleEnabled = enabled
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceAppLists(locked: List<AppInfo>, unlocked: List<AppInfo>) {
        // Loading new data resets both sections to expanded and sorts them before the full
        // refresh, as the position mapping requires.
        lockedExpanded = true
        lockedApps.clear()
        lockedApps.addAll(locked)
        lockedApps.sortWith(comparator)
        unlockedExpanded = true
        unlockedApps.clear()
        unlockedApps.addAll(unlocked)
        unlockedApps.sortWith(comparator)
        notifyDataSetChanged()
    }
}
