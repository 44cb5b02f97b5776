/*
 * Shows progress while a sync started through IxroLixSyncManager runs, and turns the result that
 * the hosting IxroLixActivity reports through its scan-complete callback into navigation or a
 * dialog. onAttach registers that callback and leaves at once unless dataStore reports a scan
 * running. onDestroyView swaps in a no-op callback, so results arriving after the view is gone are
 * dropped.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.service.IxroLixSyncManager
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixErrorDialog
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixVerifyDialog
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import app.ui.binding.AnimatedDialogBinding
import ixrolix.dto.ResultCode

@TrackedScreen(name = "IXROLIX_LOADING")
class IxroLixProgressFragment : IxroLixFragment() {
    private lateinit var binding: AnimatedDialogBinding

    /**
     * Empty, so a back press on this screen triggers no action of its own.
     */
    override fun handleBackPressed() {}

    /**
     * Held in a field so that onAttach and requestIxroLixLink register the same lambda; its
     * arguments are result, timestamp and seq.
     */
    private val resultCallback: (ResultCode, Int, Int) -> Unit = { result, timestamp, seq ->
        handleResult(result, timestamp, seq)
    }
    private fun handleResult(result: ResultCode, timestamp: Int, seq: Int) {
        when (result) {
            ResultCode.SUCCEED -> {
                // Records the reported timestamp on the selection before leaving; timestamp is
                // used only here, and seq only by the error dialog.
                getSelection().select(timestamp)
                navigateAway()
            }
            ResultCode.UNREGISTERED_EMAIL -> {
                IxroLixVerifyDialog(
                    getBaseActivity(),
                    networkClient,
                    dataStore,
                    ::onEmailResolved
                ).show()
            }
            ResultCode.INVALID_TIMESTAMP -> {
                // The dismiss dialog's callback, onTimestampRetry, only navigates away.
                DialogHelper().showDismissDialog(getBaseActivity(), ::onTimestampRetry)
            }
            else -> {
                // Every other code, including any not listed here, ends here; cancel closes
                // through onCancelRequested, and confirm starts the sync again.
                IxroLixErrorDialog(getBaseActivity(), result, seq, ::onCancelRequested, ::onConfirmed).show()
            }
        }
    }

    private fun onTimestampRetry() {
        navigateAway()
    }

    private fun onEmailResolved() {
        navigateAway()
    }

    /**
     * Like navigateAway, pops when on popBackDestination, but otherwise finishes the whole
     * activity instead of navigating forward; with no controller it does nothing.
     */
    private fun onCancelRequested() {
        val controller = findNavController() ?: return
        val destination = controller.currentBackStackEntry?.destination
        if (destination?.id == R.id.popBackDestination) {
            controller.popBackStack()
            return
        }
        getBaseActivity().finish()
    }

    private fun onConfirmed() {
        requestIxroLixLink()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getBaseActivity() as IxroLixActivity).setOnScanComplete(resultCallback)
        if (dataStore.isScanRunning()) {
            return
        }
        navigateAway()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AnimatedDialogBinding.inflate(
            inflater,
            container,
            false,
        )

        // An empty stored email means there is nothing to sync, so the screen leaves without
        // starting one.
        if (dataStore.getTargetEmail().email.isNotEmpty()) {
            binding.contentText.text = context!!.getString(
                R.string.ixroLixProgressMessage,
                dataStore.getTargetEmail().email
            )
            requestIxroLixLink()
        } else {
            VmdLogger.debug { "targetEmail is empty" }
            navigateAway()
        }
        return binding.root
    }

    // Pops back when already on the pop-back destination, otherwise moves on to the next screen.
    private fun navigateAway() {
        val controller = findNavController() ?: return
        val destination = controller.currentBackStackEntry?.destination
        if (destination?.id == R.id.popBackDestination) {
            controller.popBackStack()
            return
        }

        controller.navigateSafely(IxroLixProgressNavActions.getAction())
    }

    /**
     * Starts the sync, then registers the callback again; reached from onCreateView and from the
     * error dialog's confirm button.
     */
    private fun requestIxroLixLink() {
        IxroLixSyncManager.startSync(getBaseActivity(), networkClient, dataStore, repository)
        (getBaseActivity() as IxroLixActivity).setOnScanComplete(resultCallback)
    }

    override fun onDestroyView() {
        (getBaseActivity() as IxroLixActivity).setOnScanComplete { _, _, _ -> }
        super.onDestroyView()
    }
}
