/*
 * Manages the notification-scan block-word list. It loads saved words from ReportDbHandler into
 * WordListAdapter, adds a trimmed word from the edit field when Done, Enter or the add button is
 * used, and deletes a word when a list item is clicked. Each add or delete sets the host
 * NotificationScanActivity's stopOnDestroy flag, and onStop uses that flag to rebuild the app tree
 * once before clearing it. The paramGuide navigation argument chooses between a guide layout with
 * complete and close buttons and a compact layout without them.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.WordEditBinding

import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.adapter.WordListAdapter
import com.telsarix.v3mobilesecurity.view.DialogHelper

import listener.ItemClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TrackedScreen(name = "17_01_02 MSG_INTRO_SET2")
class NotificationScanBlockWordFragment : NotificationScanFragment(), ItemClickListener {

    /**
     * The navigation argument paramGuide selects the layout set up in onViewCreated.
     */
    private val args: NotificationScanBlockWordFragmentArgs by navArgs()

    private lateinit var binding: WordEditBinding

    /**
     * Created with the fragment, but its click listener is only attached in onCreateView, before
     * the view exists.
     */
    private val adapter = WordListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter.setListener(this)

        binding = WordEditBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onItemClick(view: View, position: Int) {
        // A null result skips the database delete and the toast, but the empty guide and lock
        // still run.
        val deleted = adapter.removeWord(position)
        deleted?.run {
            // The database delete runs on IO without being awaited, so the toast appears before
            // the row is gone.
            launch(Dispatchers.IO) {
                ReportDbHandler().deleteSearchWord(this@run)
            }

            Toast.makeText(getBaseActivity(), getString(R.string.om_confirm_delete_word, this.data), Toast.LENGTH_SHORT).show()
        }

        showHideEmptyGuide()

        // Marks the host so leaving the screen triggers the rebuild in unlockScanActivity.
        lockScanActivity()
    }

    override fun onStop() {
        super.onStop()

        unlockScanActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In guide mode, completing navigates to the scan screen and then clears the show-guide
        // preference, so the guide is not offered again.
        if (args.paramGuide) {
            binding.completeButton.visibility = View.VISIBLE

            binding.completeButton.setOnClickListener {
                val action = NavActions.actionNotificationScanBlockWord2Scan()
                findNavController().navigate(action)

                NotificationScanPrefs().clearShowGuide(getBaseActivity())
            }
            binding.closeButton.setOnClickListener {
                handleBackPressed()
            }
        } else {
            // Outside guide mode the header is hidden and the description is shrunk, left-aligned
            // and given the dimension margins on both sides.
            binding.closeButton.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            binding.descriptionText.gravity = Gravity.START

            val constraintLayoutParams = binding.descriptionText.layoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParams.marginStart =
                getBaseActivity().resources.getDimensionPixelOffset(R.dimen.margin_notification_scan_block_word)
            constraintLayoutParams.marginEnd =
                getBaseActivity().resources.getDimensionPixelOffset(R.dimen.margin_notification_scan_block_word)
            binding.descriptionText.layoutParams = constraintLayoutParams
        }

        binding.wordEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The add button is shown only while the field holds at least one character, so
                // clearing the field after an add hides it again.
                if ((s?.length ?: 0) > 0) {
                    binding.addButton.visibility = View.VISIBLE
                } else {
                    binding.addButton.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Returning true consumes the Done action or Enter key; any other action is left to the
        // default handling.
        binding.wordEdit.setOnEditorActionListener { _, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                submitBlockWord()

                true
            } else false
        }

        binding.addButton.setOnClickListener {
            submitBlockWord()
        }

        binding.wordList.adapter = adapter
        loadSearchWords()
    }

    private fun submitBlockWord() {
        // Blank or whitespace-only input trims to empty, so nothing is submitted.
        val word = binding.root.findViewById<EditText>(R.id.edit_word)?.text?.trim()?.toString()
        if (word?.isNotEmpty() == true) {
            // The count is reduced by one before comparing: with itemCount 101, 100 >= 100 shows
            // the limit dialog, while with itemCount 100 the word is added.
            if (adapter.itemCount - 1 >= WORD_LIMIT) {
                val dialogHelper = DialogHelper()
                dialogHelper.showMessageDialog(
                    getBaseActivity(),
                    getString(R.string.om_word_delete_info_title),
                    getString(R.string.om_word_limit_count)
                )
            } else {
                addBlockWord(word)
            }
        }
    }

    private fun addBlockWord(word: String) = launch {
        // The duplicate check runs off the main thread; only a non-duplicate is written, and the
        // object returned by newSearchWord is what the adapter shows.
        val isDuplicate = withContext(Dispatchers.Default) {
            adapter.containsWord(word)
        }

        if (!isDuplicate) {
            val reportWord = withContext(Dispatchers.IO) {
                ReportDbHandler().newSearchWord(word)
            }

            adapter.addWord(reportWord)

            showHideEmptyGuide()

            binding.root.findViewById<EditText>(R.id.edit_word)?.setText(null)
            // Scrolls back to the first position after the add.
            binding.root.findViewById<RecyclerView>(R.id.recycler)?.smoothScrollToPosition(0)

            lockScanActivity()

            Toast.makeText(getBaseActivity(), getString(R.string.om_confirm_reg_word, word), Toast.LENGTH_SHORT).show()
        } else {
            val dialogHelper = DialogHelper()

            dialogHelper.showMessageDialog(
                getBaseActivity(),
                getString(R.string.om_word_overlapped_title),
                getString(R.string.om_confirm_overlapped_word)
            )
        }
    }

    private fun loadSearchWords() = launch {
        val words = withContext(Dispatchers.IO) {
            ReportDbHandler().listSearchWords()
        }

        // Appends the loaded words to whatever the adapter already holds.
        adapter.addWords(words)

        showHideEmptyGuide()
    }

    private fun showHideEmptyGuide() {
        // The same minus-one count applies here, so an itemCount of 0 or 1 shows the empty text.
        if (adapter.itemCount - 1 <= 0) {
            binding.root.findViewById<TextView>(R.id.text_empty)?.visibility = View.VISIBLE
        } else {
            binding.root.findViewById<TextView>(R.id.text_empty)?.visibility = View.INVISIBLE
        }
    }

    private fun unlockScanActivity() {
        // The cast throws if the fragment is detached or hosted by another activity type.
        val activity = this.activity as NotificationScanActivity

        if (activity.stopOnDestroy) {
            // MainScope is not tied to the fragment, so the rebuild finishes after the view is
            // gone; the flag is cleared only after rebuildTree returns.
            MainScope().launch(Dispatchers.IO) {
                V3MobileSecurityApp.getApp().rebuildTree()

                activity.stopOnDestroy = false
            }
        }
    }

    private fun lockScanActivity() {
        val activity = this.activity as NotificationScanActivity

        activity.stopOnDestroy = true
    }

    companion object {
        /**
         * Maximum number of block words accepted by submitBlockWord.
         */
        private const val WORD_LIMIT = 100
    }
}
