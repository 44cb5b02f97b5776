// Stand-in for the Mezzo Media common ad library (not served here): request results.
package com.mezzo.common.network.request;

import android.content.Context;
import android.os.Message;

public interface ResponseListener {
    void onReceive(Context context, Request.Status resultCode, Request request, Message msg);
    void onInternetNotSupport(Context context, Request request, Message msg);
}
