package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ui.binding.PinCodeKeypadBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The PIN keypad (pin_code_keypad): ten digit keys, delete and confirm. Each key hands its digit
 * to onKey; delete and confirm call onDelete and onConfirm.
 */
public class PinCodeNumberView extends FrameLayout {
    private final PinCodeKeypadBinding binding;
    private final PinCodeNumberButton[] keys;
    @Nullable
    private Function1<? super String, Unit> onKey;
    @Nullable
    private Function0<Unit> onDelete;
    @Nullable
    private Function0<Unit> onConfirm;

    public PinCodeNumberView(Context context) {
        this(context, null);
    }

    public PinCodeNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PinCodeKeypadBinding.inflate(LayoutInflater.from(context), this, true);
        keys = new PinCodeNumberButton[]{binding.key0, binding.key1, binding.key2, binding.key3, binding.key4,
                binding.key5, binding.key6, binding.key7, binding.key8, binding.key9};
        for (int i = 0; i < keys.length; i++) {
            String digit = String.valueOf(i);
            keys[i].setText(digit);
            keys[i].setOnClickListener(v -> {
                if (onKey != null) {
                    onKey.invoke(digit);
                }
            });
        }
        binding.keyDelete.setOnClickListener(v -> {
            if (onDelete != null) {
                onDelete.invoke();
            }
        });
        binding.inputDone.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.invoke();
            }
        });
    }

    @Nullable
    public Function1<? super String, Unit> getOnKey() {
        return onKey;
    }

    public void setOnKey(@Nullable Function1<? super String, Unit> onKey) {
        this.onKey = onKey;
    }

    @Nullable
    public Function0<Unit> getOnDelete() {
        return onDelete;
    }

    public void setOnDelete(@Nullable Function0<Unit> onDelete) {
        this.onDelete = onDelete;
    }

    @Nullable
    public Function0<Unit> getOnConfirm() {
        return onConfirm;
    }

    public void setOnConfirm(@Nullable Function0<Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    public boolean getEnableConfirm() {
        return binding.inputDone.isEnabled();
    }

    public void setEnableConfirm(boolean enable) {
        binding.inputDone.setEnabled(enable);
    }

    public boolean getVisibleConfirm() {
        return binding.inputDone.getVisibility() == View.VISIBLE;
    }

    public void setVisibleConfirm(boolean visible) {
        binding.inputDone.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * While the capture after too many wrong PINs runs, the keypad takes no input.
     */
    public void showLoading() {
        for (PinCodeNumberButton key : keys) {
            key.setEnabled(false);
        }
        binding.keyDelete.setEnabled(false);
        binding.inputDone.setEnabled(false);
    }
}
