/*
 * Shows stored URL scan logs in a paged list and lets the user delete them. onCreate sets up the
 * toolbar, job, adapter and scroll listener, then starts the first load. Each load reads the
 * adapter's last id, queries the store on the IO dispatcher and appends the rows on the main
 * thread. The loading flag stops a second load from starting and blocks deletion while a load
 * runs. hasMore decides whether scrolling near the end asks for the next page.
 */
package com.telsarix.v3mobilesecurity.urlscan

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.urlscan.list.UrlLogAdapter
import common.ui.recycler.listener.ItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class USLogActivity : AppCompatActivity(), CoroutineScope, ItemClickListener {

    /**
     * The job is read on every launch, so initToolbar must assign it before any load starts;
     * otherwise the lateinit access throws.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var job : Job
    private var loading = false
    private var hasMore = false
    private var adapter = UrlLogAdapter()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
            val visibleItemCount = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Despite its name, visibleItemCount is the total item count. For example, with 60
            // items and the last visible position at 52, 60 - 52 = 8, which is under 10, so the
            // next page is requested if hasMore is true.
            if (recyclerView.isShown && visibleItemCount >= 50 && hasMore && (visibleItemCount - lastVisibleItemPosition) < 10) {
                loadIfIdle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        setContentView(R.layout.activity_us_log)
        initToolbar()

        loadIfIdle()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_us_log, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the supervisor job stops any query still running, so it cannot append rows
        // after the activity is gone.
        job.cancel()
        findViewById<RecyclerView>(R.id.recycler)?.removeOnScrollListener(scrollListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> onBackPressed()
            R.id.action_us_log_remove -> {
                // Deleting while a page is loading could mix deleted and freshly appended rows, so
                // the request is ignored.
                if (loading) return super.onOptionsItemSelected(item)
                // With no rows there is nothing worth confirming.
                if (adapter.itemCount < 1) return super.onOptionsItemSelected(item)

                UrlScanUtils.showConfirm(this) {
                    _, _-> clearLogs()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    private fun showToast() {
        Toast.makeText(this, R.string.URL_LOG_TOAST01, Toast.LENGTH_SHORT).show()
    }

    private fun clearLogs() {
        showToast()
        val scanResultStore = ScanResultStore()
        scanResultStore.deleteLogs(51)

        adapter.clear()
        finish()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val supportActionBar = supportActionBar
        supportActionBar?.setTitle(getString(R.string.URL_LOG_TTL01))
        // A SupervisorJob is used here so that one failed child coroutine does not cancel the
        // scope for later loads.
        job = SupervisorJob()
        adapter.listener = this@USLogActivity

        findViewById<RecyclerView>(R.id.recycler)?.apply {
            addOnScrollListener(scrollListener)
            adapter = this@USLogActivity.adapter
        }
    }

    private fun launchLoad(): Job {
        return launch(Dispatchers.Main) {
            val logs = withContext(Dispatchers.IO) {
                // The last id in the adapter acts as the cursor, so each query continues after the
                // rows already shown.
                val lastId = adapter.getLastId()
                val scanResultStore = ScanResultStore()
                scanResultStore.queryLogs(51, lastId)
            }

            // An empty or null result ends paging. Otherwise a page of at least 50 rows is taken
            // to mean more may follow, so 50 rows sets hasMore and 49 clears it.
            if (logs.isNullOrEmpty()) {
                hasMore = false
            } else {
                hasMore = logs.size >= 50
                adapter.append(logs)
            }
            loading = false
        }
    }

    override fun onItemClick(view: View, position: Int) {
        adapter.toggle(position)
    }

    private fun loadIfIdle() {
        // The flag is set before launching so that scroll events arriving while this load runs
        // return here without starting another.
        if (!loading) {
            loading = true
            launchLoad()
        }
    }

}
