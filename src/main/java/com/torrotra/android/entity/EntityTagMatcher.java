package com.torrotra.android.entity;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the tags of a text: hashtags ("#word") and cashtags ("$TICKER"), as keyword entities.
 */
public final class EntityTagMatcher {

    /** A # or $ not preceded by a word character, followed by letters, digits or underscores. */
    public static final Pattern TAG = Pattern.compile("(?<![\\p{L}\\p{N}_#$])[#$][\\p{L}\\p{N}_]+");

    private EntityTagMatcher() {
    }

    @NonNull
    public static List<Entity> getMatches(@NonNull String text) {
        List<Entity> entities = new ArrayList<>();
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            Entity entity = new Entity();
            entity.indexStart = matcher.start();
            entity.indexEnd = matcher.end();
            entity.text = matcher.group();
            entity.entityId = matcher.group();
            entity.typeString = EntityType.KEYWORD.getValue();
            entities.add(entity);
        }
        return entities;
    }
}
