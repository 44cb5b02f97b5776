/*
 * EditText that reports a back-key press to an optional listener before the input method handles
 * it, and then always lets the normal handling run.
 */
package com.telsarix.v3mobilesecurity.pincode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PincodeEditText extends EditText {

    OnKeyEventListener keyListener = null;

    public PincodeEditText(Context context) {
        super(context);
    }
    public PincodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PincodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyListener != null) {
            // Fires on any back action other than ACTION_UP, usually the down event. The listener
            // is told only, and the return value still comes from the superclass either way.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
                keyListener.onBackKey();    // Call when action is 'dispatch not up'
            }
            result = super.onKeyPreIme(keyCode,event);
        } else {
            result = super.onKeyPreIme(keyCode,event);
        }
        return result;
    }
    public void setOnKeyEventListener(OnKeyEventListener listener) {
        keyListener = listener;
    }
    public interface OnKeyEventListener {
        public void onBackKey();
    }
}
