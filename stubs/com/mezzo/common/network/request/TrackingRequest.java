// Stand-in for the Mezzo Media common ad library (not served here): a report (tracking) request.
package com.mezzo.common.network.request;

import android.content.Context;
import android.os.Message;

public class TrackingRequest extends Request {
    public TrackingRequest(Context context, String url, Message message) {
        super(context, url, message);
    }
}
