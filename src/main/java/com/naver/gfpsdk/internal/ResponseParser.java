/*
 * Turns a JSON object, plus an optional ad creative, into a T; either input and the result may be
 * null.
 */
package com.naver.gfpsdk.internal;

import json.JsonArrayParser;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface ResponseParser<T> extends JsonArrayParser {

    @Nullable
    T parse(@Nullable JSONObject json, @Nullable AdMetadata.AdCreative adCreative);
}
