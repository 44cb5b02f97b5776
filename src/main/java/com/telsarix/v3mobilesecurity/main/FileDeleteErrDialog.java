/*
 * Shows the delete-failure layout as a dialog-style activity that ignores taps outside its window
 * and finishes when its close button, if the layout has one, is pressed.
 */
package com.telsarix.v3mobilesecurity.main;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * 파일 삭제오류에 대한 Dialog를 정의한다.
 */
public class FileDeleteErrDialog extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_fail);
		// Keeps a tap outside the window from closing the activity.
		setFinishOnTouchOutside(false);
		Button btn = (Button) findViewById(R.id.btnClose);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileDeleteErrDialog.this.finish();
				}
			});
		}
	}	
	 
}
