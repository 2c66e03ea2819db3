package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * Implemented by enums that map to and from a string through getValue().
 */
public interface IEnumStringBasedType {

    @NonNull
    String getValue();

    /**
     * Looks up an enumerated type value from its string equivalent.
     *
     * @param <T> Enumerated type.
     * @param enumBaseType Enumerated type base type.
     * @param enumeratedTypeValue Values of the enumerated type.
     * @param value String to look up.
     * @param defaultValue Value returned if the input string is null or does not match.
     * @return Enumerated value.
     */
    @NonNull
    static <T extends Enum & IEnumStringBasedType> T fromString(
            @NonNull final Class<T> enumBaseType,
            @NonNull final T[] enumeratedTypeValue,
            @Nullable final String value,
            @NonNull final T defaultValue) {
        // A null input returns the default without reporting anything.
        if (value == null) {
            return defaultValue;
        }

        for (T t : enumeratedTypeValue) {
            // The match ignores case. If two constants differ only by case, the first one in array
            // order wins.
            if (StringUtils.equalsIgnoreCase(value, t.getValue())) {
                return t;
            }
        }

        // The exception is built but never thrown. It is passed to Timber.w, and the caller still
        // receives defaultValue.
        final EnumConstantNotPresentException exception =
                new EnumConstantNotPresentException(enumBaseType, value);
        Timber.w(exception);
        return defaultValue;
    }
}
