/*
 * Turns the detail's nested JSON string into a file name and a container name. create converts the
 * string to a Map with JsonConverter and reads two keys from it through MapParser. Either field
 * may be null.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.utils.MapParser;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The object version of the secure attachment detail, parsed from its JSON string with the
 * predefined field names "name" and "containerName".
 */
public class EFSecureAttachmentMetaDetail implements Serializable {

    @Nullable
    public final String fileName;
    @Nullable
    public final String containerName;

    public EFSecureAttachmentMetaDetail(
            @Nullable String fileName,
            @Nullable String containerName
    ) {
        this.fileName = fileName;
        this.containerName = containerName;
    }

    @Nullable
    public static EFSecureAttachmentMetaDetail create(@Nullable final String json) {
        // isEmpty is true for null and "", so both give no detail object. A blank string such as "
        // " is not empty and still goes to JsonConverter.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        Map<String, Object> map = JsonConverter.convertJsonToMap(json);
        MapParser parser = new MapParser(map);

        // The JSON key "name" fills fileName, so the key and the field name differ.
        return new EFSecureAttachmentMetaDetail(
                parser.getStringValue("name"),
                parser.getStringValue("containerName")
        );
    }

    @Nullable
    public String getContainerName() {
        return containerName;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "EFSecureAttachmentMetaDetail{" +
                "fileName=" + fileName +
                ",containerName=" + containerName +
                '}';
    }
}
