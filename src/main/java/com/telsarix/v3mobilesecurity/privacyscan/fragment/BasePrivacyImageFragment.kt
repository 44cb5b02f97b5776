/*
 * Shows privacy scan images full screen in a pager, one image per page. onCreateView takes the
 * starting index from the view model and leaves the screen through handleBackPressed if that index
 * is out of range. Otherwise it sets up a ViewPager2 whose page changes update position and rebind
 * the controls for the page now shown. Subclasses supply the item list, the selection state and
 * the delete action through the abstract hooks. bindCurrentItem reads these hooks to switch the
 * title, check icon, more button and bottom bar between normal mode and selection mode.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ImageSelectionBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privacyscan.adapter.ImageListAdapter
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanConfirmDialog
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import com.telsarix.v3mobilesecurity.utils.findNavController
import media.scan.PrivacyScanScreen
import media.scan.SimpleScanData

@Suppress("SameReturnValue")
abstract class BasePrivacyImageFragment : BasePrivacyScanFragment() {

    private lateinit var binding: ImageSelectionBinding
    /**
     * Stays -1 until onCreateView copies viewModel.selectedPosition, then follows the page shown
     * in the pager.
     */
    private var position = -1
    private var selectedItem: SimpleScanData? = null

    abstract fun getItems(): List<SimpleScanData>
    abstract fun getTitle(): String
    abstract @DrawableRes fun getButtonBackgroundRes(): Int
    abstract fun isBottomBarVisible(): Boolean
    abstract fun getSelectionState(): MutableLiveData<Boolean>
    abstract fun getSelectedCount(): Int
    abstract fun isSelected(mediaId: Long): Boolean
    abstract fun selectItem(mediaId: Long)
    abstract fun deselectItem(mediaId: Long)
    abstract fun onDeleteRequested()

    /**
     * Set by bindCurrentItem each time a page is bound, so the remove button acts on the image on
     * screen.
     */
    protected var selected: SimpleScanData?
        set(item) { selectedItem = item }
        get() = selectedItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImageSelectionBinding.inflate(inflater, container, false)
        position = viewModel.selectedPosition

        // With 3 items, only indices 0 to 2 pass; -1 or 3 leave the screen and return the root
        // with no adapter or listeners set.
        if (position < 0 || getItems().size <= position) {
            handleBackPressed()
            return binding.root
        }

        binding.run {
            imageSelectionCloseButton.setOnClickListener {
                handleBackPressed()
            }

            // Gets a lambda instead of a list, so the adapter calls getItems() again on each read;
            // a tap on an image calls toggleOverlay.
            viewPager.adapter = ImageListAdapter(baseActivity, { getItems() }) { toggleOverlay() }
            // Jumps to the stored index without animation before the page callback is registered.
            viewPager.setCurrentItem(position, false)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(pageIndex: Int) {
                    position = pageIndex
                    bindCurrentItem()
                }
            })

            removeButton.setOnClickListener {
                val listener: () -> Unit = listener@{
                    // Does nothing if no page has been bound yet; after the removal completes, the
                    // screen navigates up.
                    val target = selected ?: return@listener
                    showRemoveDialog(arrayListOf(target)) {
                        findNavController()?.navigateUp()
                    }
                }
                // The count is fixed at 1 because only the image on screen is removed.
                PrivacyScanDialogs(baseActivity).showCountDialog(1, listener)
            }

            hideButtonText.text = getTitle()
            hideButtonIcon.setBackgroundResource(getButtonBackgroundRes())

            hideButton.setOnClickListener { onDeleteRequested() }

            imageMoreButton.isVisible = isBottomBarVisible()
            imageSelectionMoreIcon.isVisible = isBottomBarVisible()
        }

        bindCurrentItem()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        baseActivity.setSecureFlag(resultSource)
    }

    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.IMAGE

    // Shows or hides the toolbar and bottom bar when the image is tapped
    private fun toggleOverlay() = binding.run {
        // If the toolbar is showing, both bars are hidden. Otherwise the toolbar is shown, and the
        // bottom bar stays hidden in selection mode, which matches bindCurrentItem.
        if (toolbar.isVisible) {
            toolbar.isGone = true
            bottomBar.isGone = true
            return@run
        }

        toolbar.isVisible = true
        bottomBar.isGone = getSelectionState().value == true
    }

    // The more button does nothing while in selection mode
    private fun ignoreClick(v: View) {
    }

    @SuppressLint("SetTextI18n")
    private fun bindCurrentItem(): Unit = binding.run {
        // Checks the same range as onCreateView, because position comes from page changes and the
        // item list may have changed.
        if (position < 0 || getItems().size <= position) return@run
        val scanData = getItems()[position]
        selected = scanData

        // The listener captures this page's scanData. A tap toggles its selection, turns selection
        // mode on and rebinds, so the count and the check icon refresh.
        imageCheckButton.setOnClickListener {
            if (isSelected(scanData.mediaId)) deselectItem(scanData.mediaId)
            else selectItem(scanData.mediaId)
            getSelectionState().value = true
            bindCurrentItem()
        }

        val isSelectionMode = getSelectionState().value == true

        if (isSelectionMode) {
            // In selection mode the title shows how many items are selected, not the item's name.
            titleText.text = getSelectedCount().toString()
            titleText.setTextColor(baseActivity.getColor(R.color.titleSelectionMode))
            imageSelectionMoreIcon.setBackgroundResource(R.drawable.moreIconSelectionMode)
            imageMoreButton.setOnClickListener(::ignoreClick)
        } else {
            titleText.text = scanData.displayName
            titleText.setTextColor(baseActivity.getColor(R.color.titleNormal))
            imageSelectionMoreIcon.setBackgroundResource(R.drawable.moreIconNormal)
            imageMoreButton.setOnClickListener {
                val listener: () -> Unit = {
                    PrivacyScanDialogs(baseActivity).showConfirmDialog {
                        // A confirm dialog comes first, then the except dialog for this one item;
                        // when it completes, the screen navigates up.
                        showExceptDialog(arrayListOf(scanData)) { NavHostFragment.findNavController(this@BasePrivacyImageFragment).navigateUp() }
                    }
                }
                PrivacyScanConfirmDialog(baseActivity, listener).show()
            }
        }

        val checkIcon = if (isSelected(scanData.mediaId)) R.drawable.checkIconSelected else R.drawable.checkIconUnselected
        imageCheckIcon.setBackgroundResource(checkIcon)

        // Hides the bottom bar whenever selection mode is on.
        bottomBar.isGone = isSelectionMode
    }
}
