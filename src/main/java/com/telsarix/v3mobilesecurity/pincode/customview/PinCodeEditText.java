package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The entered PIN, shown as one dot per digit. Every change goes to the text change listener.
 */
public class PinCodeEditText extends FrameLayout {
    private static final char DOT = '\u25CF';

    private final TextView dots;
    private String text = "";
    private Function1<? super String, Unit> onTextChangeListener = null;

    public PinCodeEditText(Context context) {
        this(context, null);
    }

    public PinCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        dots.setTextSize(24);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            shown.append(DOT);
        }
        dots.setText(shown);
        if (onTextChangeListener != null) {
            onTextChangeListener.invoke(text);
        }
    }

    public void append(String digit) {
        if (!isEnabled()) return;
        setText(text + digit);
    }

    public void appendText(String digit) {
        append(digit);
    }

    public void addNumber(String digit) {
        append(digit);
    }

    public void delete() {
        if (!isEnabled() || text.isEmpty()) return;
        setText(text.substring(0, text.length() - 1));
    }

    public void deleteNumber() {
        delete();
    }

    public void setOnTextChangeListener(Function1<? super String, Unit> listener) {
        onTextChangeListener = listener;
    }
}
