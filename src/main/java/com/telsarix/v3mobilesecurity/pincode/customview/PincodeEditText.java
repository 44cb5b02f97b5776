/*
 * Extends EditText so a registered listener hears the back key before the input method handles it.
 * With a listener set, a back event whose action is not ACTION_UP calls onBackKeyPressed; in every
 * case the event still goes to the superclass, so normal back handling continues.
 */
package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PincodeEditText extends EditText {

    public interface KeyEventListener {
        void onBackKeyPressed();
    }

    KeyEventListener keyEventListener = null;

    public PincodeEditText(Context context) {
        super(context);
    }

    public PincodeEditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public PincodeEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyEventListener == null) return super.onKeyPreIme(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() != KeyEvent.ACTION_UP) {
                keyEventListener.onBackKeyPressed();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyEventListener(KeyEventListener l) {
        keyEventListener = l;
    }

}
