/*
 * Shows weak-point scan items whose selection the user toggles, saving each change through
 * WeakPointScanner. Items load in a main-dispatcher coroutine once the view exists, after which
 * totalCount and selectedCount decide whether the host activity's select-all control is enabled. A
 * click listener registered with the host flips every item at once. Back presses are handled from
 * attach to detach and go back directly only when the selected sum matches the count recorded at
 * load, otherwise asking the host to confirm exit.
 */
package com.telsarix.security.antivirus.guardguide.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.R
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.security.antivirus.guardguide.activity.WeakScanActivity
import com.telsarix.security.antivirus.guardguide.adapter.GuardGuideAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class WeakScanSettingFragment : Fragment(), CoroutineScope, AdapterView.OnItemClickListener {

    /* coroutine definition */
    private lateinit var job: Job
    /**
     * Every launch here runs on the UI thread and is cancelled when job is cancelled in
     * onDestroyView.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /* hardware back key listener */
    private lateinit var backCallback: OnBackPressedCallback

    /* scan item adapter */
    private val adapter = GuardGuideAdapter()

    /* item */
    private var initialCount = 0
    /**
     * When selectedCount equals this total, every item is selected and select-all is enabled.
     */
    private var totalCount = 0
    private var selectedCount = 0
    private lateinit var recycler: RecyclerView

    /* gets host activity */
    private val hostActivity get() = activity as WeakScanActivity?

    /* finds adapter from recycler view */
    private val recyclerAdapter get() = recycler.adapter as GuardGuideAdapter?

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from creation and owned by this fragment, so it takes every back press while the
        // fragment is attached.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                recyclerAdapter?.run {
                    // Equal to the count recorded at load means nothing changed, so no prompt is
                    // shown.
                    if (initialCount == getSelectedSum()) {
                        // back if no changes
                        hostActivity?.goBackOrFinish()
                    } else {
                        // show exiting dialog
                        hostActivity?.showExitConfirmDialog()
                    }
                } ?: run {
                    // show exiting dialog if adapter is null
                    hostActivity?.showExitConfirmDialog()
                }
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    /**
     * A fresh SupervisorJob is made per view because onDestroyView cancels the old one; a failing
     * child coroutine does not cancel its siblings.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // init job & adapter
        job = SupervisorJob()
        adapter.setOnItemClickListener(this)

        // add click listener
        hostActivity?.addClickListener(clickListener)

        return inflater.inflate(R.layout.fragment_weak_scan_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the listener registration from onCreateView so the host no longer calls into a
        // destroyed view.
        hostActivity?.removeClickListener(clickListener)
        job.cancel()
    }

    override fun onDetach() {
        backCallback.remove()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        launch {
            // The triple is read as total, selected and initial counts; the adapter is attached
            // only after loading finishes.
            adapter.loadAllItems(requireContext()).also {
                totalCount = it.first
                selectedCount = it.second
                initialCount = it.third

                recycler.adapter = adapter
                adapter.createItemDecoration(requireContext())?.let { decoration ->
                    recycler.addItemDecoration(decoration)
                }

                // enable selectall if initial status is all selected
                if (selectedCount == totalCount) {
                    hostActivity?.enableSelectAll()
                } else {
                    hostActivity?.disableSelectAll()
                }
            }
        }
    }

    /**
     * The toggle result is taken as the item's new state, so true adds one and false subtracts
     * one; with 5 items and 4 selected, selecting the fifth gives 5 == 5 and enables select-all.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        launch {
            recyclerAdapter?.toggleItem(position)?.let { boolean ->
                // change selected count
                if (boolean) selectedCount++ else selectedCount--

                // disable or enable selectall
                if (selectedCount == totalCount) {
                    hostActivity?.enableSelectAll()
                } else {
                    hostActivity?.disableSelectAll()
                }

                // save toggled status
                recyclerAdapter?.items?.get(position)?.let { item ->
                    WeakPointScanner().saveFlagState(
                        requireContext(), item.weakType, boolean
                    )
                }
            }
        }
    }

    /**
     * With all selected (e.g. 5 of 5) it clears every item and saves false per weakType; otherwise
     * it selects all and saves true.
     */
    private val clickListener = View.OnClickListener {
        // unselect all if all are selected, else select all
        launch {
            if (selectedCount == totalCount) {
                selectedCount = 0

                // save all item as false
                recyclerAdapter?.selectAll(false)
                recyclerAdapter?.items?.map { item -> item.weakType }?.forEach { code ->
                    WeakPointScanner().saveFlagState(requireContext(), code, false)
                }
                hostActivity?.disableSelectAll()
            } else {
                selectedCount = totalCount

                // save all item as true
                recyclerAdapter?.selectAll(true)
                recyclerAdapter?.items?.map { item -> item.weakType }?.forEach { code ->
                    WeakPointScanner().saveFlagState(requireContext(), code, true)
                }
                hostActivity?.enableSelectAll()
            }
        }
    }

}
