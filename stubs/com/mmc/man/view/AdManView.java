// Stand-in for the Mezzo Media "MAN" ad SDK (not served here): an ad view that never gets an ad; request() reports a
// failure (no ad) to the listener through the given handler.
package com.mmc.man.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;

public class AdManView extends RelativeLayout {
    /** Status reported when there is no ad. */
    public static final String NO_AD = "-100";

    private AdData data;
    private AdListener listener;

    public AdManView(Context context) {
        super(context);
    }

    public void setData(AdData data, AdListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void request(Handler handler) {
        handler.post(() -> {
            AdListener l = listener;
            AdData d = data;
            if (l != null) {
                l.onAdFailCode(this, d == null ? null : d.getId(), d == null ? null : d.getType(), NO_AD, "{}");
            }
        });
    }

    /** Nothing was loaded: adds nothing. */
    public void addBannerView(ViewGroup parent) {
    }

    public void onDestroy() {
        listener = null;
    }
}
