/*
 * Builds a header bar that switches between a title mode (title, search icon, more button) and a
 * search mode (search field). Clicks on back, search and more are passed on through replaceable
 * function properties, and query edits are passed on as strings. setSearchEnable is the one place
 * that switches the mode. The constructor calls it with false, so the bar starts in title mode.
 */
package com.telsarix.v3mobilesecurity.applock.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.telsarix.v3mobilesecurity.R

class AppLockMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val backButton: View
    private val searchButton: View
    private val titleText: TextView
    private val searchIconContainer: View
    private val searchLayout: View
    private val searchView: SearchView
    private val moreButton: View
    private val moreIconView: View
    /**
     * Callbacks default to no-ops, so the bar works before a host assigns them. The init call to
     * setSearchEnable(false) invokes the default searchEnableListener, because these properties
     * are initialised before the init block runs.
     */
    var backButtonListener: () -> Unit = {}
    var moreButtonListener: (View) -> Unit = {}
    var searchEnableListener: (Boolean) -> Unit = {}
    var searchTextChangeListener: (String) -> Unit = {}
    private var searchIconEnabled: Boolean = false
    val isSearchEnabled: Boolean
        get() = this.searchEnabled

    val isSearchIconEnabled: Boolean
        get() = this.searchIconEnabled

    private var searchEnabled: Boolean = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.Q3, this)
        this.backButton = view.findViewById(R.id.v1)
        this.backButton.setOnClickListener { e -> onBackButtonClick(this, e) }
        this.searchButton = view.findViewById(R.id.xj)
        this.searchButton.setOnClickListener { e -> onSearchButtonClick(this, e) }
        this.titleText = view.findViewById(R.id.Ro)
        this.searchIconContainer = view.findViewById(R.id.zj)
        this.searchLayout = view.findViewById(R.id.To)
        this.searchView = view.findViewById(R.id.Po)
        this.searchView.setIconifiedByDefault(true)
        this.searchView.setFocusable(true)
        this.searchView.setIconified(false)
        this.searchView.setSubmitButtonEnabled(false)
        // Submit returns false, so SearchView keeps its default submit handling. Change returns
        // true after passing the text on, and a null query is dropped rather than passed on.
        val listener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(text: String?): Boolean {
                if (text != null) {
                    this@AppLockMenuView.searchTextChangeListener.invoke(text)
                }
                return true
            }
        }
        this.searchView.setOnQueryTextListener(listener)
        this.moreButton = view.findViewById(R.id.ge)
        this.moreButton.setOnClickListener { e -> onMoreButtonClick(this, e) }
        this.moreIconView = view.findViewById(R.id.fe)
        this.setSearchEnable(false)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon frees its space in the layout.
     */
    fun setMoreIconVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.moreIconView.setVisibility(visibility)
    }

    /**
     * Every call empties the query and notifies searchEnableListener, even when the mode is
     * already the requested one. Entering search mode expands the field and requests focus, so
     * typing can start at once. Leaving search mode clears focus.
     */
    fun setSearchEnable(enabled: Boolean) {
        this.searchEnabled = enabled
        this.titleText.setVisibility(if (enabled) View.GONE else View.VISIBLE)
        this.searchIconContainer.setVisibility(if (enabled) View.GONE else View.VISIBLE)
        this.moreButton.setVisibility(if (enabled) View.GONE else View.VISIBLE)
        this.searchLayout.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        this.searchView.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        this.searchView.setQuery("", false)
        this.searchEnableListener.invoke(enabled)
        if (enabled) {
            this.searchView.setIconifiedByDefault(true)
            this.searchView.setFocusable(true)
            this.searchView.setIconified(false)
            this.searchView.requestFocusFromTouch()
        } else {
            this.searchView.clearFocus()
        }
    }

    /**
     * Only the stored flag decides whether the search button works; the background resource just
     * reflects it.
     */
    fun setSearchIconEnable(enabled: Boolean) {
        this.searchIconEnabled = enabled
        val drawableId = if (enabled) R.drawable.r0 else R.drawable.s0
        this.searchIconContainer.setBackgroundResource(drawableId)
    }

    companion object {
        private fun onBackButtonClick(view: AppLockMenuView, v: View) {
            view.backButtonListener.invoke()
        }

        /**
         * A tap is ignored while searchIconEnabled is false, so search mode can only be opened
         * after setSearchIconEnable(true).
         */
        private fun onSearchButtonClick(view: AppLockMenuView, v: View) {
            if (view.searchIconEnabled) {
                view.setSearchEnable(true)
            }
        }

        private fun onMoreButtonClick(view: AppLockMenuView, v: View) {
            view.moreButtonListener.invoke(view.moreButton)
        }
    }
}
