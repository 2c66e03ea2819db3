/*
 * Static helpers for intent extras, uris, file names and display text; the class keeps no state.
 * Each extra reader pairs a read with removal from the given intent, so a second call with the
 * same key finds nothing and returns null or the default. A parcelable must be written with
 * putParcelableIntoIntentBundleExtras to be read back, because the matching getter expects a
 * Bundle under the key. parseForRelative and getMimeType reach the application context through
 * BaseApp instead of taking it as a parameter.
 */
package com.torrotra.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Assorted helpers: intent extras read once, file names and types, relative urls, initials.
 */
public final class Utils {

    private Utils() {
    }

    /*
     * Intent extras that are consumed: each read removes the extra, so a recreated activity does
     * not act on it twice.
     */

    @Nullable
    public static String getAndRemoveStringFromIntentExtras(@Nullable Intent intent, @NonNull String key) {
        // hasExtra separates an absent key from a stored null, and an absent key leaves the intent
        // untouched.
        if (intent == null || !intent.hasExtra(key)) {
            return null;
        }
        String value = intent.getStringExtra(key);
        intent.removeExtra(key);
        return value;
    }

    public static boolean getAndRemoveBooleanFromIntentExtras(@Nullable Intent intent, @NonNull String key, boolean defaultValue) {
        if (intent == null || !intent.hasExtra(key)) {
            return defaultValue;
        }
        // If the stored value is not a boolean, the default comes back, but the extra is still
        // removed below.
        boolean value = intent.getBooleanExtra(key, defaultValue);
        intent.removeExtra(key);
        return value;
    }

    public static int getAndRemoveIntFromIntentExtras(@Nullable Intent intent, @NonNull String key, int defaultValue) {
        if (intent == null || !intent.hasExtra(key)) {
            return defaultValue;
        }
        int value = intent.getIntExtra(key, defaultValue);
        intent.removeExtra(key);
        return value;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getAndRemoveSerializableFromIntentExtras(@Nullable Intent intent, @NonNull String key) {
        if (intent == null || !intent.hasExtra(key)) {
            return null;
        }
        // The cast is unchecked because of erasure. A value of another class fails with
        // ClassCastException where the caller assigns it, and by then the extra has already been
        // removed.
        T value = (T) intent.getSerializableExtra(key);
        intent.removeExtra(key);
        return value;
    }

    /**
     * Parcelables travel inside a bundle extra under the same key, so that the intent can be
     * unparcelled by processes that do not know the class.
     */
    public static void putParcelableIntoIntentBundleExtras(@NonNull Intent intent, @NonNull String key, @Nullable Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        // The extra is the bundle, not the parcelable, so it can only be read back through
        // getAndRemoveParcelableFromIntentBundleExtras.
        intent.putExtra(key, bundle);
    }

    @Nullable
    public static <T extends Parcelable> T getAndRemoveParcelableFromIntentBundleExtras(@Nullable Intent intent, @NonNull String key) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getBundleExtra(key);
        // Removed even when the extra was missing or was not a bundle.
        intent.removeExtra(key);
        if (bundle == null) {
            return null;
        }
        // Set before reading so the bundle can find the app's Parcelable classes when it
        // unparcels.
        bundle.setClassLoader(Utils.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    /**
     * Makes a pod-relative url ("/avatars/x.png") absolute with the pod's host; other urls are
     * returned as they are.
     */
    @Nullable
    public static String parseForRelative(@Nullable String url) {
        // Only single-slash paths are rewritten; null, absolute urls and protocol-relative ones
        // starting with "//" pass through.
        if (url == null || !url.startsWith("/") || url.startsWith("//")) {
            return url;
        }
        try {
            String host = ((BaseApp) BaseApp.getContext()).getDependenciesContainer().getRemoteDataManager().getHostUrlString();
            // Avoids a doubled slash: host "h/" with "/a.png" gives "h/a.png", and host "h" gives
            // "h/a.png" too.
            return host.endsWith("/") ? host + url.substring(1) : host + url;
        } catch (RuntimeException e) {
            return url;
        }
    }

    /**
     * The path of a file in the app's private files directory.
     */
    @NonNull
    public static String getAppDirectory(@NonNull Context context, @NonNull String fileName) {
        // Only builds the path; nothing is created on disk.
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    @NonNull
    public static String getMimeType(@Nullable Uri uri) {
        String type = null;
        if (uri != null) {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                type = BaseApp.getContext().getContentResolver().getType(uri);
            } else {
                // getFileExtensionFromUrl yields "" when there is no extension, which finds no
                // type and falls to the default below; "a.JPG" is lowered to "jpg" first.
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
            }
        }
        return type != null ? type : "application/octet-stream";
    }

    @Nullable
    public static String getFileNameFromUri(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The projection has one column, so index 0 below is the display name.
            // Try-with-resources closes the cursor, and a null cursor is skipped.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // A failed query falls back to the last path segment, as an empty cursor or a
                // non-content uri does at the end.
                return uri.getLastPathSegment();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * An icon for a file, chosen by the extension of its name.
     */
    @DrawableRes
    public static int getFileIconResId(@Nullable String fileName) {
        // The extension is the text after the last dot, lowered: "Scan.PDF" gives "pdf", while
        // "README" and "a." give "" and so the generic icon.
        String extension = fileName != null && fileName.lastIndexOf('.') >= 0
                ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.ic_file_jpg_black;
            case "pdf":
                return R.drawable.ic_file_pdf_black;
            case "mp4":
            case "mov":
            case "avi":
                return R.drawable.ic_file_video_black;
            default:
                return R.drawable.ic_file_generic_black;
        }
    }

    /**
     * Joins names as a localised list: "a", "a and b", "a, b and c".
     */
    @NonNull
    public static String getLocalisedStringFromList(@NonNull Context context, @Nullable List<String> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        if (items.size() == 1) {
            return items.get(0);
        }
        // For ["a", "b", "c"] the head is "a, b", and the string resource receives it together
        // with "c".
        String head = android.text.TextUtils.join(", ", items.subList(0, items.size() - 1));
        return context.getString(R.string.str_list_last_item_separator, head, items.get(items.size() - 1));
    }

    /**
     * The language code of the current locale, e.g. "en-US".
     */
    @NonNull
    public static String getCurrentLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Up to maxLetters upper-case initials of the words of a name.
     */
    @NonNull
    public static String getInitials(@Nullable String name, int maxLetters) {
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            // Trimming first avoids a leading empty word; an empty or blank name still splits into
            // [""] and yields "".
            for (String word : name.trim().split("\\s+")) {
                // Checked before each append, so a maxLetters of 0 or less gives "". Example: "
                // ada lovelace byron" with 2 gives "AL".
                if (initials.length() >= maxLetters) {
                    break;
                }
                if (!word.isEmpty()) {
                    // Works on code points, so a letter outside the basic plane is not split.
                    initials.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
                }
            }
        }
        return initials.toString();
    }
}
