package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.IdUtils;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utils class to convert between server object and its json form.
 */
public class ServerAttachmentConverter {

    /**
     * Convert the {@link Attachment} objects to its corresponding server representation in {@link Map}.

     * @param attachments the list of {@link Attachment} to be converted.
     * @return A list of the server representation of {@link Attachment} objects.
     */
    @NonNull
    public static List<Map<String, Object>> convertToJson(@NonNull List<Attachment> attachments) {
        // With a null creatorId, each attachment keeps its own creator.
        return convertToJson(attachments, null);
    }

    /**
     * Convert the {@link Attachment} objects to its corresponding server representation in {@link Map}.
     * @param attachments the list of {@link Attachment} to be converted.
     * @param creatorId The author's ID.
     * @return A list of the server representation of {@link Attachment} objects.
     */
    @NonNull
    public static List<Map<String, Object>> convertToJson(@NonNull List<Attachment> attachments, @Nullable String creatorId) {
        List<Map<String, Object>> results = new ArrayList<>();

        for (Attachment attachment : attachments) {
            results.add(convertToJson(attachment, creatorId));
        }

        return results;
    }

    /**
     * Convert the {@link Attachment} object to its corresponding server representation in {@link Map}.

     * @param attachment The attachment to be converted.
     * @return the server representation of {@link Attachment} object.
     */
    @NonNull
    @VisibleForTesting
    public static Map<String, Object> convertToJson(@NonNull Attachment attachment, @Nullable String creatorId) {
        Map<String, Object> map = new HashMap<>();

        map.put("fileId", attachment.fileId);
        // A non-null creatorId overrides the attachment's own for every entry.
        map.put("creatorId", creatorId == null ? attachment.creatorId : creatorId);
        map.put("name", attachment.name);
        map.put("sizeInBytes", attachment.size);
        // contentType comes from mimeType, not the lower-cased fileType.
        map.put("contentType", attachment.mimeType);
        // The key is always present, with a null value.
        map.put("description", null);
        map.put("images", convertImagesToJson(attachment.thumbnailImages));
        map.put("encrypted", Boolean.valueOf(attachment.encrypted));
        // Dimensions come from the thumbnail fields. Both are written when either is positive, so
        // one of them can be 0.
        if (attachment.thumbnailWidth > 0 || attachment.thumbnailHeight > 0) {
            map.put("height", attachment.thumbnailHeight);
            map.put("width", attachment.thumbnailWidth);
        }
        return map;
    }

    /**
     * Convert a server format attachment JSON to Attachment object.
     *
     * @param jsonMap The server format attachment entry in JSON {@link Map}.
     * @return The {@link Attachment} object.
     */
    @NonNull
    public static Attachment convertFromJson(@Nullable Map jsonMap, @NonNull String streamId, @NonNull String messageId) {
        Attachment dataObj = convertFromJson(jsonMap);
        // A new random objectId is assigned on every call, so converting the same JSON twice gives
        // distinct ids. The given streamId and messageId replace any parsed from the JSON.
        dataObj.objectId = IdUtils.randomUUID();
        dataObj.streamId = streamId;
        dataObj.messageId = messageId;
        return dataObj;
    }

    @NonNull
    public static Attachment convertFromJson(@Nullable Map jsonMap) {
        MapParser parser = new MapParser(jsonMap);
        Attachment attachment = new Attachment();
        attachment.name = parser.getStringValue("name");
        attachment.fileId = parser.getStringValue("fileId");
        attachment.messageId = parser.getStringValue("messageId");
        attachment.streamId = parser.getStringValue("streamId");
        attachment.size = parser.getIntValue("sizeInBytes");
        attachment.date = parser.getLongValue("date");
        attachment.fileType = parser.getStringValue("contentType");
        // fileType is the lower-cased contentType, while mimeType keeps the original case. For
        // example, "Image/PNG" gives fileType "image/png".
        attachment.fileType = attachment.fileType != null ? attachment.fileType.toLowerCase() : null;
        attachment.mimeType = parser.getStringValue("contentType");
        // The creator id is read as a number and stored as its decimal string.
        attachment.creatorId = String.valueOf(parser.getLongValue("creatorId"));
        attachment.encrypted = parser.getBoolValue("encrypted");
        attachment.width = parser.getIntValue("width");
        attachment.height = parser.getIntValue("height");
        MapParser mapParser = parser.getMapParserValue("images");
        // Thumbnail keys "50", "150", "500" and "600" map in order to TINY, SMALL, MEDIUM and
        // LARGE.
        attachment.addThumbnail(AttachmentSize.TINY, mapParser.getStringValue("50"));
        attachment.addThumbnail(AttachmentSize.SMALL, mapParser.getStringValue("150"));
        attachment.addThumbnail(AttachmentSize.MEDIUM, mapParser.getStringValue("500"));
        attachment.addThumbnail(AttachmentSize.LARGE, mapParser.getStringValue("600"));
        return attachment;
    }


    @NonNull
    @VisibleForTesting
    public static Map<String, String> convertImagesToJson(@Nullable Map<AttachmentSize, String> thumbnailImages) {
        // Keys are each size's getValue() string. A null or empty input gives an empty map.
        Map<String, String> mMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(thumbnailImages)) {
            for (Map.Entry<AttachmentSize, String> entry : thumbnailImages.entrySet()) {
                mMap.put(entry.getKey().getValue(), entry.getValue());
            }
        }
        return mMap;
    }
}
