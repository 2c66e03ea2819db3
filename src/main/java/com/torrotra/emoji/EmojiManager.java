/*
 * Keeps the process-wide emoji set in a single shared instance. install copies the provider's
 * categories and builds a map from the short name of each emoji and each variant to its text. The
 * lock on this instance guards every read and write of categories, emojis and installListener, and
 * the listener is called only after that lock is released. A listener set after an install that
 * found emoji is called at once, and one set beforehand is called when install finishes, so either
 * call order still notifies it.
 */
package com.torrotra.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.emoji.EmojiCategory;
import com.torrotra.emoji.provider.EmojiProvider;
import com.torrotra.modules.emoji.one.EmojiOneManagerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the installed emoji set: the keyboard's categories, and the short names that text
 * conversion (EmojiOneManager) maps to emoji.
 */
public final class EmojiManager implements EmojiOneManagerInterface {

    private static final EmojiManager INSTANCE = new EmojiManager();

    @NonNull
    private List<EmojiCategory> categories = Collections.emptyList();
    @NonNull
    private Map<String, String> emojis = Collections.emptyMap();
    @Nullable
    private InstallListener installListener;

    private EmojiManager() {
    }

    @NonNull
    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public void install(@NonNull EmojiProvider provider) {
        InstallListener listener;
        synchronized (this) {
            // Copied, so later changes to the provider's list do not change the categories handed
            // out here.
            categories = new ArrayList<>(provider.getCategories());
            // Keeps insertion order. A later entry with the same short name replaces the text of
            // an earlier one.
            Map<String, String> byShortName = new LinkedHashMap<>();
            for (EmojiCategory category : categories) {
                for (Emoji emoji : category.getEmojis()) {
                    byShortName.put(emoji.getShortName(), emoji.getUnicode());
                    for (Emoji variant : emoji.getVariants()) {
                        byShortName.put(variant.getShortName(), variant.getUnicode());
                    }
                }
            }
            // The finished map is swapped in as a whole, so emojis() never returns a half-built
            // map.
            emojis = byShortName;
            // The listener is captured under the lock but called after it is released, so its code
            // does not run while other threads wait on this instance.
            listener = installListener;
        }
        if (listener != null) {
            listener.onInstall();
        }
    }

    @NonNull
    public synchronized List<EmojiCategory> getCategories() {
        return categories;
    }

    @NonNull
    @Override
    public synchronized Map<String, String> emojis() {
        return emojis;
    }

    @Override
    public void setInstallListener(@NonNull InstallListener installListener) {
        boolean installed;
        synchronized (this) {
            this.installListener = installListener;
            // A non-empty map is taken as the sign that install has already run. An install whose
            // provider gave no emoji does not count.
            installed = !emojis.isEmpty();
        }
        if (installed) {
            installListener.onInstall();
        }
    }
}
