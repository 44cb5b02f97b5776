/*
 * Sends a GET to a caller-supplied URL and turns the reply into a video ad whose concrete class
 * depends on the creative's type. On Volley's worker thread, a body whose code field is 200
 * becomes a VastVideoAd or DirectVideoAd. Any other code becomes a VideoClickRequestError carrying
 * that code and the msg field. Errors bypass the usual error listener, which is null, and reach
 * the callback through the overridden deliverError.
 */
package com.zenvitec.buzzad.benefit.core.video;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.DirectVideoAd;
import com.zenvitec.buzzad.benefit.core.models.VastVideoAd;
import com.zenvitec.buzzad.benefit.core.models.VideoAd;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoClickRequest extends Request<VideoAd> {
    public interface VideoClickRequestListener {
        void onSuccess(VideoAd ad);
        void onFailure(int code, String msg);
    }

    /**
     * Codes passed to onFailure. DEFAULT covers errors with no server code; server codes such as
     * ALREADY_PARTICIPATED arrive unchanged from the body.
     */
    public interface ErrorCode {
        int DEFAULT = -1;
        int ALREADY_PARTICIPATED = 9020;
    }

    private final VideoClickRequestListener listener;
    private final Creative creative;

    public VideoClickRequest(String url, Creative creative, VideoClickRequestListener listener) {
        // No error listener is given, because deliverError is overridden to report failures
        // itself.
        super(Method.GET, url, null);
        this.creative = creative;
        this.listener = listener;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener == null) return;

        // Server-reported failures keep their code and message. Anything else, such as a timeout
        // or ParseError, is reported as DEFAULT with the Volley error's message, which may be
        // null.
        if (error instanceof VideoClickRequestError) {
            VideoClickRequestError castedError = (VideoClickRequestError) error;
            listener.onFailure(castedError.getCode(), castedError.getMessage());
        } else {
            listener.onFailure(ErrorCode.DEFAULT, error.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected Response<VideoAd> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when code is absent or not numeric, so such a body is treated as a
            // failure with code 0.
            final int code = jsonObject.optInt("code");
            if (code == 200) {
                VideoAd ad;
                // Only VAST creatives get the VAST model; every other creative type falls to
                // DirectVideoAd.
                switch (creative.getType()) {
                    case VAST:
                        ad = gson.fromJson(json, VastVideoAd.class);
                        break;
                    default:
                        ad = gson.fromJson(json, DirectVideoAd.class);
                        break;
                }

                return Response.success(ad, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // optString returns an empty string when msg is absent.
                final String msg = jsonObject.optString("msg");
                return Response.error(new VideoClickRequestError(code, msg));
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(VideoAd ad) {
        if (listener != null) listener.onSuccess(ad);
    }

}
