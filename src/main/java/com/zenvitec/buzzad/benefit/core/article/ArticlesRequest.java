/*
 * Fetches a page of articles with a Volley GET request whose query string is assembled at
 * construction from device, app and caller parameters. The URL is fixed in the super call, so
 * every parameter must be known before the request object exists. On Volley's worker thread the
 * body is decoded with Gson into ArticlesResponse, and deliverResponse then unwraps the result
 * into articles and a query key for the listener. Network and parse errors go through the error
 * listener from createErrorListener, while a body without a result object is reported as a failure
 * by deliverResponse.
 */
package com.zenvitec.buzzad.benefit.core.article;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder;
import com.zenvitec.lib.BuzzLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class ArticlesRequest extends Request<ArticlesResponse> {

    /**
     * Both callbacks may receive null. onFailure gets a Volley error Response wrapping either the
     * VolleyError or a ParseError.
     */
    public interface ArticlesRequestListener {
        void onSuccess(@Nullable Collection<Article> articles, @Nullable String queryKey);
        void onFailure(@Nullable Response<ArticlesResponse> s);
    }

    /**
     * May be null, in which case successes are dropped in deliverResponse and errors are only
     * logged.
     */
    final ArticlesRequestListener listener;

    public ArticlesRequest(@NonNull Context context, @NonNull String appId, @NonNull String unitId, int size, @Nullable UserProfile userProfile, @Nullable String queryKey, @Nullable ArticleCategory[] categories, boolean isInternalRequest, @Nullable ArticlesRequestListener listener) {
        // The static helpers run inside the super call because Request's constructor needs the
        // finished URL and error listener.
        super(Method.GET, buildRequestUrl(buildParams(context, appId, unitId, userProfile, categories, queryKey, size, isInternalRequest)), createErrorListener(listener));
        this.listener = listener;

    }

    /**
     * Static so it can be used in the constructor's super call, before any instance field exists.
     * It captures the listener directly and logs every error before forwarding it.
     */
    private static Response.ErrorListener createErrorListener(final ArticlesRequestListener l) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BuzzLog.e("ArticlesRequest", error);

                if (l != null) {
                    l.onFailure(Response.error(error));
                }
            }
        };
    }

    private static String buildRequestUrl(@NonNull Map<String, String> params) {
        // Parameters are appended in the map's key iteration order. appendQueryParameter encodes
        // each key and value, so values such as the JSON Types string are escaped in the URL.
        Uri.Builder builder = Uri.parse(BuzzAdBenefitCore.getServerUrl() + "/content/articles").buildUpon();

        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.build().toString();
    }

    private static String joinCategories(@Nullable ArticleCategory[] categories) {
        // Returns null for a null or empty array rather than an empty string. For example, {A, B}
        // becomes "A,B", using each category's toString.
        return categories == null || categories.length < 1 ? null : TextUtils.join(",", categories);
    }

    private static Map<String, String> buildParams(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @Nullable UserProfile userProfile, @Nullable ArticleCategory[] categories, @Nullable String queryKey, int size, boolean isInternalRequest) {
        ParamsBuilder builder = new ParamsBuilder(context);
        // Internal requests are flagged anonymous before the common keys are added.
        if (isInternalRequest) {
            builder.add(ParamsBuilder.Key.Anonymous, "true");
            BuzzLog.d("ArticlesRequest", "Request articles anonymously");
        }

        // PlaceType and Types are fixed values, while Size comes from the caller; for example,
        // size 20 is sent as "20".
        return builder
                .add(ParamsBuilder.Key.OsVersion)
                .add(ParamsBuilder.Key.UserAgent)
                .add(ParamsBuilder.Key.AppId, appId)
                .add(ParamsBuilder.Key.UnitId, unitId)
                .add(ParamsBuilder.Key.SdkVersion)
                .add(ParamsBuilder.Key.Locale)
                .add(ParamsBuilder.Key.TimeZone)
                .add(ParamsBuilder.Key.DeviceName)
                .add(ParamsBuilder.Key.PlaceType, "0")
                .add(ParamsBuilder.Key.Types, "{\"NATIVE\":[]}")
                .add(ParamsBuilder.Key.Size, Integer.toString(size))
                .categories(joinCategories(categories))
                .userProfile(userProfile)
                .queryKey(queryKey)
                .compact()
                .build();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers carrying the auth token are fetched from the SDK singleton each time Volley asks
        // for them.
        return BuzzAdBenefit.getInstance().getCore().getRequestHeaderWithAuthToken();
    }

    @Override
    protected Response<ArticlesResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Decodes the body with the charset from the Content-Type header. HttpHeaderParser
            // falls back to ISO-8859-1 when the header gives none.
            String json = new String(
                    networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers));
            ArticlesResponse response = new Gson().fromJson(json, ArticlesResponse.class);
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArticlesResponse response) {
        if (listener == null) return;

        // A missing body or missing result field becomes a ParseError failure. onSuccess therefore
        // only runs with a non-null result, though its articles or queryKey may still be null.
        if (response == null || response.result == null) {
            Response<ArticlesResponse> failedResponse = Response.error(new ParseError());
            listener.onFailure(failedResponse);
            return;
        }

        listener.onSuccess(response.result.articles, response.result.queryKey);
    }
}
