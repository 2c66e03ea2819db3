/*
 * Converts a message's rich media to and from JSON. convertToJSON writes each entry as a map of
 * index, type, raw title and content. convertFromJSON reads such a list back and tags each entry
 * with the message and stream ids it is given. ServerMessageConverter.decryptMessage passes it the
 * decrypted encryptedMedia.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rich media of a message (tables) as JSON: a list of {"index", "type", "title", "content"}, the
 * content being a list of rows of cells.
 */
public final class RichMessageDataConverter {

    private RichMessageDataConverter() {
    }

    @NonNull
    public static String convertToJSON(@NonNull List<RichMessageData> richMessageData) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RichMessageData data : richMessageData) {
            Map<String, Object> map = new HashMap<>();
            map.put("index", data.index);
            map.put("type", data.type);
            // The raw title is written here, and setTitle receives it on the way back in.
            map.put("title", data.getRawTitle());
            map.put("content", data.content);
            list.add(map);
        }
        return JsonConverter.convertMapToJson(list);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static List<RichMessageData> convertFromJSON(@Nullable String json, @Nullable String messageId, @Nullable String streamId) {
        List<RichMessageData> result = new ArrayList<>();
        List<Object> list = JsonConverter.convertJsonToList(json);
        // When JsonConverter yields no list, the caller gets an empty list rather than null.
        if (list == null) {
            return result;
        }
        for (Object element : list) {
            // Elements that are not objects are skipped, so the result can be shorter than the
            // JSON array.
            if (!(element instanceof Map)) {
                continue;
            }
            MapParser parser = new MapParser((Map) element);
            RichMessageData data = new RichMessageData();
            data.messageId = messageId;
            data.streamId = streamId;
            data.index = parser.getIntValue("index");
            data.type = parser.getStringValue("type");
            data.setTitle(parser.getStringValue("title"));
            List<List<String>> content = new ArrayList<>();
            for (Object row : parser.getListValue("content")) {
                List<String> cells = new ArrayList<>();
                // A row that is not a list still adds an empty row, which keeps the later rows at
                // their positions.
                if (row instanceof List) {
                    for (Object cell : (List<Object>) row) {
                        // A null cell becomes an empty string and any other value is stringified.
                        // For example, a Double 3.0 becomes "3.0" and the string "a" stays "a".
                        cells.add(cell != null ? String.valueOf(cell) : "");
                    }
                }
                content.add(cells);
            }
            data.content = content;
            result.add(data);
        }
        return result;
    }
}
