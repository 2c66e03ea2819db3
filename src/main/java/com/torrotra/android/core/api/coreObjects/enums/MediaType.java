package com.torrotra.android.core.api.coreObjects.enums;

import androidx.annotation.Nullable;

/**
 * Each constant carries the lowercase string form that fromString matches against.
 */
public enum MediaType {

    IMAGE("image"),

    VIDEO("video");

    private String mValue;

    MediaType(String value) {
        this.mValue = value;
    }

    /**
     * Method that returns relevant MediaType enum by its string mValue.
     *
     * @param value mValue of required MediaType
     * @return MediaType with given mValue
     */
    @Nullable
    public MediaType fromString(String value) {
        for (MediaType type : MediaType.values()) {
            // Matching is exact and case-sensitive. A null argument never matches, so it returns
            // null.
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return mValue;
    }

}
