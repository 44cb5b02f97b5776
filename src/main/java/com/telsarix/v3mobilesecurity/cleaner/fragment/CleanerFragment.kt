package com.telsarix.v3mobilesecurity.cleaner.fragment

import androidx.lifecycle.ViewModelProvider
import app.cleaner.storage.DownloadListModel
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.cleaner.CleanerViewModel
import com.telsarix.v3mobilesecurity.view.common.BaseFragment

/**
 * Base of the pages in CleanerMainActivity's NavHost: viewModel holds the storage scan results,
 * cleanerData the similar-photo state (the activity's settings, which its level sheet writes).
 */
open class CleanerFragment : BaseFragment<CleanerMainActivity>() {
    val viewModel: CleanerViewModel
        get() = ViewModelProvider(requireActivity())[CleanerViewModel::class.java]

    val baseActivity: CleanerMainActivity
        get() = getBaseActivity()

    val cleanerData: DownloadListModel
        get() = baseActivity.settings
}
