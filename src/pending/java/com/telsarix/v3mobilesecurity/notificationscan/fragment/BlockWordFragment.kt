/*
 * Shows the stored block words in a list, lets the user add a trimmed word from a text field
 * (keyboard Done/Enter or the add button) and delete a word by tapping its row. Database reads and
 * writes run on the IO dispatcher, and the adapter and views are updated back on the main thread.
 * Every coroutine launched here belongs to a Job created in onCreateView and cancelled in
 * onDestroyView. Each add or delete marks the hosting NotificationScanActivity as changed, and
 * onStop then asks the app to reload its block words.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.NavGraphDirections
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.adapter.BlockWordAdapter
import com.telsarix.v3mobilesecurity.view.MessageDialog
import listener.AppListListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlockWordFragment : Fragment(), CoroutineScope, AppListListener {
    /**
     * Created once per fragment instance, so it outlives any recreated view; onCreateView
     * re-attaches this fragment as its click listener.
     */
    private val adapter = BlockWordAdapter()
    /**
     * Assigned in onCreateView and read by coroutineContext, so launching before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: Job
    private val viewModel: BlockWordViewModel by navArgs()

    /**
     * Does nothing unless the activity's changed flag is set, so stopping the screen without edits
     * skips the reload.
     */
    private fun reset() {
        val scanActivity = activity as NotificationScanActivity
        if (scanActivity.isChanged()) {
            // Runs outside the fragment's scope so it is not cancelled together with the view
            MainScope().launch(
                Dispatchers.IO,
            ) {
                V3MobileSecurityApp.getInstance().reloadBlockWords()
                // The flag is cleared only after the reload returns, so a reload that throws
                // leaves it set for the next onStop.
                scanActivity.setChanged(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A fresh Job per view is required because onDestroyView cancels the previous one, and a
        // cancelled Job would make every later launch a no-op.
        job = Job()
        adapter.setListener(this)

        val view =
            inflater.inflate(
                R.layout.S1,
                container,
                false,
            )

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val btnAddBlock = view.findViewById<Button>(R.id.K2)
        val btnCancel = view.findViewById<ImageButton>(R.id.G2)
        val btnAdd = view.findViewById<ImageButton>(R.id.y2)
        val txtTitle = view.findViewById<TextView>(R.id.Fn)
        val txtExplanation = view.findViewById<TextView>(R.id.yl)
        val editWord = view.findViewById<EditText>(R.id.e7)
        val recyclerView = view.findViewById<RecyclerView>(R.id.Ei)

        // In edit mode the add-block button and the finish button are wired up; otherwise the
        // title and cancel button are hidden and the explanation is restyled as smaller,
        // start-aligned text with side margins.
        if (viewModel.canEdit()) {
            btnAddBlock.visibility = View.VISIBLE
            btnAddBlock.setOnClickListener {
                val action = NavGraphDirections.actionAddBlock()
                findNavController().navigate(action)
                // Navigation happens first, then the settings screen is opened with the current
                // context.
                BlockWordSettingsOpener().open(requireContext())
            }

            btnCancel.setOnClickListener {
                activity?.finish()
            }
        } else {
            btnCancel.visibility = View.GONE
            txtTitle.visibility = View.GONE

            txtExplanation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            txtExplanation.gravity = Gravity.START
            val params = txtExplanation.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart =
                resources.getDimensionPixelOffset(
                    R.dimen.N0,
                )
            params.marginEnd =
                resources.getDimensionPixelOffset(
                    R.dimen.N0,
                )
            txtExplanation.layoutParams = params
        }

        editWord.addTextChangedListener(ButtonVisibilityWatcher(btnAdd))
        // Returning true consumes Done or Enter so the keyboard does not also handle it; any other
        // action falls through.
        editWord.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE ||
                (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                submitWord()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        btnAdd.setOnClickListener {
            submitWord()
        }

        recyclerView.adapter = adapter
        loadBlockWords()
    }

    /**
     * Checks for a duplicate off the main thread and shows a dialog instead of inserting one;
     * otherwise it inserts the word and adds the returned item to the adapter.
     */
    private fun addBlockWord(word: String) =
        launch {
            if (withContext(Dispatchers.Default) {
                    adapter.containsWord(word)
                }
            ) {
                MessageDialog().show(
                    requireContext(),
                    getString(R.string.om),
                    getString(R.string.rm),
                    getString(R.string.I6),
                )
            } else {
                val item =
                    withContext(Dispatchers.IO) {
                        BlockWordDatabase().insertWord(word)
                    }

                adapter.addItem(item)
                updateEmptyState()
                // Clearing the field fires ButtonVisibilityWatcher with length 0, which hides the
                // add button.
                view?.findViewById<EditText>(R.id.e7)?.text = null
                view?.findViewById<RecyclerView>(R.id.Ei)?.smoothScrollToPosition(0)
                // Sets the activity's changed flag so the next onStop reloads the block words.
                setActivityControlsEnabled()

                Toast
                    .makeText(
                        requireContext(),
                        getString(R.string.km, word),
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }

    /**
     * Replaces the adapter's whole item list with the database contents, then refreshes the empty
     * message.
     */
    private fun loadBlockWords() =
        launch {
            val items =
                withContext(Dispatchers.IO) {
                    BlockWordDatabase().getAllWords()
                }
            adapter.setItems(items)
            updateEmptyState()
        }

    private fun updateEmptyState() {
        // getItemCount() minus one is taken as the word count, so a count of 1 (no words) shows
        // the empty message and a count of 3 hides it.
        val empty =
            adapter.getItemCount() - 1 <= 0
        view?.findViewById<TextView>(R.id.Sl)?.visibility =
            if (empty) View.VISIBLE else View.INVISIBLE
    }

    private fun setActivityControlsEnabled() {
        (activity as NotificationScanActivity).setChanged(true)
    }

    private fun submitWord() {
        // Trimming first means input made only of spaces ends up empty and is ignored.
        val word = view?.findViewById<EditText>(R.id.e7)?.text?.trim()?.toString()
        if (word.isNullOrEmpty()) return

        // With the same minus-one count, an adapter count of 101 means 100 words, so the limit
        // dialog is shown and nothing is inserted.
        if (adapter.getItemCount() - 1 >= 100) {
            MessageDialog().show(
                requireContext(),
                getString(R.string.nm),
                getString(R.string.qm),
                getString(R.string.I6),
            )
            return
        }

        addBlockWord(word)
    }

    /**
     * Main is the default dispatcher, so code after each withContext touches views on the UI
     * thread, and cancelling job stops everything launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels pending database work so no adapter or view update runs after the view is gone.
        job.cancel()
    }

    class ButtonVisibilityWatcher(
        private val btnClear: ImageButton,
    ) : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i2: Int,
            i3: Int,
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i2: Int,
            i3: Int,
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // A null Editable counts as length 0, which hides the button.
            val length = editable?.length ?: 0
            btnClear.visibility = if (length > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Deletes the tapped item on IO, then reloads the whole list; if getItem returns null, nothing
     * is deleted and no toast is shown.
     */
    override fun onItemClick(
        view: View,
        position: Int,
    ) {
        adapter.getItem(position)?.let { item ->
            launch {
                withContext(Dispatchers.IO) {
                    BlockWordDatabase().deleteWord(item)
                }
                loadBlockWords()
            }

            // The toast appears right away, before the delete coroutine has finished.
            Toast
                .makeText(
                    requireContext(),
                    getString(R.string.lm, item.word),
                    Toast.LENGTH_SHORT,
                ).show()
        }

        // Runs before the reload completes and so reflects the old count; loadBlockWords updates
        // the empty state again once it finishes.
        updateEmptyState()
        setActivityControlsEnabled()
    }

    override fun onStop() {
        super.onStop()

        // Called on every stop, including when the activity is finished from the cancel button.
        reset()
    }
}
