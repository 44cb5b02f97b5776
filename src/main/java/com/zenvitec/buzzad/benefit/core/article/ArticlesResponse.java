/*
 * Gson-mapped shape of the articles endpoint's JSON, with snake_case keys bound through
 * SerializedName. ArticlesRequest reads only the nested result's articles and query key.
 */
package com.zenvitec.buzzad.benefit.core.article;

import com.zenvitec.buzzad.benefit.core.models.Article;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class ArticlesResponse {
    public static class Result {
        @SerializedName("query_key")
        String queryKey;

        @SerializedName("articles")
        Collection<Article> articles;
    }

    @SerializedName("code")
    int code;

    @SerializedName("message")
    String message;

    @SerializedName("result")
    Result result;
}
