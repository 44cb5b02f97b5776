/*
 * Converts EventData records into JSON: a single record becomes a JSONObject, and a collection
 * becomes a JSONArray. That array can also be joined into one comma-separated string without
 * enclosing brackets. Collections drop records that are null or fail to convert, rather than
 * storing them as null.
 */
package com.zenvitec.bi.data.model.mapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.lib.BuzzLog;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDataJsonMapper {

    @Nullable
    public JSONObject transform(EventData eventData) {
        if (eventData == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so any null field is simply absent from the object.
            jsonObject.putOpt("unit_id", eventData.getUnitId());
            jsonObject.putOpt("type", eventData.getType());
            jsonObject.putOpt("name", eventData.getName());
            jsonObject.putOpt("created_at", eventData.getCreatedAtString());
            if (eventData.getAttributes() != null) {
                jsonObject.putOpt("attributes", eventData.getAttributes());
            }
        } catch (JSONException e) {
            BuzzLog.e("EventDataJsonMapper", "EventData Transform Failure", e);
            return null;
        }
        return jsonObject;
    }

    @NonNull
    public String transformToCommaSeparatedString(Collection<EventData> eventsData) throws JSONException {
        JSONArray jsonArray = transform(eventsData);
        StringBuilder result = new StringBuilder();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            result.append(jsonArray.getJSONObject(i).toString());
            // For two records, the result is the first object's JSON, a comma, then the second
            // object's JSON, with nothing trailing; no records gives an empty string.
            if (i != length - 1) {
                result.append(",");
            }
        }
        return result.toString();
    }

    @NonNull
    public JSONArray transform(Collection<EventData> eventsData) {
        JSONArray jsonArray = new JSONArray();
        for (EventData eventsDatum : eventsData) {
            JSONObject jsonObject = transform(eventsDatum);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }
}
