package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The PIN field of the PIN screens. It takes its digits from PinCodeNumberView, not from the soft
 * keyboard, and shows them masked.
 */
public class PinCodeEditText extends AppCompatTextView {
    @Nullable
    private Function1<? super String, Unit> textChangeListener;

    public PinCodeEditText(Context context) {
        this(context, null);
    }

    public PinCodeEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PinCodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void appendText(String value) {
        append(value);
    }

    /**
     * Drops the last digit; an empty field is left alone.
     */
    public void delete() {
        CharSequence text = getText();
        if (text.length() > 0) {
            setText(text.subSequence(0, text.length() - 1));
        }
    }

    public void setOnTextChangeListener(@Nullable Function1<? super String, Unit> listener) {
        textChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before the listener field can be set.
        if (textChangeListener != null) {
            textChangeListener.invoke(text == null ? "" : text.toString());
        }
    }
}
