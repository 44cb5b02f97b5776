/*
 * Shows a screen where the user picks apps to add to the booster exception list. Once the view
 * exists, a coroutine bound to the fragment's job waits briefly and then has AppListProvider feed
 * apps into the adapter, whose callbacks set the progress bar range, advance it per item and
 * finally fill it. The adapter's selection listener toggles the complete button and guide text.
 * Tapping complete stores each checked package, shows a toast and goes back. The job is recreated
 * when the view is created and cancelled when it is destroyed, so loading stops with the view.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.items.BoostItem
import app.brirenor.AppUtils
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import com.telsarix.boostermodule.R
import com.telsarix.boostermodule.internal.model.AppListProvider
import com.telsarix.boostermodule.internal.model.ExceptionListStore
import com.telsarix.boostermodule.internal.ui.adapter.ItemSlideAnimator
import com.telsarix.boostermodule.internal.ui.adapter.SelectableListAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BoosterExceptionAddFragment : BoosterBaseFragment(), CoroutineScope {

    /**
     * Replaced in onCreateView because a cancelled job cannot start new coroutines, and a view
     * recreated from the back stack needs a live one.
     */
    private var job: Job = SupervisorJob()

    /**
     * Coroutines launched from this fragment start on the main dispatcher and are cancelled along
     * with the current job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    // UI 관련 변수
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var guideText: TextView
    private lateinit var completeButton: TextView
    private lateinit var emptyText: TextView
    private lateinit var emptyImage: ImageView
    private lateinit var backButton: Button

    private val adapter = SelectableListAdapter()

    // listener 관련 메소드
    private fun onBackClick(view: View) {
        this.findNavController()?.popBackStack()
    }

    private fun onCompleteClick(view: View) {
        // Only items whose checkstate is true are stored or counted.
        val selected = adapter.getItems().filter { it.checkstate }

        selected.forEach {
            // A null package name is passed on as an empty string.
            ExceptionListStore.addException(this.context, it.packageName ?: "")
        }

        // Exactly one selection names the app by its label; any other count, zero included, uses
        // the plural message with the count, so three picks format the multiple string with 3.
        val toastMessage = when(selected.size) {
            1 -> {
                val name = AppUtils.getAppLabel(this.context, selected.first().packageName ?: "")
                String.format(this.getString(R.string.booster_exception_added_single), name)
            }
            else -> {
                String.format(this.getString(R.string.booster_exception_added_multiple), selected.size)
            }
        }

        Toast.makeText(this.context, toastMessage, Toast.LENGTH_SHORT).show()
        this.findNavController()?.popBackStack()
    }

    // UI 상태 갱신 메소드
    private fun updateCompleteState(enabled: Boolean) {
        completeButton.isEnabled = enabled
        // The guide text follows the same flag as the button, so both reflect whether anything is
        // selected.
        guideText.setText(when(enabled) {
            true -> R.string.booster_exception_guide_selected
            false -> R.string.booster_exception_guide_default
        })
    }

    // 기본 화면을 생성하고 반환
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh job is created here because onDestroyView cancelled the previous one.
        job = SupervisorJob()
        return inflater.inflate(R.layout.fragment_booster_exception_add, container, false)
    }

    // 뷰가 파괴될 때 리소스 해제
    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    // 생성된 뷰를 설정 및 초기화
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.progress_bar)

        guideText = view.findViewById(R.id.guide_text)
        emptyText = view.findViewById(R.id.empty_text)
        emptyImage = view.findViewById(R.id.empty_image)
        backButton = view.findViewById(R.id.back_button)
        backButton.setOnClickListener(::onBackClick)

        completeButton = view.findViewById(R.id.complete_button)
        // The button stays disabled until the selection listener reports a selection.
        completeButton.isEnabled = false
        completeButton.setOnClickListener(::onCompleteClick)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.itemAnimator = ItemSlideAnimator(false)
        recyclerView.adapter = adapter

        // 항목 선택 여부에 따른 완료 버튼 상태 갱신
        adapter.setSelectionListener { updateCompleteState(it) }

        // 잠시 대기한 뒤 앱 목록을 불러와 진행 상태와 함께 표시
        launch {
            withContext(Dispatchers.IO) {
                // Suspends for 200 ms before the list is built, then resumes on the main
                // dispatcher.
                delay(200)
            }

            // The app list is gathered with these filters and handed to boostApps with a 20 ms
            // delayMilli; its size, item and completion callbacks drive the bar and the empty
            // views.
            AppListProvider.boostApps(
                this@BoosterExceptionAddFragment.context,
                delayMilli = 20,
                apps = AppListProvider.collectApps(
                    this@BoosterExceptionAddFragment.context,
                    AppListProvider.FilterFlag.ALL,
                    AppListProvider.SystemAppFilter.IF_OS7_ALL_ELSE_NOT,
                    AppListProvider.AdminFilter.ALL,
                    AppListProvider.ExceptionFilter.NOT,
                    AppListProvider.RunningStateFilter.ALL,
                    AppListProvider.BoostedStateFilter.ALL,
                ),
                onComplete = { refreshEmptyState() },
                onItem = { onItemLoaded(it) },
                onSize = { resetProgress(it) },
            )
        }
    }

    private fun refreshEmptyState() {
        // Setting max and progress to 1 shows the bar as full however many items arrived, even
        // zero.
        progressBar.max = 1
        progressBar.progress = 1

        // The empty views depend on what the adapter actually holds at completion, not on the
        // total reported earlier.
        emptyText.visibility = when(adapter.itemCount == 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        emptyImage.visibility = when(adapter.itemCount == 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun onItemLoaded(item: BoostItem) {
        // Advances by one per loaded app, so with a total of 5 the bar reaches its max after five
        // items.
        progressBar.progress = progressBar.progress + 1
        adapter.addItem(item)
    }

    private fun resetProgress(total: Int) {
        progressBar.max = total
        progressBar.progress = 0

        // A total of 0 shows the empty views at once; refreshEmptyState checks again against the
        // adapter's count.
        emptyText.visibility = when(total == 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        emptyImage.visibility = when(total == 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
