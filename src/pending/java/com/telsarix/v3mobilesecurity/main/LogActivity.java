/*
 * Shows stored log entries in a scrolling list, using an integer mode from the launching intent to
 * pick both the entries and the toolbar title. onCreate reads the mode once and passes it to
 * setupToolbar and then loadLogs. loadLogs opens a CleanHistoryStore and fetches either one mode's
 * logs or all logs. It then either reveals an empty-state layout or binds a LogAdapter. Opening
 * and closing each play a matching slide animation.
 */
package com.telsarix.v3mobilesecurity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.database.CleanHistoryStore;
import com.telsarix.v3mobilesecurity.database.h.LogEntry;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.List;

public class LogActivity extends AppCompatActivity {
    /**
     * Intent extra key for the mode. If the extra is missing, the mode is 0, which loadLogs treats
     * as all logs and setupToolbar titles as the scan log.
     */
    public static final String LOG_MODE_EXTRA = "logmode";

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit slides to the right, mirroring the entry animation
        // set in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        Intent intent = getIntent();
        int nLogMode = intent.getIntExtra(LOG_MODE_EXTRA , 0);

        setupToolbar(nLogMode);
        loadLogs(nLogMode);

        overridePendingTransition(R.anim.slide_in_from_right , R.anim.slide_out_to_left);
    }

    private void setupToolbar(int nLogMode) {
        setSupportActionBar((Toolbar) findViewById(com.zenvitec.buzzad.benefit.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Only mode 3 gets its own title; every other value, including the default 0, shows
            // the scan log title.
            switch (nLogMode) {
                case 1:
                    actionBar.setTitle(R.string.SCAN_LOG_TTL01);
                    break;
                case 3:
                    actionBar.setTitle(R.string.CALLBLOCK_LOG_TTL01);
                    break;
                default:
                    actionBar.setTitle(R.string.SCAN_LOG_TTL01);
                    break;
            }
        }
    }

    private void loadLogs(int nLogMode) {
        CleanHistoryStore cleanHistoryStore = new CleanHistoryStore();

        cleanHistoryStore.open();

        List<LogEntry> list;
        // Modes 1 and 3 are passed to the store as filters, while any other value, for example 0
        // or 2, loads every log.
        if (nLogMode == 1 || nLogMode == 3) {
            list = cleanHistoryStore.getLogs(nLogMode);
        } else {
            list = cleanHistoryStore.getAllLogs();
        }

        // Null and empty results are handled alike: the empty layout is shown and the list never
        // gets an adapter.
        if (list == null || list.isEmpty()) {
            findViewById(com.telsarix.v3mobilesecurity.soda.R.id.layout_empty).setVisibility(View.VISIBLE);
            return;
        }

        LogAdapter logAdapter = new LogAdapter(list);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.telsarix.v3mobilesecurity.soda.R.id.recycler);
        if (recyclerView != null) {
            // Orientation 1 is vertical, so the dividers are drawn between rows.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_divider_line1);
            // If the drawable lookup returns null, the decoration keeps its default divider.
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable);
            }
            recyclerView.n(dividerItemDecoration);
            recyclerView.setAdapter(logAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow enabled in setupToolbar acts like back, so leaving goes through finish
            // and its slide-out animation.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
