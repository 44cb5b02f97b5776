/*
 * Shows the apps that have exception status and lets the user take each one out of that list with
 * a tap. On view creation, a Main-thread coroutine fills the adapter through AppListProvider. Each
 * tap removes the app from ExceptionListStore and from the adapter, then shows a toast. The add
 * button runs a second query for apps not in the list. It opens the add screen only if that query
 * finds something; otherwise it shows a dialog. The coroutine Job is rebuilt in onCreateView and
 * cancelled in onDestroyView, so loading never outlives the view.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import app.brirenor.AppUtils
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import com.telsarix.boostermodule.R
import com.telsarix.boostermodule.internal.model.AppListProvider
import com.telsarix.boostermodule.internal.model.ExceptionListStore
import com.telsarix.boostermodule.internal.ui.adapter.ItemSlideAnimator
import com.telsarix.boostermodule.internal.ui.adapter.MemInfoAdapter
import com.google.android.material.button.MaterialButton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BoosterExceptionListFragment : BoosterBaseFragment(), CoroutineScope {

    private lateinit var backButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var addButton: Button
    private lateinit var emptyText: TextView

    /**
     * Replaced on each view creation, because a cancelled Job cannot start new coroutines.
     */
    private var scope: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    private val adapter = MemInfoAdapter()

    /**
     * Builds and shows the notice used when no apps are left to add. The dialog is returned
     * whether or not show succeeded.
     */
    private fun showConfirmDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.BoosterDialog)
        val view = View.inflate(context, R.layout.dialog_no_apps, null)
        view.clipToOutline = true
        dialog.setContentView(view)

        view.findViewById<MaterialButton>(R.id.dialog_confirm_button).setOnClickListener {
            dialog.dismiss()
        }

        // The dialog cannot be cancelled, so only the confirm button closes it.
        dialog.setCancelable(false)
        // Any exception from show is swallowed, so a failure to display the dialog never reaches
        // the click handler.
        try {
            dialog.show()
        } catch (exception: Exception) {
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh Job each time lets a view recreated after back navigation launch work again.
        scope = Job()
        return inflater.inflate(R.layout.fragment_booster_exception_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyText = view.findViewById(R.id.empty_text)

        backButton = view.findViewById(R.id.back_button)
        backButton.setOnClickListener {
            this.findNavController()?.navigateUp()
        }
        // This callback is tied to the view lifecycle. It is added after the base class callback,
        // so the dispatcher gives it the back press first; both end in navigateUp.
        mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@BoosterExceptionListFragment.findNavController()?.navigateUp()
            }
        })

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.itemAnimator = ItemSlideAnimator(false)
        recyclerView.adapter = adapter
        // Items without a package name are ignored. For the rest, the store, the adapter, the
        // empty label and the toast are updated in that order.
        adapter.setClickListener { item ->
            val packageName = item.packageName
            if (null != packageName) {
                ExceptionListStore.removeException(context, packageName)
                adapter.removeItem(item)
                // When the last item is removed, the count is 0 and the empty label becomes
                // visible.
                emptyText.visibility = if (0 == adapter.itemCount) View.VISIBLE else View.GONE

                // The label is looked up after removal. Only the package name is needed, not the
                // removed adapter item.
                val label = AppUtils.getAppLabel(context, packageName)
                val text = String.format(getString(R.string.exception_removed_toast), label)
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }

        // Runs on Dispatchers.Main under the view's Job, so the adapter and label callbacks touch
        // views on the UI thread.
        launch {
            // ExceptionFilter.ONLY restricts the query to apps already in the exception list. The
            // add button's query differs only by using NOT.
            val packages = AppListProvider.collectApps(
                context, AppListProvider.FilterFlag.ALL,
                AppListProvider.SystemAppFilter.IF_OS7_ALL_ELSE_NOT,
                AppListProvider.AdminFilter.ALL,
                AppListProvider.ExceptionFilter.ONLY,
                AppListProvider.RunningStateFilter.ALL,
                AppListProvider.BoostedStateFilter.ALL
            )

            // The second callback merges each delivered item into the adapter. The first and last
            // callbacks set the empty label, the first from the adapter's count and the last from
            // the count it is given.
            AppListProvider.boostApps(context, 20L, packages,
                { emptyText.visibility = if (0 == adapter.itemCount) View.VISIBLE else View.GONE },
                { item -> adapter.mergeItem(item) },
                { count ->
                    emptyText.visibility = if (0 == count) View.VISIBLE else View.GONE
                }
            )
        }

        addButton = view.findViewById(R.id.add_button)
        addButton.setOnClickListener {
            // The query runs directly inside the click handler, outside the coroutine scope.
            val packages = AppListProvider.collectApps(
                context, AppListProvider.FilterFlag.ALL,
                AppListProvider.SystemAppFilter.IF_OS7_ALL_ELSE_NOT,
                AppListProvider.AdminFilter.ALL,
                AppListProvider.ExceptionFilter.NOT,
                AppListProvider.RunningStateFilter.ALL,
                AppListProvider.BoostedStateFilter.ALL
            )

            // If no apps are left that could be added, the dialog is shown instead of navigating
            // to a screen with nothing to pick.
            val emptyAppList = packages.isEmpty()
            if (emptyAppList) {
                showConfirmDialog(context)
            } else {
                val directions = BoosterExceptionListFragmentDirections.actionToExceptionAdd()
                this.findNavController()?.let {
                    it.navigateSafely(directions)
                }
            }
        }
    }
}
