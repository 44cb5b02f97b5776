/*
 * Shows the view model's oldAppList in a RecyclerView and lets the user open a per-app detail
 * dialog or confirm an uninstall, which is handed to the system screen through ACTION_DELETE.
 * Whether an uninstall actually happened is learned only from an ACTION_PACKAGE_REMOVED receiver.
 * That receiver is registered in onViewCreated and unregistered in onDestroyView. It removes the
 * matching item from the adapter and view model, records the freed size and refreshes the list.
 * The adapter is built in onCreateView and the binding in onViewCreated, so refreshList works only
 * after both have run.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CleanerListBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.adapter.ApplicationAdapter
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.dialog.CleanDialogs
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lists applications in the cleaner and lets the user uninstall them.
 */
@TrackedScreen(name = "08_07_00 CLEANER_APP")
class CleanerDetailOldFragment : CleanerFragment() {

    // View Binding for accessing views in the layout.
    private lateinit var binding: CleanerListBinding

    // Adapter for the application list.
    private lateinit var adapter: ApplicationAdapter

    // Receives package removal broadcasts.
    private var receiver: BroadcastReceiver? = null

    /**
     * One helper is shared by every detail dialog. It is dismissed after a confirm, after a
     * removal broadcast and when the view is destroyed, so the detail dialog does not stay open
     * over a changed list.
     */
    private val dialogHelper = CleanDialogs()

    /**
     * Shows a confirmation dialog before deleting an application.
     * */
    private fun showDeleteConfirmDialog(context: Context, item: ApplicationItem) {
        MaterialAlertDialogBuilder(context, R.style.alert_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.uninstall_dialog_title))
            .setMessage(String.format(getString(R.string.uninstall_dialog_message), 1))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.uninstall_dialog_confirm)) { dialog, _ ->
                dialog.dismiss()
                item?.pkgName?.let {
                    openUninstallScreen(it)
                }
                // Passes 0 as the second argument because the system screen has only been opened
                // at this point; handlePackageRemoved later passes item.appSize once the removal
                // broadcast arrives.
                ReportDbHandler().updateLatestClean(DeviceInfo().getStorageUsedPercent(), 0)
                // Runs before the user has answered the system screen, so the item is still listed
                // here; it drops out only in handlePackageRemoved.
                refreshList()
                dialogHelper.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Unregisters the package removal receiver, if one is registered.
     */
    private fun unregisterPackageReceiver() {
        receiver?.let { requireContext().unregisterReceiver(it) }
    }

    /**
     * Opens the system uninstall screen for the given package.
     * */
    private fun openUninstallScreen(packageName: String) {
        val intent = Intent(Intent.ACTION_DELETE).apply {
            // For a package named com.example.app this builds package:com.example.app, which uses
            // the same scheme the receiver's filter matches.
            data = Uri.fromParts("package", packageName, null)
        }
        requireContext().startActivity(intent)
    }

    /**
     * Refreshes the displayed item list.
     * */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        // Reads oldAppList.value with !!, so calling this while the list has no value throws; the
        // binding must also already be set by onViewCreated.
        binding.noDataLayout.visibility =
            if (viewModel.oldAppList.value!!.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility =
            if (viewModel.oldAppList.value!!.isEmpty()) View.GONE else View.VISIBLE

        adapter.setItems(viewModel.oldAppList.value!!) // Updates the adapter with the current items
    }

    /**
     * Shows the uninstall prompt opened from the start button.
     */
    private fun showUninstallPrompt(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.alert_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.uninstall_dialog_title))
            .setMessage(String.format(getString(R.string.uninstall_dialog_message), 0))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.uninstall_dialog_confirm)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Handles the removal of a package and updates the UI accordingly.
     * */
    @SuppressLint("NotifyDataSetChanged")
    private fun handlePackageRemoved(intent: Intent?) {
        val data = intent?.data ?: return
        // For data package:com.example.app the scheme-specific part is com.example.app, which is
        // compared against each item's pkgName.
        val packageName = data.schemeSpecificPart

        if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
            // The loop ends at the first match, so one entry per package is removed and no
            // iteration continues after the list has been changed.
            for (item in viewModel.oldAppList.value!!) {
                if (packageName == item.pkgName) {
                    val reclaimedBytes = item.appSize
                    adapter.removeItem(item)
                    viewModel.removeApplication(item)
                    ReportDbHandler().updateLatestClean(DeviceInfo().getStorageUsedPercent(), reclaimedBytes)
                    break
                }
            }
            // Runs even when no listed item matched, for example when some other package was
            // removed.
            refreshList()
            dialogHelper.dismiss()
        }
    }

    /**
     * Shows the detail dialog for an application.
     */
    private fun showItemDialog(item: ApplicationItem) {
        // A last value of 2 maps to level two and 1 to level one; any other value, such as 0 or 3,
        // falls to the default text.
        val gradeStr =
            when (item.last) {
                2 -> R.string.app_level_two
                1 -> R.string.app_level_one
                else -> R.string.app_level_default
            }

        val name = item.pkgName
        // The trailing lambda is the dialog's action and leads to the same confirmation dialog
        // that the list's action button opens.
        dialogHelper.showAppCleanDialog(
            requireContext(),
            FileSizeFormatter.formatBytesWithUnit(item.appSize),
            String.format(getString(R.string.app_detail_format), getString(gradeStr)),
            name,
            R.drawable.app_dialog_icon
        ) {
            showDeleteConfirmDialog(requireContext(), item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The adapter and its callbacks exist before the binding does; it is attached to the
        // RecyclerView only in onViewCreated.
        adapter = ApplicationAdapter(requireContext())

        adapter.onItemAction = { item ->
            showDeleteConfirmDialog(requireContext(), item)
        }

        adapter.onItemClick = { item, _ ->
            showItemDialog(item)
        }
        return inflater.inflate(R.layout.fragment_cleaner_detail_old, container, false)
    }

    override fun onDestroyView() {
        // Pairs with registerPackageReceiver in onViewCreated, so each view creation registers one
        // receiver and each view destruction unregisters it.
        unregisterPackageReceiver()
        dialogHelper.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CleanerListBinding.bind(view)

        binding.startButton.setOnClickListener {
            showUninstallPrompt(requireContext())
        }

        // The progress call below reads value!! right away, so after load() the list must already
        // hold a value or it throws.
        viewModel.load()

        // Shows or hides UI elements based on data availability.
        viewModel.oldAppList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                // An empty list makes the divider INVISIBLE, which keeps its space, while the
                // progress view becomes GONE.
                binding.divider.visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
                binding.progressView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        // Initializes the progress view with the total count of data.
        binding.progressView.animateProgress(viewModel.oldAppList.value!!.size)

        registerPackageReceiver()

        // Sets up the RecyclerView with its layout manager and adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        refreshList()

        // Set after the adapter is attached, once binding.contentLayout exists.
        adapter.parentView = binding.contentLayout
    }

    private fun registerPackageReceiver() {
        // The qualified this assigns the fragment's field, not a member of the anonymous receiver.
        this@CleanerDetailOldFragment.receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handlePackageRemoved(intent)
            }
        }

        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry package: data, and a filter that names no data scheme would
            // not match intents that carry data.
            addDataScheme("package")
        }

        ContextCompat.registerReceiver(
            requireContext(),
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }
}
