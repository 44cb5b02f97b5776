/*
 * Fires a GET at an impression image URL with the SDK's common headers. The reply is parsed into
 * an ImpressionResponse, but deliverResponse drops it, and failures are only logged.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.lib.BuzzLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ImpressionRequest extends Request<ImpressionResponse> {

    public ImpressionRequest(@NonNull String imageUrl){
        // method 0: GET
        super(0, imageUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged with their cause and are not passed on to any caller.
                BuzzLog.e("ImpressionRequest", "Failed to request impression", error);
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers come from the SDK core each time Volley asks for them, not once at construction.
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected Response<ImpressionResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the charset HttpHeaderParser.parseCharset picks from response.headers. An
            // unsupported charset turns into a ParseError instead of throwing.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The parsed object and the cache entry from HttpHeaderParser.parseCacheHeaders go
            // back to Volley, which then calls deliverResponse.
            return Response.success(new Gson().fromJson(json, ImpressionResponse.class),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ImpressionResponse response) {
        // the response is not used
    }
}
