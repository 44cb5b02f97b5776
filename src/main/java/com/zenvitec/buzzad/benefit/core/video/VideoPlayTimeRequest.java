/*
 * Posts play-time values as a JSON object body to a caller-supplied URL and hands the parsed JSON
 * reply to a listener. The map is turned into the body string at construction, so later changes to
 * it are not sent. Any Volley error, including an unparseable reply, collapses into a bare
 * onFailure with no detail.
 */
package com.zenvitec.buzzad.benefit.core.video;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayTimeRequest extends JsonRequest<JSONObject> {
    public interface VideoPlayTimeRequestListener {
        void onSuccess(JSONObject response);
        void onFailure();
    }

    private final VideoPlayTimeRequestListener listener;

    public VideoPlayTimeRequest(String url, Map<String, String> playTime, VideoPlayTimeRequestListener listener) {
        // The null before the error listener is JsonRequest's success listener; success is
        // delivered through the overridden deliverResponse instead.
        super(Request.Method.POST, url, new JSONObject(playTime).toString(), null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Refers to the constructor parameter, since the field cannot be assigned until
                // super returns.
                if (listener != null) listener.onFailure();
            }
        });

        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString = new String(
                    networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers));
            // A body that is not a JSON object, such as an empty one, fails here and becomes a
            // ParseError that reaches onFailure.
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        if (listener != null) listener.onSuccess(jsonObject);
    }
}
