package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityConverter {
    /**
     * Returns shifted copies in a new list, and the input entities keep their indexes. A null or
     * empty input gives an empty list. For example, offset 5 turns an entity spanning 2..7 into
     * 7..12.
     */
    @NonNull
    public static List<Entity> addOffsetToEntities(@Nullable Collection<Entity> entities, int offset) {
        if (CollectionUtils.isEmpty(entities)) {
            return new ArrayList<>();
        }
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            result.add(addOffsetToEntity(entity, offset));
        }
        return result;
    }

    @NonNull
    public static Entity addOffsetToEntity(@NonNull Entity entity, int offset) {
        // Working on a copy keeps the caller's entity unchanged. The offset is added as is, with
        // no bounds or overflow check, so a negative offset moves indexes left.
        Entity newEntity = new Entity(entity);
        newEntity.indexStart += offset;
        newEntity.indexEnd += offset;
        return newEntity;
    }

    /**
     * Convert a collection of {@link Entity} to a list of {@link Map} object.
     *
     * @param entities The collection of {@link Entity}.
     * @return The list of {@link Map} object for the input collection.
     */
    @NonNull
    public static List<Map<String, Object>> convert(@NonNull Collection<Entity> entities) {
        List<Map<String, Object>> entitiesMap = new ArrayList<>();

        for (Entity entity : entities) {
            entitiesMap.add(convert(entity));
        }

        return entitiesMap;
    }

    /**
     * Parse the user mentions and hashtags of a json object into a list of {@link Entity}.
     *
     * @param jsonMap The json message object.
     * @return The list of {@link Entity} objects.
     */
    @NonNull
    public static List<Entity> parseEntities(@Nullable Map jsonMap) {
        return parseEntities(new MapParser(jsonMap));
    }

    /**
     * Convert a custom entity json string to a {@link List} of key-value {@link Map}
     *
     * @param customEntityJson The custom entity string.
     * @return A collection of key-value maps.
     */

    @Nullable
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> toCustomEntities(@Nullable String customEntityJson) {
        // Each element is deserialised as a Map<String, Object>. A null input string gives null,
        // not an empty list.
        return JsonConverter.convertJsonToList(customEntityJson, new TypeToken<Map<String, Object>>() {}.getType());
    }

    /**
     * Convert the provided {@link Map<String, List<Map<String, Object>>>}
     * of custom entities to Encrypted entity format.
     *
     * @param customEntities The custom entities.
     * @return The encrypted custom entities.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toEncryptedEntities(@NonNull Map<String, List<Map<String, Object>>> customEntities) {
        // Only the "hashtags" and "userMentions" lists are read, and any other key is dropped. An
        // output key appears only when its input list is non-empty. Entries without an id are
        // skipped, so the output list can still be empty.
        Map<String, Object> encryptedCustomEntities = new HashMap<>();
        List<Map<String, Object>> encryptedList;
        Map<String, Object> encryptedCustomEntity;
        String encryptedHashtag;

        List<Map<String, Object>> hashtags = customEntities.get("hashtags");
        if (CollectionUtils.isNotEmpty(hashtags)) {
            encryptedList = new ArrayList<>();

            for (Map<String, Object> map : hashtags) {
                Object idObj = map.get("id");
                if (idObj == null) continue;
                String id = idObj.toString();
                encryptedCustomEntity = new HashMap<>();
                encryptedCustomEntity.put("type", "KEYWORD");

                // Hashtag ids are stringified and then encrypted. User mention ids below are
                // copied unchanged, keeping their original type.
                encryptedHashtag = CryptoHelper.encryptEntity(id);
                encryptedCustomEntity.put("id", encryptedHashtag);
                encryptedList.add(encryptedCustomEntity);
            }

            encryptedCustomEntities.put("hashtags", encryptedList);
        }

        List<Map<String, Object>> userMentions = customEntities.get("userMentions");
        if (CollectionUtils.isNotEmpty(userMentions)) {
            encryptedList = new ArrayList<>();

            for (Map<String, Object> map : userMentions) {
                Object id = map.get("id");
                if (id == null) continue;
                encryptedCustomEntity = new HashMap<>();
                encryptedCustomEntity.put("type", "USER_FOLLOW");
                encryptedCustomEntity.put("id", id);
                encryptedList.add(encryptedCustomEntity);
            }

            encryptedCustomEntities.put("userMentions", encryptedList);
        }
        return encryptedCustomEntities;
    }

    /**
     * Convert a collection of {@link Entity} to a {@link Map} object similar to the server's data model.
     *
     * @param entities The collection of {@link Entity} object.
     * @return The {@link Map} object to represent the provided entities.
     */
    @NonNull
    public static Map<String, Object> toUnencryptedEntities(@Nullable Collection<Entity> entities) {
        // A null or empty input gives an empty map with none of the keys. Otherwise
        // "userMentions", "hashtags" and "urls" are all present, possibly as empty lists. Entities
        // of any other type are left out.
        if (CollectionUtils.isEmpty(entities)) {
            return new HashMap<>();
        }

        Map<String, Object> map = new HashMap<>();
        List<Entity> userMentionEntities = new ArrayList<>();
        List<Entity> hashtagEntities = new ArrayList<>();
        List<Entity> weblinkEntities = new ArrayList<>();

        for (Entity entity : entities) {
            if (entity.getType().equals(EntityType.USER_MENTION)) {
                userMentionEntities.add(entity);
            } else if (entity.getType().equals(EntityType.KEYWORD)) {
                hashtagEntities.add(entity);
            } else if (entity.getType().equals(EntityType.WEB_URL)) {
                weblinkEntities.add(entity);
            }
        }

        map.put("userMentions", convert(userMentionEntities));
        map.put("hashtags", convert(hashtagEntities));
        map.put("urls", convert(weblinkEntities));

        return map;
    }

    /**
     * Parse the user mentions and hashtags of a {@link MapParser} object into a list of {@link Entity}.
     *
     * @param jsonMap The json message object.
     * @return The list of {@link Entity} objects.
     */
    @NonNull
    public static List<Entity> parseEntities(@NonNull MapParser jsonMap) {
        // Mentions come before hashtags in the result, whatever their text positions. "urls" is
        // not read.
        List<Entity> entities = new ArrayList<>();

        ListParser userMentionsJsonList = jsonMap.getListParser("userMentions");
        ListParser hashtagsJsonList = jsonMap.getListParser("hashtags");

        for (MapParser item : userMentionsJsonList) {
            entities.add(convert(item));
        }
        for (MapParser item : hashtagsJsonList) {
            entities.add(convert(item));
        }

        return entities;
    }

    /**
     * Convert an {@link Entity} to a {@link Map} object.
     *
     * @param entity The {@link Entity} object to convert.
     * @return the {@link Map} object that represents the given {@link Entity}.
     */
    @NonNull
    public static Map<String, Object> convert(@Nullable Entity entity) {
        // A null entity gives an empty map. Both indexes are always written. Every other field is
        // written only when non-null, so absent values become missing keys rather than null
        // entries.
        Map<String, Object> entityMap = new HashMap<>();
        if (entity == null) {
            return entityMap;
        }

        entityMap.put("indexStart", Integer.valueOf(entity.indexStart));
        entityMap.put("indexEnd", Integer.valueOf(entity.indexEnd));

        if (entity.entityId != null) {
            entityMap.put("id", entity.entityId);
        }
        if (entity.text != null) {
            entityMap.put("text", entity.text);
        }
        if (entity.typeString != null) {
            entityMap.put("type", entity.typeString);
        }
        if (entity.screenName != null) {
            entityMap.put("screenName", entity.screenName);
        }
        if (entity.prettyName != null) {
            entityMap.put("prettyName", entity.prettyName);
        }
        if (entity.userType != null) {
            entityMap.put("userType", entity.userType);
        }
        if (entity.expandedUrl != null) {
            entityMap.put("expandedUrl", entity.expandedUrl);
        }

        return entityMap;
    }

    /**
     * Convert the json object to {@link Entity} object.
     *
     * @param jsonObject The json object.
     * @return An {@link Entity} instance that is corresponding to the given {@code jsonObject}.
     */
    @NonNull
    public static Entity convert(@Nullable Map jsonObject) {
        return convert(new MapParser(jsonObject));
    }

    /**
     * Convert the json object to {@link Entity} object.
     *
     * @param parser The json object.
     * @return An {@link Entity} instance that is corresponding to the given {@code parser}.
     */
    @NonNull
    public static Entity convert(@NonNull MapParser parser) {
        Entity entity = new Entity();

        entity.entityId = parser.getStringValue("id");
        // The type is kept as the raw server string in typeString.
        entity.typeString = parser.getStringValue("type");
        entity.indexStart = parser.getIntValue("indexStart");
        entity.indexEnd = parser.getIntValue("indexEnd");
        entity.text = parser.getStringValue("text");
        entity.screenName = parser.getStringValue("screenName");
        entity.prettyName = parser.getStringValue("prettyName");
        entity.userType= parser.getStringValue("userType");
        entity.expandedUrl = parser.getStringValue("expandedUrl");

        return entity;
    }
}
