/*
 * Vertical list divider that uses the settings_divider drawable in place of the default one.
 */
package com.torrotra.android.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.torrotra.android.R;

/**
 * Thin divider between the rows of the settings list.
 */
public class SettingsDividerItemDecoration extends DividerItemDecoration {

    public SettingsDividerItemDecoration(@NonNull Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable that the superclass constructor takes from the
        // theme.
        setDrawable(ContextCompat.getDrawable(context, R.drawable.settings_divider));
    }
}
