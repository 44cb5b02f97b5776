package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * One digit key of PinCodeNumberView.
 */
public class PinCodeNumberButton extends AppCompatButton {
    public PinCodeNumberButton(Context context) {
        super(context);
    }

    public PinCodeNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
