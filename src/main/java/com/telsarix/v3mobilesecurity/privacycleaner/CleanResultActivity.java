package com.telsarix.v3mobilesecurity.privacycleaner;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * Shows how much the privacy cleaner freed. Scanning again returns RESULT_CLEANED to CleanActivity,
 * which rescans; leaving with back returns RESULT_CANCELED, which closes it.
 */
public class CleanResultActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_clean_result);

		long cleanedSize = getIntent().getLongExtra(CleanActivity.KEY_CLEANED_SIZE, 0);
		((TextView) findViewById(R.id.clean_result_size)).setText(PrivacyCleanerUtils.formatSize(cleanedSize));
		findViewById(R.id.clean_result_rescan).setOnClickListener(v -> {
			setResult(CleanActivity.RESULT_CLEANED);
			finish();
		});
	}
}
