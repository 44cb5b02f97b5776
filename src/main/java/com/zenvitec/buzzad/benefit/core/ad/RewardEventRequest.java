/*
 * Sends a GET to a reward event URL with the SDK headers plus the auth token, and tells an
 * optional listener whether it succeeded; the response text is ignored.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import java.util.Map;

public class RewardEventRequest extends StringRequest {

    public RewardEventRequest(String url) {
        // With no listener, neither success nor failure is reported.
        this(url, null);
    }

    public RewardEventRequest(String url, @Nullable RewardEventRequestResultListener resultListener) {
        super(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (resultListener != null) {
                    resultListener.onSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultListener != null) {
                    // The VolleyError is passed on as it is, since onFailure accepts any
                    // Exception.
                    resultListener.onFailure(error);
                }
            }
        });

    }

    @Override
    public Map<String, String> getHeaders() {
        // Unlike the click and impression requests, these headers include the auth token.
        return BuzzAdBenefit.getInstance().getCore().getRequestHeaderWithAuthToken();
    }

    public interface RewardEventRequestResultListener {
        void onSuccess();
        void onFailure(Exception e);
    }
}
