/*
 * Shows one of two update dialogs, chosen by the "updatepop" intent extra: type 0 offers later or
 * settings, and type 1 offers later or retry. Each button sets its own result code (1000, 1001 or
 * 1002) and finishes, so the caller reads the choice in onActivityResult.
 */
package com.telsarix.v3mobilesecurity.smartupdate;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.telsarix.v3mobilesecurity.soda.R;

public class UpdatePopupActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String EXTRA_POPUP_TYPE = "updatepop";
	public static final int TYPE_WIFI = 0;
	public static final int TYPE_INTERNET_ERROR = 1;
	public static final int RESULT_LATER = 1000;
	public static final int RESULT_SETTING = 1001;
	public static final int RESULT_RETRY = 1002;
	private int popupType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra defaults to the first dialog type.
		popupType = intent.getIntExtra(EXTRA_POPUP_TYPE, TYPE_WIFI);
		switch(popupType) {
		case TYPE_WIFI:
			setContentView(R.layout.activity_update_popup_wifi);
			findViewById(R.id.rlLater).setOnClickListener(this);;
			findViewById(R.id.rlSetting).setOnClickListener(this);;
			break;
		case TYPE_INTERNET_ERROR:
			setContentView(R.layout.activity_update_popup_interneterr);
			findViewById(R.id.rlLater).setOnClickListener(this);;
			findViewById(R.id.rlRetry).setOnClickListener(this);;
			break;
		// Any other value sets no layout and registers no buttons.
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// A result code is set before finish() so the caller receives it.
		switch(v.getId()) {
		case R.id.rlLater:
			setResult(RESULT_LATER);
			finish();
			break;
		case R.id.rlRetry:
			setResult(RESULT_RETRY);
			finish();
			break;
		case R.id.rlSetting:
			setResult(RESULT_SETTING);
			finish();
			break;
		}		
	}
}
