package com.torrotra.android.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.EFVersion;

import java.util.Map;

/**
 * Expression-filter (information compliance) helpers.
 */
public final class EFUtil {

    private EFUtil() {
    }

    /**
     * Asks the server to apply version 3 of the expression filter to a request that sends content.
     */
    @SuppressWarnings("unchecked")
    public static void addEFV3Params(@NonNull Map params, boolean efV3) {
        if (efV3) {
            params.put("efVersion", EFVersion.V3.getValue());
        }
    }

    /**
     * The colour that marks text a filter blocked or warned about (WARN, FLAG or ALERT); the normal
     * text colour otherwise.
     */
    @ColorInt
    public static int getTextColor(@NonNull Context context, @Nullable EFResultStatus status) {
        if (status == EFResultStatus.BLOCK) {
            return ContextCompat.getColor(context, R.color.ef_block_text);
        } else if (status == EFResultStatus.WARN || status == EFResultStatus.FLAG || status == EFResultStatus.ALERT) {
            return ContextCompat.getColor(context, R.color.ef_warn_text);
        }
        return ContextCompat.getColor(context, R.color.ef_default_text);
    }
}
