package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The PIN key pad: digits 1-9 and 0, delete and confirm. Keys report to onKey, onDelete and
 * onConfirm; showLoading swaps the pad for a progress bar.
 */
public class PinCodeNumberView extends LinearLayout {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK"};

    private final LinearLayout pad;
    private final ProgressBar loading;
    private Button confirmButton;
    private Function1<? super String, Unit> onKey = null;
    private Function0<Unit> onDelete = null;
    private Function0<Unit> onConfirm = null;
    private boolean enableConfirm = true;
    private boolean visibleConfirm = true;

    public PinCodeNumberView(Context context) {
        this(context, null);
    }

    public PinCodeNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        pad = new LinearLayout(context);
        pad.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                pad.addView(row);
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(this::onKeyClick);
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (key.equals("OK")) confirmButton = button;
        }
        addView(pad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onKeyClick(View view) {
        String key = (String) view.getTag();
        if (key.equals("DEL")) {
            if (onDelete != null) onDelete.invoke();
        } else if (key.equals("OK")) {
            if (onConfirm != null) onConfirm.invoke();
        } else if (onKey != null) {
            onKey.invoke(key);
        }
    }

    public Function1<? super String, Unit> getOnKey() {
        return onKey;
    }

    public void setOnKey(Function1<? super String, Unit> listener) {
        onKey = listener;
    }

    public Function0<Unit> getOnDelete() {
        return onDelete;
    }

    public void setOnDelete(Function0<Unit> listener) {
        onDelete = listener;
    }

    public Function0<Unit> getOnConfirm() {
        return onConfirm;
    }

    public void setOnConfirm(Function0<Unit> listener) {
        onConfirm = listener;
    }

    public boolean getEnableConfirm() {
        return enableConfirm;
    }

    public void setEnableConfirm(boolean enable) {
        enableConfirm = enable;
        confirmButton.setEnabled(enable);
    }

    public boolean getVisibleConfirm() {
        return visibleConfirm;
    }

    public void setVisibleConfirm(boolean visible) {
        visibleConfirm = visible;
        confirmButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showLoading() {
        pad.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void disableKeys() {
        for (int i = 0; i < pad.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) pad.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setEnabled(false);
            }
        }
    }
}
