/*
 * Shows a modal progress dialog while MediaCleaner groups similar images on a background
 * dispatcher. The constructor inflates and shows the layout, wires the cleaner's onGroupsReady and
 * onProgress callbacks, then starts the scan in this dialog's own coroutine scope. Progress
 * callbacks drive the arc and percent text. Completion animates to 100%, passes the groups to
 * completeListener and dismisses the dialog. The close button, the back key and onBackPressed all
 * call closeListener, and stopCleaning cancels the cleaner.
 */
package com.telsarix.v3mobilesecurity.cleaner.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.SimilarScanBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.MediaCleaner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model2.SimilarImageModel

class CleanerProgressDialog(
    context: Context,
    paramType: Int,
    startDate: Long,
    endDate: Long,
    val completeListener:(List<List<SimilarImageModel>>)-> Unit,
    val closeListener:()-> Unit
): Dialog(context, R.style.Theme_Dialog), CoroutineScope {

    /**
     * Every launch in this class becomes a child of this job, which coroutineContext pairs with
     * the Main dispatcher.
     */
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val cleanerManager = MediaCleaner()

    private val binding: SimilarScanBinding

    init {
        val contentView = View.inflate(context, R.layout.similar_scan, null)
        contentView.clipToOutline = true
        setCanceledOnTouchOutside(false)
        setContentView(contentView)

        binding = SimilarScanBinding.bind(contentView)
        binding.arcProgressSimilar.arcWidth = context.resources.getDimensionPixelOffset(R.dimen.circle_progress_size)
        binding.arcProgressSimilar.setProgressColors(
            ContextCompat.getColor(context, R.color.white ),
            ContextCompat.getColor(context, R.color.progress_grey ))
        binding.arcProgressSimilar.setArc(-90f, 360f, 0.0f)

        binding.imageBtnClose.setOnClickListener { onCloseClicked(it) }

        // A paramType above zero shows the category description; zero or a negative value shows
        // the general one.
        if(paramType > 0) {
            binding.textSimilarDescription.setText(R.string.cleaner_similar_category_description)
        } else {
            binding.textSimilarDescription.setText(R.string.cleaner_similar_description)
        }

        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent -> onDialogKey(dialog, keyCode, event) }

        show()

        // The callbacks are assigned before the scan is launched, so the cleaner cannot report a
        // result before they are set.
        cleanerManager.onGroupsReady = this::onCompleteSimilarImage
        cleanerManager.onProgress = this::onUpdateCount
        launch(Dispatchers.Default) {
            cleanerManager.groupSimilarImages(context, paramType, startDate, endDate)
        }
    }

    private fun onCloseClicked(view: View) {
        closeListener()
    }

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_DOWN is handled, so closeListener fires once per press. Returning true
        // consumes the back key, which stops the dialog's default cancel.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            closeListener()
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    fun onCompleteSimilarImage(item: List<List<SimilarImageModel>>) {
        // This runs on Main, so the view updates are safe from any calling thread. It pauses 200
        // ms before showing 100% and 300 ms before handing off the result.
        launch(Dispatchers.Main) {
            delay(200)
            binding.arcProgressSimilar.setMainProgress(1f)
            binding.textProgressPercent.setText("100%")
            delay(300)
            completeListener(item)
            // Triggers the confirm button's click handling before the dialog is dismissed.
            binding.confirmButton.performClick()
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun onUpdateCount(totalCount: Int, progress: Int) {
        // Progress arrives in thousandths: 250 becomes 0.25f, and exactly 1000 is pinned to 1f.
        val percent = if(progress != 1000) progress * 0.001f else 1f
        binding.arcProgressSimilar.setMainProgress(percent)
        binding.textProgressPercent.setText("${totalCount}%")
    }

    /**
     * Only the cleaner is cancelled; the dialog stays open and neither listener is called.
     */
    fun stopCleaning() {
        cleanerManager.cancel()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        closeListener()
    }
}
