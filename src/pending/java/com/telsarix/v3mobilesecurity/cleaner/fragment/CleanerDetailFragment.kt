/*
 * Lists cleanup candidates of one category and lets the user select, inspect and delete them.
 * initViews takes the category from the navigation args and the lists from CleanerMainActivity and
 * sorts them. setupListForType then picks a layout and fills the one shared CleanerAdapter,
 * through updateStorageAdapter for categories 1 to 4 or updateCategoryAdapter for tabs 5 to 9.
 * Clicks on rows and popups toggle selection in the adapter before updateActionButton refreshes
 * the start button. Deletions pass through confirmation dialogs that remove files, update the
 * activity's lists and rebuild the current list.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.cleaner.FileManager
import com.telsarix.v3mobilesecurity.cleaner.adapter.CleanerAdapter
import com.telsarix.v3mobilesecurity.cleaner.popup.CleanerActionPopup
import com.telsarix.v3mobilesecurity.cleaner.item.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.item.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.item.StorageItem
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.main.AppLabelResolver
import com.telsarix.v3mobilesecurity.soda.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.ui.list.listener.ItemClickListener
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CleanerDetailFragment : Fragment(), CoroutineScope, ItemClickListener, View.OnClickListener {
    private var downloadLayout: ConstraintLayout? = null
    private var noDataLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var startButton: MaterialButton? = null
    private var totalText: TextView? = null
    private var apkText: TextView? = null
    private var fileText: TextView? = null
    private var videoText: TextView? = null
    private var photoText: TextView? = null
    private var lineView: View? = null
    private var mContext: Context? = null
    private var scrollY = 0
    private var progressBar: ProgressBar? = null
    /**
     * Category from the navigation args, set once in initViews. The download branch of
     * openItemDetail passes this field, not the adapter's current category.
     */
    private var cleanerType = 0
    /**
     * Used here to format byte sizes, delete files and media, and read app labels.
     */
    private val fileManager = FileManager()
    private var packageReceiver: BroadcastReceiver? = null
    private lateinit var mView: View
    /**
     * Created in onCreateView and cancelled in onDestroyView. Every coroutine this fragment
     * launches runs under it.
     */
    private lateinit var job: Job
    private var cleanerPopup: CleanerActionPopup? = null
    /**
     * Joins the job with the main dispatcher, so launched work runs on the UI thread and stops
     * when the job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Last selection value chosen in a popup; each radio click recomputes it from the adapter
     * before applying it.
     */
    private var isChecked = false
    val args: CleanerDetailArgs by navArgs()

    /**
     * One adapter serves every category. Its current category, set through setCategory, decides
     * which list the click handlers and dialogs read.
     */
    private val adapter = CleanerAdapter()
    private var storageItems: ArrayList<StorageItem> = ArrayList()
    private var applicationItems: ArrayList<ApplicationItem> = ArrayList()
    private var screenShotItems: ArrayList<ScreenShotItem> = ArrayList()
    /**
     * Totals the adapter's items for a category and passes them to the start button. Category 3
     * leaves the button untouched, 4 sums the screenshot list, and any other category sums
     * getStorageItems for that category. Example: two items of 1,024 and 3,072 bytes give count 2
     * and 4,096 bytes for formatSize.
     */
    private fun updateActionButton(cleanerType: Int) {
        val count: Int
        val totalSize: Long

        when (cleanerType) {
            3 -> return
            4 -> {
                var totalCount = 0
                var sizeSum = 0L
                adapter.getScreenShotItems().forEach { item ->
                    totalCount++
                    sizeSum += item.readFileSize()
                }
                count = totalCount
                totalSize = sizeSum
            }

            else -> {
                val items = adapter.getStorageItems(cleanerType)
                var totalCount = 0
                var sizeSum = 0L
                items.forEach { item ->
                    totalCount++
                    sizeSum += item.readFileSize()
                }
                count = totalCount
                totalSize = sizeSum
            }
        }


        updateStartButton(count, totalSize)
    }

    private fun updateStartButton(count: Int, totalSize: Long) {
        // A count of 0 hides the button, but its text is still rewritten, so it is current the
        // next time the button shows.
        if (count > 0) {
            startButton?.visibility = View.VISIBLE
        } else {
            startButton?.visibility = View.GONE
        }
        startButton?.text = getString(R.string.CLEANER_APK_BTN03).format(count, fileManager.formatSize(totalSize))
    }


    /**
     * An empty list swaps the recycler for the no-data layout, and a non-empty one swaps back.
     */
    private fun setEmptyStateVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            noDataLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            noDataLayout?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the adapter for categories 1 to 4 from the local lists. Any other category shows the
     * tab bar and passes on to setupListForType. With updateAdapter false the caller redraws the
     * list itself.
     */
    private fun updateStorageAdapter(
        cleanerType: Int,
        updateAdapter: Boolean,
    ) {
        when (cleanerType) {
            3 -> {
                downloadLayout?.visibility = View.GONE
                var list: ArrayList<ApplicationItem> = ArrayList<ApplicationItem>()
                var totalSize = 0L

                // Apps are not filtered by type: every loaded app is listed, and its size is added
                // to the summary total.
                applicationItems.forEach { item ->
                    totalSize += item.readAppSize()
                    list.add(item)
                }

                setEmptyStateVisibility(list.isEmpty())
                adapter.setCategory(cleanerType)
                adapter.setApplications(list)
                // The summary row is written only when there is at least one item. An empty list
                // shows the no-data layout instead.
                if (list.size > 0) {
                    adapter.updateSummary(cleanerType, list.size, fileManager.formatSize(totalSize), false)
                }
            }

            4 -> {
                downloadLayout?.visibility = View.GONE
                var list: ArrayList<ScreenShotItem> = ArrayList<ScreenShotItem>()
                var totalSize = 0L
                // Only screenshots whose readType is 4 are listed.
                screenShotItems.forEach { item ->
                    if (item.readType() == cleanerType) {
                        totalSize += item.readFileSize()
                        list.add(item)
                    }
                }
                setEmptyStateVisibility(list.isEmpty())
                adapter.setCategory(cleanerType)
                adapter.setScreenShots(list)
                if (list.size > 0) {
                    adapter.updateSummary(cleanerType, list.size, fileManager.formatSize(totalSize), false)
                }
            }
            else -> {
                // Download categories keep only items whose readType equals the category. For
                // example, category 2 drops readType 1 items.
                if (cleanerType == 1 || cleanerType == 2) {
                    downloadLayout?.visibility = View.GONE
                    var list: ArrayList<StorageItem> = ArrayList<StorageItem>()
                    var totalSize = 0L
                    storageItems.forEach { item ->
                        if (item.readType() == cleanerType) {
                            totalSize += item.readFileSize()
                            list.add(item)
                        }
                    }
                    setEmptyStateVisibility(list.isEmpty())
                    adapter.setCategory(cleanerType)
                    adapter.setItems(cleanerType, list)
                    if (list.size > 0) {
                        adapter.updateSummary(cleanerType, list.size, fileManager.formatSize(totalSize), false)
                    }
                } else {
                    downloadLayout?.visibility = View.VISIBLE
                    // This check fails only when the tab layout is absent from the view, since it
                    // was made visible just above.
                    if (downloadLayout?.visibility == View.VISIBLE) {
                        scrollY = 0
                        setupListForType(cleanerType)
                    }
                }
            }
        }

        if (updateAdapter)  adapter.notifyDataSetChanged()
    }

    /**
     * Fills the adapter for tabs 5 to 9 of the all-files list. It refreshes the start button,
     * highlights the chosen tab and filters storage items by file type.
     */
    private fun updateCategoryAdapter(cleanerType: Int, updateAdapter: Boolean) {
        updateActionButton(cleanerType)

        // Tabs: 5 all, 6 apk, 7 files, 8 videos, 9 photos
        val fileCategoryType = when (cleanerType) {
            // Every value outside 6 to 9 is stored in the adapter as category 5, the all tab.
            6 -> 6
            7 -> 7
            8 -> 8
            9 -> 9
            else -> 5
        }

        val tabViews = listOf(totalText, apkText, fileText, videoText, photoText)
        // Example: cleanerType 8 gives index 3. The video tab gets white text over the filled
        // drawable, and the other four get Text02 over the bordered shape. Unknown types highlight
        // the all tab.
        val selectedIndex = when (cleanerType) {
            6 -> 1
            7 -> 2
            8 -> 3
            9 -> 4
            else -> 0
        }
        mContext?.let { ctx ->
            tabViews.forEachIndexed { i, tv ->
                tv?.setTextColor(ctx.resources.getColor(if (i == selectedIndex) R.color.W else R.color.Text02))
            }
        }
        tabViews.forEachIndexed { i, tv ->
            tv?.background = mContext?.let {
                ContextCompat.getDrawable(
                    it,
                    if (i == selectedIndex) R.drawable.ripple_round_fill_dark_radius_4dp
                    else R.drawable.shape_border_e3_radius_4
                )
            }
        }

        var totalSize = 0L
        val list = ArrayList<StorageItem>()
        storageItems.forEach { item ->
            if (item.readType() == 5) {
                val fileType = item.readFileType()
                val matches = when (cleanerType) {
                    6 -> fileType == "apk"
                    // The files tab groups "FILE", "text", "audio" and "folder". An audio item
                    // therefore shows under the all and files tabs, but not under apk, video or
                    // photo.
                    7 -> fileType == "FILE" || fileType == "text" || fileType == "audio" || fileType == "folder"
                    8 -> fileType == "video"
                    9 -> fileType == "image"
                    else -> true
                }
                if (matches) {
                    totalSize += item.readFileSize()
                    list.add(item)
                }
            }
        }

        setEmptyStateVisibility(list.isEmpty())
        adapter.setCategory(fileCategoryType)
        adapter.setItems(fileCategoryType, list)
        if (list.size > 0) {
            adapter.updateSummary(fileCategoryType, list.size, fileManager.formatSize(totalSize), false)
        }

        if (updateAdapter) adapter.notifyDataSetChanged()
    }

    private fun initPackageReceiver() {
        // Prunes an uninstalled app from the list while the app category is shown.
        packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val uri = intent?.data
                uri ?: return
                // For a package broadcast the data URI has the form package:name, so the
                // scheme-specific part is the package name.
                val packageName = uri.schemeSpecificPart
                val action = intent.action
                if (action == "android.intent.action.PACKAGE_REMOVED") {
                    // A linear search that stops at the first match. The break right after removal
                    // keeps the index from running past the shortened list.
                    var i = 0
                    val length = applicationItems.size

                    if (length > 0) {
                        while (true) {
                            val index = i++
                            if (packageName == applicationItems[index].readPkgName()) {
                                val totalSize = applicationItems[index].readAppSize()

                                adapter.removeApplication(applicationItems[index])
                                applicationItems.remove(applicationItems[index])
                                (requireActivity() as CleanerMainActivity).updateApplicationList(applicationItems)
                                val scanResultStore = ScanResultStore()
                                scanResultStore.removeAppResult(AppLabelResolver().resolve(), totalSize)
                                break
                            }

                            if (i >= length) break
                        }
                    }

                    // Runs even when no app matched. The list is redrawn, category 3 is rebuilt,
                    // and the open popup is dismissed, since it may show the removed app.
                    adapter.notifyDataSetChanged()
                    updateStorageAdapter(3, false)
                    cleanerPopup?.dismiss()
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        filter.addDataScheme("package")
        // Registered on the context captured in onCreateView; unregisterPackageReceiver undoes it
        // in onDestroyView.
        mContext?.registerReceiver(packageReceiver, filter)
    }

    /**
     * Picks the layout manager for a category, then fills the adapter. Categories 4, 8 and 9 use a
     * three-column grid whose first row spans all columns, and the rest use a vertical list.
     * attachView hands the adapter the root view after each fill.
     */
    private fun setupListForType(cleanerType: Int) {
        when (cleanerType) {
            4 ->
            {
                val layoutManager = GridLayoutManager(getContext(), 3)
                layoutManager.spanSizeLookup = HeaderSpanLookup()
                recyclerView?.layoutManager = layoutManager
                recyclerView?.adapter = adapter
                updateStorageAdapter(cleanerType, true)
            }
            5, 6, 7 -> {
                recyclerView?.layoutManager = LinearLayoutManager(getContext())
                recyclerView?.adapter = adapter
                updateCategoryAdapter(cleanerType, true)
            }
            8, 9 -> {
                val layoutManager = GridLayoutManager(getContext(), 3)
                layoutManager.spanSizeLookup = GridSpanLookup()
                recyclerView?.layoutManager = layoutManager
                recyclerView?.adapter = adapter
                updateCategoryAdapter(cleanerType, true)
            }
            else ->
            {
                recyclerView?.layoutManager = LinearLayoutManager(getContext())
                recyclerView?.adapter = adapter
                updateStorageAdapter(cleanerType, true)
            }
        }
        adapter.attachView(mView)
    }

    /**
     * Runs from onViewCreated, because every lookup here goes through view, which is null before
     * then.
     */
    private fun initViews() {
        downloadLayout = view?.findViewById<ConstraintLayout>(R.id.cl_download)
        noDataLayout = view?.findViewById<ConstraintLayout>(R.id.noData)
        recyclerView = view?.findViewById<RecyclerView>(R.id.cleanerRecyclerView)
        startButton = view?.findViewById<MaterialButton>(R.id.btn_cleaner_start)
        progressBar = view?.findViewById<ProgressBar>(R.id.progress)
        totalText = view?.findViewById<TextView>(R.id.downTotal)
        apkText = view?.findViewById<TextView>(R.id.downApk)
        fileText = view?.findViewById<TextView>(R.id.downFile)
        videoText = view?.findViewById<TextView>(R.id.downVideo)
        photoText = view?.findViewById<TextView>(R.id.downPhoto)
        lineView = view?.findViewById<View>(R.id.line)

        totalText?.setOnClickListener(this)
        apkText?.setOnClickListener(this)
        fileText?.setOnClickListener(this)
        videoText?.setOnClickListener(this)
        photoText?.setOnClickListener(this)

        startButton?.setOnClickListener(this)
        recyclerView?.adapter = adapter

        cleanerType = args.cleanerType

        val activity = requireActivity() as CleanerMainActivity
        // Tabs 5 and above read the all-storage list, and lower categories read the download list.
        // Apps and screenshots are loaded for every category.
        if (cleanerType >= 5)
            storageItems = activity.getAllStorageItems()
        else
            storageItems = activity.getDownloadStorageItems()

        applicationItems = activity.getApplicationItems()
        screenShotItems = activity.getScreenShotItems()

        // maxSize ends up as the size of the last non-empty list, in the order storage, apps,
        // screenshots. Example: 40 storage items, 12 apps and no screenshots give 12.
        var maxSize = 0
        if (storageItems.size > 0) {
            maxSize = storageItems.size
            // Largest files first
            storageItems.sortWith(Comparator { t1, t2 -> compareValues(t2.readFileSize(), t1.readFileSize()) })
        }

        if (applicationItems.size > 0) {
            maxSize = applicationItems.size
            // Apps are ordered by last-used time, ascending, so the least recently used come
            // first.
            applicationItems.sortWith(Comparator { t1, t2 -> compareBy<ApplicationItem> { it.readLastUsedTime() }.compare(t1, t2) })
        }

        if (screenShotItems.size > 0) {
            maxSize = screenShotItems.size
            // Largest files first
            screenShotItems.sortWith(Comparator { t1, t2 -> compareValues(t2.readFileSize(), t1.readFileSize()) })
        }

        // The bar is shown and the divider hidden only when some list has items. With 0,
        // initProgress hides the bar and restores the line at once.
        if (maxSize > 0) {
            progressBar?.visibility = View.VISIBLE
            lineView?.visibility = View.INVISIBLE
        }

        initProgress(maxSize)
        // The package receiver is registered only for the app category; for every other category
        // packageReceiver stays null.
        if (cleanerType == 3) {
            initPackageReceiver()
        }
        // Runs last, so the lists are loaded and sorted before the adapter is filled.
        setupListForType(cleanerType)
    }

    /**
     * Selects or clears everything: when the whole category is already selected it clears it,
     * otherwise it selects all. The app category and values outside 1..9 are ignored.
     */
    private fun handleSelectAllOnItem() {
        val cleanerType = adapter.getCategory()
        if (cleanerType == 3 || cleanerType !in 1..9) return

        adapter.setAllSelected(cleanerType, !adapter.isAllSelected(cleanerType))
        updateActionButton(cleanerType)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens a detail popup for the tapped item, chosen by the adapter's category. If the context,
     * name, path or file type is null, the method returns without showing anything.
     */
    private fun openItemDetail(storageItem: StorageItem?, applicationItem: ApplicationItem?,
                               screenShotItem: ScreenShotItem?) {

        when (adapter.getCategory()) {
            1, 2 -> {
                val itemType = storageItem ?: return
                val fileType = itemType.readFileType()
                // Non-media download items get the simple popup, with an icon per file type and an
                // empty path. Images and videos get the full popup as type 11, and their selection
                // is read under category 2.
                if (fileType != "video" && fileType != "image") {
                    val ctx = mContext ?: return
                    val iconRes = iconForType(itemType.readFileType() ?: return)
                    val name = itemType.readFileName() ?: return
                    val path = itemType.readPath() ?: return
                    showItemPopup(
                        context = ctx,
                        title = name,
                        sizeText = fileManager.formatSize(itemType.readFileSize()),
                        subtitle = path,
                        path = "",
                        iconRes = iconRes,
                        isChecked = adapter.isSelected(cleanerType, itemType, null, null),
                        type = cleanerType,
                        storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                    )
                } else {
                    val ctx = mContext ?: return
                    val path = itemType.readPath() ?: return
                    val fileName = itemType.readFileName() ?: return
                    showItemPopup(
                        context = ctx,
                        title = fileName,
                        sizeText = fileManager.formatSize(itemType.readFileSize()),
                        subtitle = path,
                        path = path,
                        iconRes = R.drawable.icon_cleaner_img_50,
                        isChecked = adapter.isSelected(2, itemType, null, null),
                        type = 11,
                        storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                    )
                }
            }
            3 -> {
                applicationItem ?: return
                // readLast values 1 and 2 each pick their own status text; any other value picks
                // the third.
                val status = when (applicationItem.readLast()) {
                    1 -> getString(R.string.CLEANER_APP_TXT02)
                    2 -> getString(R.string.CLEANER_APP_TXT03)
                    else -> getString(R.string.CLEANER_APP_TXT04)
                }
                val ctx = mContext ?: return
                val pkgName = applicationItem.readPkgName() ?: return
                // For apps the path carries the package name, and the popup always opens
                // unchecked.
                showItemPopup(
                    context = ctx,
                    title = fileManager.getAppLabel(ctx, applicationItem.readPkgName()),
                    sizeText = fileManager.formatSize(applicationItem.readAppSize()),
                    subtitle = getString(R.string.CLEANER_APP_TXT01).format(status),
                    path = pkgName,
                    iconRes = R.drawable.icon_cleaner_app_50,
                    isChecked = false, type = 3,
                    storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                )
            }
            // Screenshots open the full popup as type 4, with selection read from the screenshot
            // list.
            4 -> {
                screenShotItem ?: return
                val ctx = mContext ?: return
                val path = screenShotItem.readPath() ?: return
                val name = screenShotItem.readDisplayName() ?: return
                showItemPopup(
                    context = ctx,
                    title = name,
                    sizeText = fileManager.formatSize(screenShotItem.readFileSize()),
                    subtitle = path,
                    path = path,
                    iconRes = R.drawable.icon_cleaner_img_50,
                    isChecked = adapter.isSelected(4, null, null, screenShotItem),
                    type = 4,
                    storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                )
            }
            8 -> {
                storageItem ?: return
                val ctx = mContext ?: return
                val path = storageItem.readPath() ?: return
                val fileName = storageItem.readFileName() ?: return
                showItemPopup(
                    context = ctx,
                    title = fileName,
                    sizeText = fileManager.formatSize(storageItem.readFileSize()),
                    subtitle = path,
                    path = path,
                    iconRes = R.drawable.icon_cleaner_video_50,
                    isChecked = adapter.isSelected(8, storageItem, null, null),
                    type = 8,
                    storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                )
            }
            9 -> {
                storageItem ?: return
                val ctx = mContext ?: return
                val path = storageItem.readPath() ?: return
                val fileName = storageItem.readFileName() ?: return
                showItemPopup(
                    context = ctx,
                    title = fileName,
                    sizeText = fileManager.formatSize(storageItem.readFileSize()),
                    subtitle = path,
                    path = path,
                    iconRes = R.drawable.icon_cleaner_img_50,
                    isChecked = adapter.isSelected(9, storageItem, null, null),
                    type = 9,
                    storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                )
            }
            else -> {
                // Covers tabs 5, 6 and 7 and any category not matched above. Non-media items use
                // the current category. Images and videos open the full popup as type 10, with
                // selection read under category 5.
                val itemType = storageItem ?: return
                val fileType = itemType.readFileType()
                if (fileType != "image" && fileType != "video") {
                    val ctx = mContext ?: return
                    val iconRes = iconForType(itemType.readFileType() ?: return)
                    val name = itemType.readFileName() ?: return
                    val path = itemType.readPath() ?: return
                    val category = adapter.getCategory()
                    showItemPopup(
                        context = ctx,
                        title = name,
                        sizeText = fileManager.formatSize(itemType.readFileSize()),
                        subtitle = path,
                        path = "",
                        iconRes = iconRes,
                        isChecked = adapter.isSelected(category, itemType, null, null),
                        type = adapter.getCategory(),
                        storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                    )
                } else {
                    val ctx = mContext ?: return
                    val path = itemType.readPath() ?: return
                    val fileName = itemType.readFileName() ?: return
                    showItemPopup(
                        context = ctx,
                        title = fileName,
                        sizeText = fileManager.formatSize(itemType.readFileSize()),
                        subtitle = path,
                        path = path,
                        iconRes = R.drawable.icon_cleaner_img_50,
                        isChecked = adapter.isSelected(5, itemType, null, null),
                        type = 10,
                        storageItem = storageItem, appItem = applicationItem, screenShotItem = screenShotItem
                    )
                }
            }
        }
    }

    /**
     * Types other than audio, apk and folder, such as "FILE" and "text", get the generic file
     * icon.
     */
    private fun iconForType(type: String): Int = when (type) {
        "audio"     -> R.drawable.icon_cleaner_music_50
        "apk"       -> R.drawable.icon_cleaner_apk_50
        "folder"    -> R.drawable.icon_cleaner_folder_50
        else        -> R.drawable.icon_cleaner_file_50
    }

    /**
     * Creates a new popup each time and keeps it in cleanerPopup, so deletions, package removal
     * and onDestroyView can dismiss it. Types 4 and 8 to 11 get the full popup and the rest the
     * simple one. When talking to the adapter, type 10 maps to category 5 and 11 to category 2.
     */
    private fun showItemPopup(
        context: Context, title: String, sizeText: String, subtitle: String,
        path: String, iconRes: Int, isChecked: Boolean = false, type: Int,
        storageItem: StorageItem?, appItem: ApplicationItem?, screenShotItem: ScreenShotItem?
    ) {
        cleanerPopup = CleanerActionPopup()
        // Type 10 is a media item of the all-files list (5), type 11 one of the download list (2).
        if (type == 4 || type in 8..11) {
            // isImgPopup is false for types 4 and 9 and true for 8 and 11; for 10 it follows
            // whether the file is a video. Example: a type 10 image gives false, as on the photo
            // tab.
            val isImgPopup = if (type == 4 || type == 9) false
                else if (type == 10) storageItem?.readFileType() == "video"
                else true
            cleanerPopup?.showFull(context, title, sizeText, subtitle, path, isChecked, isImgPopup) { v ->
                if (v.id == R.id.radio_cleaner) {
                    // Flips the item's current selection. The list is not redrawn here; the cancel
                    // button later refreshes the button and the rows.
                    this.isChecked = if (adapter.getCategory() == 4) !adapter.isSelected(type, null, null, screenShotItem)
                        else if (type == 11) !adapter.isSelected(2, storageItem, null, null)
                        else !adapter.isSelected(type, storageItem, null, null)

                    if (type == 10) {
                        if (storageItem != null) {
                            adapter.setStorageSelected(5, storageItem, this.isChecked)
                        }
                    } else {
                        if (storageItem != null) {
                            if (type == 11) {
                                adapter.setStorageSelected(2, storageItem, this.isChecked)
                            } else {
                                adapter.setStorageSelected(type, storageItem, this.isChecked)
                            }
                        }

                        if (screenShotItem != null) {
                            adapter.setScreenShotSelected(type, screenShotItem, this.isChecked)
                        }
                    }
                }

                if (v.id == R.id.confirm_button) {
                    // Picks the category for the delete dialog: 8 and 9 as they are, 10 as 5 and
                    // 11 as 2. Screenshots get their own dialog with the popup type.
                    if (type == 8 || type == 9) {
                        showDeleteItemDialog(context, type, storageItem, null)
                    } else if (type == 10) {
                        showDeleteItemDialog(context, 5, storageItem, null)
                    } else if (type == 11) {
                        showDeleteItemDialog(context, 2, storageItem, null)
                    }

                    if (screenShotItem != null) {
                        showDeleteItemDialog(context, type, null, screenShotItem)
                    }
                }

                // Closing the popup reapplies any selection change made in it to the start button
                // and the rows.
                if (v.id == R.id.cancel_button) {
                    if (type == 10) {
                        updateActionButton(5)
                    } else if (type == 11) {
                        updateActionButton(2)
                    } else {
                        updateActionButton(type)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            // Serves download and tab items other than media, plus apps.
            cleanerPopup?.showSimple(context, title, sizeText, subtitle, path, iconRes, isChecked, type) { v ->
                if (v.id == R.id.radio_cleaner) {
                    this.isChecked = !adapter.isSelected(type, storageItem, null, null)

                    if (storageItem != null) {
                        adapter.setStorageSelected(type, storageItem, this.isChecked)
                    }
                }

                if (v.id == R.id.confirm_button) {
                    // For apps, confirm opens the system uninstall screen. The list changes only
                    // when packageReceiver sees the removal.
                    if (type == 3) {
                        appItem?.readPkgName()?.let { startUninstallIntent(requireContext(), it) }
                    } else {
                        if (storageItem != null) {
                            showDeleteItemDialog(context, type, storageItem, null)
                        }
                    }
                }

                if (v.id == R.id.cancel_button) {
                    // App popups skip the refresh, because they never change a selection.
                    if (storageItem != null && type != 3) {
                        updateActionButton(type)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Confirms a bulk delete. The message counts the adapter's items for the current category, 0
     * for apps. On confirm the list is handed to the activity and navigation moves to the cleaning
     * screen with that category; for apps nothing happens.
     */
    private fun showDeleteSelectedDialog(context: Context) {
        val type = adapter.getCategory()
        val size = when (type) {
            3  -> 0
            4  -> adapter.getScreenShotItems().size
            else                           -> adapter.getStorageItems(type).size
        }
        val factory = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // The category is read again at click time, so it matches whatever list is shown when
            // the user confirms.
            when (val category = adapter.getCategory()) {
                3 -> Unit
                4 -> {
                    (requireActivity() as CleanerMainActivity).updateScreenShotList(
                        adapter.getScreenShotItems() as ArrayList<ScreenShotItem>)
                    findNavController().navigate(
                        CleanerDetailDirections.actionToCleaning(adapter.getCategory()))
                }
                else -> {
                    (requireActivity() as CleanerMainActivity).updateStorageList(
                        adapter.getStorageItems(category) as ArrayList<StorageItem>)
                    findNavController().navigate(
                        CleanerDetailDirections.actionToCleaning(adapter.getCategory()))
                }
            }
        }
        MaterialAlertDialogBuilder(context, R.style.SodaAlertDialogStyle3)
            .setCancelable(true)
            .setTitle(getString(R.string.CLEANER_APK_TTL01))
            .setMessage(getString(R.string.CLEANER_APK_TXT02).format(size))
            .setNegativeButton(R.string.COM_BTN_CANCEL, { dialog, which ->
                dialog.dismiss()
            })
            .setPositiveButton(getString(R.string.CLEANER_APK_BTN04), factory)
            .create()
            .show()
    }

    /**
     * Confirms, then deletes one item. For type 4 it deletes a screenshot by media id, and for
     * other types the storage item's file. It removes the item from the adapter and the local
     * list, tells the activity which tabs to drop it from, shows the freed size and rebuilds the
     * list.
     */
    private fun showDeleteItemDialog(
        context: Context,
        type: Int,
        storageItem: StorageItem?,
        screenShotItem: ScreenShotItem?
    ) {
        val factory = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            val totalSize: Long
            if (type == 4) {
                if (screenShotItem != null) {
                    fileManager.deleteMediaById(
                        context,
                        screenShotItem.readId()
                    )
                    adapter.removeScreenShot(type, screenShotItem)
                    screenShotItems.remove(screenShotItem)
                    totalSize = screenShotItem.readFileSize()
                    val list = arrayListOf(screenShotItem)
                    val activity = requireActivity() as CleanerMainActivity
                    activity.removeFromGallery(list)
                    activity.removeFromRecent(list)
                } else {
                    totalSize = 0L
                }
            } else {
                // Without an item or a path nothing is deleted, yet the toast and rebuild still
                // run, reporting a size of 0.
                if (storageItem == null || storageItem.readPath() == null) {
                    totalSize = 0L
                } else {
                    fileManager.deleteFile(File(storageItem.readPath()))
                    adapter.removeStorageItem(type, storageItem)
                    storageItems.remove(storageItem)
                    totalSize = storageItem.readFileSize()
                    val list = arrayListOf(storageItem)
                    val activity2 = requireActivity() as CleanerMainActivity
                    // Tab sync: 1 and 2 drop the item from the video and audio tabs. 9 drops it
                    // from the storage and image tabs. Every other type drops it from storage and
                    // recent files, and from the image tab when the file is an image.
                    if (type == 1 || type == 2) {
                        activity2.removeFromVideoTab(list)
                        activity2.removeFromAudioTab(list)
                    } else if (type != 9) {
                        activity2.removeFromStorageTab(list)
                        activity2.removeFromRecentFiles(list)
                        if (storageItem.readFileType() == "image") {
                            activity2.removeFromImageTab(list)
                        }
                    } else {
                        activity2.removeFromStorageTab(list)
                        activity2.removeFromImageTab(list)
                    }
                }
            }
            Toast.makeText(
                mContext,
                getString(R.string.CLEANER_REMV_TOAST01).format(
                    fileManager.formatSize(
                        totalSize
                    )
                ),
                Toast.LENGTH_SHORT
            ).show()
            updateActionButton(type)
            // Categories below 5 rebuild through updateStorageAdapter and tabs through
            // updateCategoryAdapter, both with a redraw.
            if (type < 5) {
                updateStorageAdapter(type, true)
            } else {
                updateCategoryAdapter(type, true)
            }
            cleanerPopup?.dismiss()
        }

        MaterialAlertDialogBuilder(context, R.style.SodaAlertDialogStyle3)
            .setCancelable(true)
            .setTitle(getString(R.string.CLEANER_APK_TTL01))
            .setMessage(getString(R.string.CLEANER_APK_TXT02).format(1))
            .setNegativeButton(R.string.COM_BTN_CANCEL, { dialog, which ->
                dialog.dismiss()
            })
            .setPositiveButton(getString(R.string.CLEANER_APK_BTN04), factory)
            .create()
            .show()
    }

    /**
     * Opens the system uninstall screen for the package and returns at once; any removal arrives
     * later through packageReceiver.
     */
    private fun startUninstallIntent(context: Context, pkg: String) {
        context.startActivity(Intent("android.intent.action.DELETE").apply {
            data = Uri.fromParts("package", pkg, null)
        })
    }

    /**
     * Switches to a tab. It asks first when needsDownloadConfirm is true: yes runs resetItems and
     * then switches, no keeps the current tab.
     */
    private fun showConfirmDownloadDialog(context: Context, type: Int) {
        if (!adapter.needsDownloadConfirm()) {
            setupListForType(type)
        } else {
            val factory = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                adapter.resetItems()
                setupListForType(type)
            }
            MaterialAlertDialogBuilder(context, R.style.SodaAlertDialogStyle2)
                .setCancelable(true)
                .setMessage(getString(R.string.CLEANER_DOWNFLD_TXT01))
                .setNegativeButton(
                    R.string.COM_BTN_NO, { dialog, which -> dialog.dismiss() })
                .setPositiveButton(R.string.COM_BTN_YES, factory)
                .create()
                .show()
        }
    }

    /**
     * Animates the bar from 1 to max, one step every 10 ms, on the main thread in this fragment's
     * scope. Example: max 12 takes about 120 ms. Cancelling job in onDestroyView stops it before
     * it touches the views again.
     */
    private fun initProgress(max: Int) {
        progressBar?.max = max
        progressBar?.progress = 0
        launch(Dispatchers.Main) {
            // Fill the progress bar step by step, then show the divider line again.
            for (step in 1..max) {
                progressBar?.progress = step
                delay(10L)
            }
            progressBar?.visibility = View.GONE
            lineView?.visibility = View.VISIBLE
        }
    }

    /**
     * A no-op unless initViews registered the receiver for the app category.
     */
    private fun unregisterPackageReceiver() {
        packageReceiver?.let { receiver ->
            mContext?.unregisterReceiver(receiver)
        }
    }

    override fun onClick(v: View?) {
        // The tab labels map to categories 5 to 9 and the start button to the bulk delete dialog;
        // a null view is ignored.
        when (v?.getId() ?: return) {
            R.id.btn_cleaner_start -> mContext?.let { showDeleteSelectedDialog(it) }
            R.id.downTotal -> mContext?.let { showConfirmDownloadDialog(it, 5) }
            R.id.downApk   -> mContext?.let { showConfirmDownloadDialog(it, 6) }
            R.id.downFile  -> mContext?.let { showConfirmDownloadDialog(it, 7) }
            R.id.downVideo -> mContext?.let { showConfirmDownloadDialog(it, 8) }
            R.id.downPhoto -> mContext?.let { showConfirmDownloadDialog(it, 9) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before onViewCreated, so coroutineContext is ready when initViews launches the
        // progress animation.
        job = Job()
        mContext = getContext()
        // The adapter receives this fragment, which is its ItemClickListener, along with the
        // context.
        mContext?.let { adapter.bindContext(this, it) }
        return inflater.inflate(R.layout.fragment_cleaner_detail, container, false)
    }

    override fun onDestroyView() {
        // Unregisters while mContext is still held. Then the job is cancelled to stop the progress
        // animation, and the popup is closed.
        unregisterPackageReceiver()
        job.cancel()
        cleanerPopup?.dismiss()
        super.onDestroyView()
    }

    /**
     * Routes list clicks by the adapter's category and the clicked view id. Each selection toggle
     * reads the item's state, flips it, refreshes the start button and redraws.
     */
    override fun onItemClick(view: View, position: Int) {
        val category = adapter.getCategory()
        if (category == 1 || category == 2) {
            val item = adapter.getStorageItem(category, position)
            when (view.id) {
                R.id.item_selectAll -> {
                    handleSelectAllOnItem()
                    updateActionButton(category)
                    adapter.notifyDataSetChanged()
                }
                R.id.layout_item -> {
                    openItemDetail(item, null, null)
                }
                // Download rows have two radio ids, and both toggle the same item.
                R.id.radio_cleaner_view, R.id.radio_cleaner_apk -> {
                    if (item != null) {
                        adapter.setStorageSelected(category, item, !adapter.isSelected(category, item, null, null))
                    }
                    updateActionButton(category)
                    adapter.notifyDataSetChanged()
                }
            }
        } else if (category == 3) {
            val item = adapter.getApplicationItem(3, position)
            when (view.id) {
                R.id.layout_item -> {
                    openItemDetail(null, item, null)
                }
                // The uninstall button skips the popup and opens the system uninstall screen
                // directly.
                R.id.btn_cleaner_app -> {
                    item?.readPkgName()?.let { startUninstallIntent(requireContext(), it) }
                }
            }
        } else if (category == 4) {
            val item = adapter.getScreenShotItem(4, position)
            when (view.id) {
                R.id.img_screen_grid_item_select, R.id.radio_cleaner_media_view -> {
                    if (item != null) {
                        adapter.setScreenShotSelected(4, item, !adapter.isSelected(4, null, null, item))
                    }
                    updateActionButton(4)
                    adapter.notifyDataSetChanged()
                }
                R.id.img_screen_item -> {
                    openItemDetail(null, null, item)
                }
                R.id.item_selectAll -> {
                    handleSelectAllOnItem()
                    updateActionButton(4)
                    adapter.notifyDataSetChanged()
                }
            }

        } else {
            // Tabs 5 to 9 handle both the grid ids and the row ids, since tabs 8 and 9 lay out as
            // a grid and the others as rows.
            val item = adapter.getStorageItem(category, position)
            when (view.id) {
                R.id.img_screen_grid_item_select, R.id.radio_cleaner_media_view -> {
                    if (item != null) {
                        adapter.setStorageSelected(category, item, !adapter.isSelected(category, item, null, null))
                    }
                    updateActionButton(adapter.getCategory())
                    adapter.notifyDataSetChanged()
                }
                R.id.layout_item, R.id.img_screen_item -> {
                    openItemDetail(item, null, null)
                }
                R.id.item_selectAll -> {
                    handleSelectAllOnItem()
                    updateActionButton(adapter.getCategory())
                    adapter.notifyDataSetChanged()
                }
                R.id.radio_cleaner_view, R.id.radio_cleaner_apk -> {
                    if (item != null) {
                        adapter.setStorageSelected(category, item, !adapter.isSelected(category, item, null, null))
                    }
                    updateActionButton(adapter.getCategory())
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView = view
        initViews()
    }

    // The header row spans the whole grid.
    private class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Example: position 0 takes all 3 spans, so positions 1 to 3 form the next row.
         */
        override fun getSpanSize(position: Int): Int = if (position == 0) 3 else 1
    }

    // The header row spans the whole grid.
    private class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Used for the video and photo tabs. Position 0 fills the row, and each later position
         * takes one of three columns.
         */
        override fun getSpanSize(position: Int): Int = if (position == 0) 3 else 1
    }

    /**
     * Supplies the fragment's arguments Bundle as a function value, and throws
     * IllegalStateException naming the fragment when it has none.
     */
    internal class FragmentArgumentsProvider(private val fragment: Fragment) :
        () -> android.os.Bundle {
        override fun invoke(): android.os.Bundle = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }

    /**
     * Steps the bar through 0 to total minus 1, one step every 2 ms. On the last step it fills to
     * total, waits 100 ms, hides the bar while keeping its space, and shows the line again. A
     * total of 0 or less does nothing. It touches views, so it must run on the main thread.
     */
    private suspend fun updateProgress(total: Int) {
        for (i in 0 until total) {
            delay(2)
            progressBar?.progress = i
            if (i == total - 1) {
                progressBar?.progress = total
                delay(100)
                progressBar?.visibility = View.INVISIBLE
                lineView?.visibility = View.VISIBLE
            }
        }
    }
}
