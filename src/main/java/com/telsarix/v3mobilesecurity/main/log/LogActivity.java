/*
 * Shows stored logs of the kind chosen by the "logmode" intent extra, which selects both the
 * toolbar title and the query passed to LogViewModel. onCreate sets the layout and the opening
 * animation, reads the mode, sets up the toolbar, and only then starts the load. The result
 * arrives through an observer bound to this activity and goes to showLogs, which either reveals an
 * empty view or fills a divider-decorated RecyclerView with a LogAdapter. finish applies the
 * closing animation after the activity finishes.
 */
package com.telsarix.v3mobilesecurity.main.log;

import model2.LogModel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;

import java.util.List;

@TrackedScreen(name = "04_02_00 SCAN_LOG")
public class LogActivity extends BaseActivity {
    /**
     * Intent extra key; its int value selects the title and the query.
     */
    public static final String LOG_MODE = "logmode";

    private void setupToolbar(int setTitle) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar action = getSupportActionBar();
        if (action != null) {
            action.setDisplayHomeAsUpEnabled(true);
            // Mode 3 gets the block-log title, and any other mode, including the default 0, gets
            // the scan-log title.
            if (setTitle == 3) {
                action.setTitle(R.string.block_log_title);
            } else {
                action.setTitle(R.string.scan_log_title);
            }
        }
    }

    private void showLogs(List<LogModel> setAdapter) {
        // On a null or empty result only the empty view is made visible, and the list gets no
        // adapter.
        if (setAdapter == null || setAdapter.isEmpty()) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            return;
        }
        LogAdapter adapter = new LogAdapter(setAdapter);
        RecyclerView view = findViewById(R.id.log_list);
        if (view != null) {
            // The value 1 is DividerItemDecoration.VERTICAL, which draws dividers between stacked
            // rows.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
            Drawable divider = ContextCompat.getDrawable(this, R.drawable.list_divider);
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            if (divider != null) {
                itemDecoration.setDrawable(divider);
            }
            view.addItemDecoration(itemDecoration);
            view.setAdapter(adapter);
        }
    }

    private void loadLogs(int setTitle) {
        // Each call builds a new view model and data source, and observes the result with this
        // activity as lifecycle owner.
        new LogViewModel(new LogDataSource()).loadLog(setTitle).observe(this, this::showLogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        AndroidExtensionsKt.overrideExitTransition(this, R.anim.start_in, R.anim.start_out, null);
        // When the extra is missing, the mode falls back to 0.
        int int_ = getIntent().getIntExtra(LOG_MODE, 0);
        setupToolbar(int_);
        loadLogs(int_);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back callback runs, and the event still passes on to super.
            onBackPressedCallback();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The finish_in and finish_out animations are applied after super.finish().
        AndroidExtensionsKt.overrideEnterTransition(this, R.anim.finish_in, R.anim.finish_out, null);
    }
}
