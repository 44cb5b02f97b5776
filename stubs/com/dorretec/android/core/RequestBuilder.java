// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): builds the query of an ad request
// from the values the view hands over (parameter names are ours).
package com.dorretec.android.core;

import android.content.Context;
import android.net.Uri;

public class RequestBuilder {
    private final Context context;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public String buildEndingQuery(String age, String email, String account, String gender, String pCode, String mCode,
                                   String sCode, String mediaType, String contentType) {
        return query(age, email, account, gender, pCode, mCode, sCode, mediaType, contentType);
    }

    public String buildNtsspQuery(String age, String email, String account, String gender, String pCode, String mCode,
                                  String sCode, String mediaType, String contentType) {
        return query(age, email, account, gender, pCode, mCode, sCode, mediaType, contentType);
    }

    public String buildBannerQuery(String pCode, String mCode, String sCode) {
        return query("", "", "", "", pCode, mCode, sCode, "0", "java");
    }

    private String query(String age, String email, String account, String gender, String pCode, String mCode,
                         String sCode, String mediaType, String contentType) {
        return new Uri.Builder()
                .appendQueryParameter("p", pCode).appendQueryParameter("m", mCode).appendQueryParameter("s", sCode)
                .appendQueryParameter("media", mediaType).appendQueryParameter("content", contentType)
                .appendQueryParameter("age", age).appendQueryParameter("gender", gender)
                .appendQueryParameter("account", account).appendQueryParameter("email", email)
                .appendQueryParameter("app", context.getPackageName())
                .build().getEncodedQuery();
    }
}
