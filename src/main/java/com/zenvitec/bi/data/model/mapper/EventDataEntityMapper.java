/*
 * Converts Event entities into EventData records. It copies unit id, type, name and creation time,
 * and encodes the attribute map as one JSON string with Gson.
 */
package com.zenvitec.bi.data.model.mapper;

import androidx.annotation.Nullable;

import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.entity.Event;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EventDataEntityMapper {

    @Nullable
    public EventData transform(Event event) {
        if (event == null) {
            return null;
        }
        EventData.Builder builder = new EventData.Builder()
                .unitId(event.getUnitId())
                .type(event.getType())
                .name(event.getName())
                .createdAt(event.getCreatedAt());

        Map<String, Object> attributes = event.getAttributes();
        // With no attributes, the builder's attributes are never set, instead of holding a JSON
        // null.
        if (attributes != null) {
            try {
                String attributesString = new Gson().toJson(attributes);
                builder.attributes(attributesString);
            } catch (IncompatibleClassChangeError e) {
                return null;
            }
        }

        return builder.build();
    }

    @Nullable
    public Collection<EventData> transform(Collection<Event> events) {
        List<EventData> eventsData = new ArrayList<>(events.size());
        // A null event, or one whose attributes fail to encode, adds a null entry, so the result
        // keeps one slot per input, in input order.
        for (Event event : events) {
            eventsData.add(transform(event));
        }
        return eventsData;
    }
}
