/*
 * A keypad button that inflates its own layout and shows the key text taken from the view's tag.
 * Touch tints the label while pressed, restores it on release and then forwards the release to the
 * listener from setPincodeNumBtnListner. setEnabled keeps the label color in step with the enabled
 * state.
 */
package com.telsarix.v3mobilesecurity.pincode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.soda.R;

import androidx.core.content.ContextCompat;

public class PincodeNumBtnView extends ConstraintLayout implements View.OnTouchListener {
    private View.OnClickListener keyClickListener = null;

    public PincodeNumBtnView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every constructor calls this after super, so a tag set in XML is already readable here. A
     * view built with no tag, or a layout without R.id.keys, gets no label, touch listener or
     * clickable flag.
     */
    private void initView(Context context) {
        inflate(context, R.layout.btn_pincode_effect, this);
        String key = (String) getTag();
        TextView keyView = (TextView)findViewById(R.id.keys);
        if(key != null && keyView != null) {
            keyView.setText(key);
            setOnTouchListener(this);
            setClickable(true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TextView keyView = (TextView)findViewById(R.id.keys);
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.Text_Blue));
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.Text01));
            if(keyClickListener != null) {
                keyClickListener.onClick(view);
            }
        }

        // Returning false leaves the event to the view's own handling, so a regular click listener
        // still fires along with keyClickListener.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The label is recolored before super: Inactive when disabled, Text01 when enabled.
        TextView keyView = (TextView)findViewById(R.id.keys);
        if(enabled) {
            keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.Text01));
        }
        else {
            keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.Inactive));
        }

        super.setEnabled(enabled);
    }

    public void setPincodeNumBtnListner(View.OnClickListener l) {
        keyClickListener = l;
    }

    public PincodeNumBtnView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public PincodeNumBtnView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }
}
