/*
 * Models one emoji: its text, its short name, and variants that each link back to their parent
 * through base. Two emoji are equal when their text matches, whatever their names or variants.
 * This lets the keyboard's recent list and skin-tone map match an emoji rebuilt from stored text.
 */
package com.torrotra.emoji.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One emoji: its text, short name and skin-tone variants.
 */
public class Emoji {

    @NonNull
    private final String unicode;
    @NonNull
    private final String shortName;
    @NonNull
    private final List<Emoji> variants = new ArrayList<>();
    @Nullable
    private Emoji base;

    public Emoji(@NonNull String unicode, @NonNull String shortName) {
        this.unicode = unicode;
        this.shortName = shortName;
    }

    public void addVariant(@NonNull Emoji variant) {
        // Setting base here is what lets getBase climb from a variant. A variant added to two
        // parents keeps only the last one.
        variant.base = this;
        variants.add(variant);
    }

    @NonNull
    public String getUnicode() {
        return unicode;
    }

    /**
     * The short name, such as ":smile:".
     */
    @NonNull
    public String getShortName() {
        return shortName;
    }

    @NonNull
    public List<Emoji> getVariants() {
        return Collections.unmodifiableList(variants);
    }

    public boolean hasVariants() {
        return !variants.isEmpty();
    }

    /**
     * The emoji this one is a variant of, or itself.
     */
    @NonNull
    public Emoji getBase() {
        // Climbs recursively, so a variant of a variant returns the topmost emoji.
        return base != null ? base.getBase() : this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && unicode.equals(((Emoji) o).unicode);
    }

    @Override
    public int hashCode() {
        return unicode.hashCode();
    }
}
