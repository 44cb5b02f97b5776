/*
 * Posts form parameters to a caller-supplied URL and passes the JSON object reply to a listener.
 * Volley form-encodes the map returned by getParams as the body. A 200 reply is parsed, while
 * other statuses and unparseable bodies become VolleyErrors that reach onFailure.
 */
package com.zenvitec.buzzad.benefit.core.video;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPostbackRequest extends Request<JSONObject> {
    public interface VideoPostbackRequestListener {
        void onSuccess(JSONObject response);
        void onFailure(Exception e);
    }

    private final VideoPostbackRequestListener listener;
    /**
     * Returned as-is from getParams whenever Volley builds the body, so the map is read at send
     * time rather than at construction. A null map means Volley sends no body.
     */
    private final Map<String, String> params;

    public VideoPostbackRequest(String url, Map<String, String> params, VideoPostbackRequestListener listener) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // onFailure receives the VolleyError itself, so callers can read its
                // networkResponse for the status code.
                if (listener != null) listener.onFailure(error);
            }
        });

        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only exactly 200 counts as success. Another 2xx status such as 204 is reported as an
            // error wrapping the NetworkResponse.
            if (response.statusCode == 200) {
                String json = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                JSONObject jsonObject = new JSONObject(json);
                return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new VolleyError(response));
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        if (listener != null) listener.onSuccess(jsonObject);
    }
}
