// Stand-in for the Mezzo Media common ad library (not served here): an ad request.
package com.mezzo.common.network.request;

import android.content.Context;
import android.os.Message;

public class AdRequest extends Request {
    public AdRequest(Context context, String url, Message message) {
        super(context, url, message);
    }
}
