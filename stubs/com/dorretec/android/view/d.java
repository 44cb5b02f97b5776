// Stand-in for the Dorretec (Mezzo) ad SDK (outside code, not served here): its banner view, under the name the
// first commit calls it by. The request goes through the Mezzo common library stand-in, which has no server, so the
// listener hears a failure (-100 without a network, -200 for a failed request).
package com.dorretec.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.dorretec.android.core.AdConfig;
import com.dorretec.android.core.RequestBuilder;
import com.dorretec.android.listener.AdListener;
import com.mezzo.common.NetworkUtil;
import com.mezzo.common.network.NetworkTask;
import com.mezzo.common.network.request.AdRequest;
import com.mezzo.common.network.request.Request;
import com.mezzo.common.network.request.ResponseListener;

public class d extends FrameLayout {
    private String pCode = "";
    private String mCode = "";
    private String sCode = "";
    private AdListener listener;
    private NetworkTask task;

    public d(Context context, int mediaType, int width, int height) {
        super(context);
    }

    /** Sets the publisher, media and section codes. */
    public void a(String pCode, String mCode, String sCode) {
        this.pCode = pCode;
        this.mCode = mCode;
        this.sCode = sCode;
    }

    public void setAdListner(AdListener listener) {
        this.listener = listener;
    }

    /** Requests (or, after a pause, requests again) a banner. */
    public void f() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            report(-100);
            return;
        }
        String url = AdConfig.getInstance().getBannerUrl(getContext())
                + new RequestBuilder(getContext()).buildBannerQuery(pCode, mCode, sCode);
        AdRequest request = new AdRequest(getContext(), url, new Message());
        request.setResponseListener(new ResponseListener() {
            @Override
            public void onInternetNotSupport(Context context, Request obj, Message msg) {
                report(-100);
            }

            @Override
            public void onReceive(Context context, Request.Status status, Request obj, Message msg) {
                // The stand-in library never answers with an ad.
                if (status != Request.Status.NETWORK_SUCCESS) report(-200);
            }
        });
        task = new NetworkTask(getContext(), new Handler(), false, false);
        task.execute(request);
    }

    /** Pauses: a request on its way is dropped. */
    public void e() {
        if (task != null) task.cancel(true);
    }

    private void report(int code) {
        if (listener != null) listener.onFailedToReceive(this, code);
    }
}
