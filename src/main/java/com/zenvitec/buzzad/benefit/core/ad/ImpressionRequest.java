package com.zenvitec.buzzad.benefit.core.ad;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.i_2;
import com.android.volley.k_2;
import com.android.volley.m;
import com.android.volley.q.j_2;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.lib.BuzzLog;
import com.google.gson.f_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ImpressionRequest extends k_2<ImpressionResponse> {

    /**
     * Failures are only logged, and deliverResponse ignores the parsed result, so callers learn
     * nothing about the outcome.
     */
    public ImpressionRequest(@NonNull String imageUrl){
        // method 0: GET
        super(0, imageUrl, new m.a() {
            @Override
            public void c(VolleyError error) {
                BuzzLog.e("ImpressionRequest", "Failed to request impression", error);
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() {
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected m<ImpressionResponse> parseNetworkResponse(i_2 response) {
        try {
            // The body bytes are decoded with the charset j_2.d picks from response.c. An
            // unsupported charset turns into a ParseError instead of throwing.
            String json = new String(response.b, j_2.d(response.c));
            return m.c(new f_2().n(json, ImpressionResponse.class),
                    j_2.c(response));

        } catch (UnsupportedEncodingException e) {
            return m.a(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ImpressionResponse response) {
        // the response is not used
    }
}
