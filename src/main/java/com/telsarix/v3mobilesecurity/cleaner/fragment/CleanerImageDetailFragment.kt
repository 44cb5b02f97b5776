/*
 * Shows the photos under the cleaner's root item one at a time. A large pager (topView) and a
 * strip (bottomView) both read the root's children and share cleanerData.pageIndex as the only
 * current-position state. Either view writes a new index into pageIndex, and the observer then
 * moves both views and refreshes the toolbar count, date and checkbox. Tapping a photo toggles
 * full-screen mode, and the select button flips the current photo's selection.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import app.ui.binding.ImageDetailBinding
import android.annotation.SuppressLint
import app.cleaner.storage.TreeItem
import java.text.SimpleDateFormat
import ui.theme.ThemeHelper

@TrackedScreen(name = "08_12_03 CLEANER_PHOTO_EXPND")
class CleanerImageDetailFragment : CleanerFragment() {
    /**
     * Assigned in onViewCreated, so calling updatePosition before then throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ImageDetailBinding
    /**
     * Captured once at view creation. Count, selection and date are read from here, while the two
     * views re-read cleanerData.rootItem on each call.
     */
    private lateinit var targetItem: TreeItem

    @SuppressLint("SimpleDateFormat")
    private val dateFormatter = SimpleDateFormat("yyyy.MM.dd")
    private var darkMode = false
    /**
     * Read by topView through a lambda, so a rebind picks up the value at that moment.
     */
    private var fullScreen = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragmentCleanerImageDetail, container, false)


    override fun onPause() {
        // Resets the status bar colour set in onViewCreated before the screen loses focus.
        baseActivity.setStatusBarColorRes(R.color.statusBarDefault)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(ThemeHelper().isDarkMode(context)) {
            darkMode = true
        }
        baseActivity.setStatusBarColorRes(R.color.statusBarImageDetail)
        binding = ImageDetailBinding.bind(view)
        targetItem = cleanerData.rootItem
        binding.backButton.setOnClickListener {
            onBackClicked(it)
        }

        // Lambdas are passed instead of values, so topView re-queries the position, mode and list
        // every time it uses them.
        binding.topView.setup(getCurrentPositionFunction(), { isFullScreenMode() }, { getBodiesFunction() })

        binding.topView.onPositionChangeListener = {
            onPositionChanged(it)
        }
        binding.topView.onItemClickListener = {
            toggleFullScreen(it)
        }
        binding.bottomView.setupAdapter({getBodiesFunction()}, {getCurrentPositionFunction()})
        binding.bottomView.setPositionListener {
            onPageSelected(it)
        }
        binding.selectButton.setOnClickListener {
            toggleSelected(it)
        }

        // Scoped to the view lifecycle so no callbacks reach a destroyed binding; a null index
        // leaves the UI untouched.
        cleanerData.pageIndex.observe(this@CleanerImageDetailFragment.viewLifecycleOwner) { pos ->
            if (pos != null) {
                binding.topView.setItemPosition(getCurrentPositionFunction())
                binding.bottomView.setPosition(pos)
                // The index is zero-based, so position 0 of 12 children fills the format with 1
                // and 12.
                binding.toolbarTitle.text = String.format(
                        getString(R.string.imageDetailCount),
                        getCurrentPositionFunction() + 1,
                        targetItem.children.size
                )
                // Assumes the index points inside children, since it is used directly.
                val isSelected = targetItem.children[getCurrentPositionFunction()].isSelected
                binding.selectButton.setImageResource(
                        if (isSelected) R.drawable.checkboxChecked else R.drawable.checkboxUnchecked
                )
                val textDate = dateFormatter
                        .format(targetItem.children[getCurrentPositionFunction()].data.addedDate)

                binding.toolbarDescription.text =
                        String.format(getString(R.string.imageDetailDate), textDate)
            }
        }

    }

    private fun onBackClicked(view: View) {
        findNavController()?.popBackStack()
    }

    /**
     * Both view listeners only write pageIndex; all UI updates happen in the observer.
     */
    private fun onPositionChanged(pos: Int) {
        cleanerData.pageIndex.value = pos
    }

    private fun onPageSelected(index: Int) {
        cleanerData.pageIndex.value = index
    }

    /**
     * Hides or restores the toolbar and strip, then rebinds the current top item so it re-reads
     * isFullScreenMode.
     */
    private fun toggleFullScreen(position: Int) {
        fullScreen = !fullScreen
        binding.bottomView.setVisibility(if (fullScreen) View.GONE else View.VISIBLE)
        binding.toolbar.setVisibility(if (fullScreen) View.GONE else View.VISIBLE)
        binding.topView.notifyItemChanged(getCurrentPositionFunction())
    }

    private fun toggleSelected(view: View) {
        val checked = targetItem.children[getCurrentPositionFunction()].isSelected
        targetItem.children[getCurrentPositionFunction()].isSelected = !checked
        // Expands only when a photo becomes selected at index 5 or higher; selecting index 4 or
        // deselecting does not expand.
        if (!checked && 5 <= getCurrentPositionFunction()) {
            targetItem.expand()
        }
        // Uses the value from before the flip, so a previously checked photo now shows unchecked.
        binding.selectButton.setImageResource(
                if (checked) R.drawable.checkboxUnchecked else R.drawable.checkboxChecked
        )

        // Redraws the strip item so its selection mark matches.
        binding.bottomView.refreshItem(getCurrentPositionFunction())
    }

    private fun getCurrentPositionFunction(): Int =
        cleanerData.pageIndex.value

    private fun getBodiesFunction(): List<TreeItem> =
        cleanerData.rootItem.children

    /**
     * Public entry that re-syncs the strip to the stored index; needs the binding to exist.
     */
    fun updatePosition() {
        binding.bottomView.setPosition(getCurrentPositionFunction())
    }

    private fun isFullScreenMode(): Boolean = fullScreen
}
