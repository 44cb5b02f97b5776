// Stand-in for the Mezzo Media common ad library (not served here): an NTSSP ad request.
package com.mezzo.common.network.request;

import android.content.Context;
import android.os.Message;

public class NtsspRequest extends Request {
    public NtsspRequest(Context context, String url, Message message) {
        super(context, url, message);
    }
}
