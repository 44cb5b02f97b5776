// Stand-in for the FIVE ad SDK (not served here): an ad view that never gets an ad; loadAdAsync reports
// NO_FILL to the listener on the main thread.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() { return slotId; }
    public void setListener(FiveAdListener listener) { this.listener = listener; }
    public FiveAdListener getListener() { return listener; }

    public void loadAdAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            FiveAdListener l = listener;
            if (l != null) l.onFiveAdError(this, FiveAdListener.ErrorCode.NO_FILL);
        });
    }
}
