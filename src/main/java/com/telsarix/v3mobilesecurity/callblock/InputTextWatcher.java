package com.telsarix.v3mobilesecurity.callblock;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/**
 * Tells an input screen whether its number field is empty or holds text. The field takes the
 * characters of a phone number only.
 */
public class InputTextWatcher implements TextWatcher {

	public interface InputChangeListener {
		void onInputEmpty();

		void onTextChanged(String s);
	}

	private final InputChangeListener listener;

	public InputTextWatcher(InputChangeListener listener) {
		this.listener = listener;
	}

	public static KeyListener createKeyListener() {
		return DigitsKeyListener.getInstance("0123456789*#+");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			listener.onInputEmpty();
		} else {
			listener.onTextChanged(s.toString());
		}
	}
}
