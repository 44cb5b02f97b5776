/*
 * Sends a GET to a click beacon URL with the SDK's common request headers, with no response or
 * error listener attached.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import com.android.volley.toolbox.StringRequest;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import java.util.Map;

public class ClickBeaconRequest extends StringRequest {

    public ClickBeaconRequest(String url) {
        super(url, null, null);
    }

    @Override
    public Map<String, String> getHeaders() {
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }
}
