/*
 * Lists the stored leaks and opens the detail screen for one of them. The adapter gets the data
 * store's leaks and two callbacks: the first shows a bottom sheet, and the second serializes the
 * clicked leak and navigates with the setup action. Back saves the leaks before the base back
 * handling runs.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.RecyclerToolbarBinding
import com.telsarix.v3mobilesecurity.ixrolix.ui.adapter.IxroLixItemAdapter
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.gson.Gson

@TrackedScreen(name = "IXROLIX_LIST")
class IxroLixListFragment : IxroLixFragment() {

    private lateinit var binding: RecyclerToolbarBinding

    /**
     * Saves on every back press so changes made in this list persist before leaving.
     */
    override fun handleBackPressed() {
        getDataStore().saveLeaks()

        super.handleBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener { handleBackPressed() }

        // A new adapter is created each time the view is created, over whatever the data store's
        // leaks list holds at that moment.
        val adapter = IxroLixItemAdapter(
            getDataStore().leaks,
            {
                DialogHelper().showBottomSheet(getBaseActivity())
            },
            {
                // The leak travels as Gson JSON under "item", with isChanged() under "checked".
                // IxroLixItemFragment reads these same keys, so they must stay in step.
                val directions = IxroLixSetupNavActions.getAction()
                // If the directions carry no Bundle, both puts are skipped and navigation still
                // happens. The receiving fragment then finds no "item", so it uses a null leak,
                // and "checked" defaults to false.
                directions.arguments?.putString("item", Gson().toJson(it))
                directions.arguments?.putBoolean("checked", it.changed)
                findNavController()?.navigateSafely(directions)
            }
        )
        binding.recyclerView.adapter = adapter
    }

}
