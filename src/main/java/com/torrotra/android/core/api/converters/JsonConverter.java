/*
 * Converts between JSON text and plain maps and lists through one shared Gson, built once in the
 * static block. That Gson has HTML escaping disabled, so characters such as < > & are written
 * literally and not as unicode escapes.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Converter that is used to convert JSON to some basic object and vice-versa.
 */
public class JsonConverter {
    public final static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    @Nullable
    public static Map<String, Object> convertJsonToMap(@Nullable String json) {
        // Gson's default mapping for Object values applies, so JSON numbers in the map come back
        // as Double.
        Type typeToken = TypeToken.getParameterized(Map.class, String.class, Object.class).getType();

        return gson.fromJson(json, typeToken);
    }

    @Nullable
    public static List<Object> convertJsonToList(@Nullable String json) {
        Type typeToken = TypeToken.getParameterized(List.class, Object.class).getType();
        return gson.fromJson(json, typeToken);
    }

    @NonNull
    public static String convertMapToJson(@Nullable Object jsonMap) {
        return gson.toJson(jsonMap);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> List<T> convertJsonToList(@Nullable String json, @NonNull Type type) {
        // The element type is wrapped in List so that Gson deserializes each element as that type.
        return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
