/*
 * Screen for entering a number prefix to block. InputTextWatcher reports edits. The add button is
 * enabled only while the text has at least two characters. onClickAddPrefix trims the input,
 * stores it through NumberBlockUtils.addPrefix and closes the screen.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telsarix.v3mobilesecurity.soda.R;

public class CBAddPrefix extends AppCompatActivity implements InputTextWatcher.InputChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_prefix);

		// 바깥 영역 터치 시 종료를 막음
		setFinishOnTouchOutside(false);

		// 입력 이벤트 핸들러 지정
		EditText prefixInput = (EditText) findViewById(R.id.edit_prefix);
		prefixInput.addTextChangedListener(new InputTextWatcher(this));
		prefixInput.setKeyListener(InputTextWatcher.createKeyListener());
	}

	/*
	 * 입력 처리하기
	 */

	@Override
	public void onInputEmpty() {
		setAddButtonEnabled(false);
	}
	
	@Override
	public void onTextChanged(String newText) {
		// The length is measured before trimming. For example "0" keeps the button off and "01"
		// turns it on.
		if (newText.length() >= 2) {
			setAddButtonEnabled(true);
		} else {
			setAddButtonEnabled(false);
		}
	}
	
    public void onClickAddPrefix(View v) {
    	EditText input = (EditText) findViewById(R.id.edit_prefix);
    	String text = input.getText().toString().trim();
    	// Text made only of spaces can pass the length check but trims to empty. In that case only
    	// RESULT_CANCELED is set and the screen stays open.
    	if (text.isEmpty()) {
    		setResult(RESULT_CANCELED);
    	} else {
    		NumberBlockUtils.addPrefix(this, text);
        	finish();
    	}
    }

	// 추가 버튼 상태 변경
	private void setAddButtonEnabled(boolean enabled) {
		Button addButton = (Button) findViewById(R.id.btn_add);
		addButton.setEnabled(enabled);
	}
}
