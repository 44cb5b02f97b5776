/*
 * Shows the detail list for one leak passed in the arguments. onCreateView parses the "item" JSON
 * and reads the "checked" flag. onViewCreated then builds an IxroLixListAdapter from the data
 * store and the leak's site, reloads it and attaches it with a custom item animator. Back clears
 * the adapter's selection and saves leaks before the base back handling runs.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerToolbarBinding
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak
import com.telsarix.v3mobilesecurity.ixrolix.ui.adapter.IxroLixItemAnimator
import com.telsarix.v3mobilesecurity.ixrolix.ui.adapter.IxroLixListAdapter
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.google.gson.Gson

@TrackedScreen(name = "IXROLIX_DETAIL")
class IxroLixItemFragment : IxroLixFragment() {

    private lateinit var binding: RecyclerToolbarBinding
    /**
     * Stays null when the "item" argument is missing, because the "null" fallback parses to null
     * in Gson.
     */
    private var item: IxroLixLeak? = null
    private var checked = false

    private lateinit var adapter: IxroLixListAdapter
    private var animationEnabled = true

    override fun handleBackPressed() {
        // The adapter is only created in onViewCreated, so a back press before that, such as one
        // after a parse failure, skips clearSelection.
        if (::adapter.isInitialized) adapter.clearSelection()
        getDataStore().saveLeaks()

        super.handleBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerToolbarBinding.inflate(inflater, container, false)

        try {
            val rawItem = arguments?.getString("item") ?: "null"
            item = Gson().fromJson(rawItem, IxroLixLeak::class.java)
        } catch (e: Exception) {
            // This runs while the view is still being created, and onCreateView still returns the
            // inflated root afterwards.
            handleBackPressed()
        }

        checked = arguments?.getBoolean("checked") ?: false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener { handleBackPressed() }

        binding.recyclerView.layoutManager = object : LinearLayoutManager(view.context) {
            // The flag is read on every call, so changing animationEnabled affects the next layout
            // pass.
            override fun supportsPredictiveItemAnimations(): Boolean = animationEnabled
        }

        // With no parsed item, the adapter is built for an empty site string.
        val site = item?.site ?: ""
        adapter = IxroLixListAdapter(getDataStore(), site)
        adapter.reloadItems()

        binding.recyclerView.itemAnimator = IxroLixItemAnimator()
        binding.recyclerView.adapter = adapter
    }
}
