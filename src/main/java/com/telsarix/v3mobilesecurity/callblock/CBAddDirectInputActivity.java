/*
 * Screen where the user types a number to block. InputTextWatcher reports edits through the
 * InputChangeListener callbacks. onInputEmpty disables the add button, and any other text change
 * enables it. onClickAdd passes the field's current text to NumberBlockUtils.addNumber with -1 as
 * the last argument.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telsarix.v3mobilesecurity.soda.R;

public class CBAddDirectInputActivity extends AppCompatActivity implements InputTextWatcher.InputChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_add_direct_input);
		
		// 바깥 영역 터치 시 종료를 막음
		setFinishOnTouchOutside(false);

		// 입력 이벤트 핸들러 지정
		EditText directInput = (EditText) findViewById(R.id.direct_input);
		// The watcher calls back into this activity, and the key listener comes from
		// InputTextWatcher, so what can be typed and how changes are reported are both decided
		// there.
		directInput.addTextChangedListener(new InputTextWatcher(this));
		directInput.setKeyListener(InputTextWatcher.createKeyListener());
	}

	/*
	 * 입력 처리하기
	 */	
	@Override
	public void onInputEmpty() {
		setAddButtonEnabled(false);
	}

	@Override
	public void onTextChanged(String s) {
		// Enables the button on any reported change, however short. CBAddPrefix instead requires
		// at least two characters.
		setAddButtonEnabled(true);
	}

	// 번호를 추가하는 동작
    public void onClickAdd(View v) {
		EditText directInput = (EditText) findViewById(R.id.direct_input);
		// The text is sent untrimmed, exactly as typed.
		if (directInput != null) {
			NumberBlockUtils.addNumber(this, directInput.getText().toString(), -1);
		}
    }

	// 추가 버튼 상태 변경
	private void setAddButtonEnabled(boolean enabled) {
		Button addButton = (Button) findViewById(R.id.btn_add);
		addButton.setEnabled(enabled);
	}
}
