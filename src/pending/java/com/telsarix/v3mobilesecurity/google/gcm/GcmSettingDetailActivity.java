/*
 * Displays one consent explanation whose title and body string resource ids arrive as int extras
 * under the two public keys, which GcmSettingActivity sets. populateContent fills the screen
 * during onCreate. The toolbar's home item goes back through onBackPressed and finish, and finish
 * plays a slide-right exit.
 */
package com.telsarix.v3mobilesecurity.google.gcm;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.soda.R;

public class GcmSettingDetailActivity extends AppCompatActivity {

    public static final String titleExtraKey = "EXTRA_KEY_TITLE";
    public static final String contentsExtraKey = "EXTRA_KEY_CONTENTS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        setContentView(R.layout.activity_push_setting_detail);
        populateContent(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    private void populateContent(Intent intent) {
        // Missing extras default to -1. The checks below skip any value that is not above zero, so
        // an absent title or body leaves the layout's own text in place.
        final int title = intent.getIntExtra(titleExtraKey, -1);
        final int contents = intent.getIntExtra(contentsExtraKey, -1);

        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.c(true);

            if (title > 0) {
                actionBar.e(title);
            }
        }

        TextView textView = (TextView) findViewById(R.id.text_push_setting_detail);
        if ((textView != null) && (contents > 0)) {
            textView.setText(contents);
        }
    }
}
