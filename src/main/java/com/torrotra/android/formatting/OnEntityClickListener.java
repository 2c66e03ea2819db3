package com.torrotra.android.formatting;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Entity;

/**
 * Told when an entity (a mention or a tag) in a message is tapped.
 */
public interface OnEntityClickListener {

    void onEntityClick(@NonNull Entity entity);
}
