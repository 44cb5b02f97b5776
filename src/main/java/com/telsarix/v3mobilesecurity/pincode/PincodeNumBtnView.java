/*
 * Round number key for the PIN pad. Its label comes from the view's tag. A touch shows an effect
 * ring and recolours the label while pressed. On release it restores the colour and forwards the
 * touch to a listener set through setPincodeNumBtnListner. setEnabled greys the label and hides
 * the ring.
 */
package com.telsarix.v3mobilesecurity.pincode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.soda.R;

public class PincodeNumBtnView extends LinearLayout implements android.view.View.OnTouchListener {

    public PincodeNumBtnView(Context context) {
        super(context);
        initView(context);
    }
    public PincodeNumBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public PincodeNumBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Receives the View passed to onTouch on each ACTION_UP; null means releases are ignored.
     */
    private OnClickListener clickListener = null;

    public void setPincodeNumBtnListner(OnClickListener listener){
        clickListener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.btn_pincode_effect, this);

        // The tag comes from layout attributes, so with the one-argument constructor it is null
        // and the key gets no label or touch handling.
        String key = (String)getTag();
        TextView keys = (TextView)findViewById(R.id.keys);
        if (key != null && keys != null) {
            keys.setText(key);
            setOnTouchListener(this);
            setClickable(true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        TextView view_key = (TextView)findViewById(R.id.keys);
        if(enabled){
            view_key.setTextColor(getResources().getColor(R.color.K));
        }else{
            view_key.setTextColor(getResources().getColor(R.color.G));
        }
        ImageView iv_EffectRing = (ImageView)findViewById(R.id.effect_ring);
        iv_EffectRing.setVisibility(INVISIBLE);
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView iv_EffectRing = (ImageView)findViewById(R.id.effect_ring);
        TextView view_key = (TextView)findViewById(R.id.keys);
        // Press shows the ring and switches the label to colour B; release reverses it and is the
        // point where the key counts as clicked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(iv_EffectRing != null){
                iv_EffectRing.setVisibility(VISIBLE);
            }
            view_key.setTextColor(getContext().getResources().getColor(R.color.B));

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if(iv_EffectRing != null){
                iv_EffectRing.setVisibility(INVISIBLE);
            }
            view_key.setTextColor(getContext().getResources().getColor(R.color.K));
            if(clickListener != null){
                clickListener.onClick(v);
            }
        }
        // Returning false lets the view's own touch and click handling run as well.
        return false;
    }
}
