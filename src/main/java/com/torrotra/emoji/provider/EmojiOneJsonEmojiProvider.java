/*
 * Loads the whole emoji set once, in the constructor, from a JSON asset, then returns that same
 * category list on each call. The asset is read fully into memory, decoded as UTF-8 and walked
 * category by category. The recursive read method builds each emoji together with its nested
 * variants. Any failure, whether a missing asset, malformed JSON or a missing required key, is
 * logged and yields an empty list, so a partly read set is never returned.
 */
package com.torrotra.emoji.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.emoji.EmojiCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Reads the emoji set from the "emojione.json" asset: {"categories": [{"name", "emojis":
 * [{"shortname", "unicode", "variants": [...]}]}]}.
 */
public class EmojiOneJsonEmojiProvider implements EmojiProvider {

    public static final String ASSET = "emojione.json";

    @NonNull
    private final List<EmojiCategory> categories;

    public EmojiOneJsonEmojiProvider(@NonNull Context context) {
        categories = load(context);
    }

    @NonNull
    @Override
    public List<EmojiCategory> getCategories() {
        return categories;
    }

    @NonNull
    private static List<EmojiCategory> load(@NonNull Context context) {
        List<EmojiCategory> categories = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1 at the end of the stream. The whole file
            // is buffered because JSONObject needs the complete text.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONArray array = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("categories");
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                List<Emoji> emojis = new ArrayList<>();
                JSONArray list = category.getJSONArray("emojis");
                for (int j = 0; j < list.length(); j++) {
                    emojis.add(read(list.getJSONObject(j)));
                }
                categories.add(new EmojiCategory(category.getString("name"), emojis));
            }
        } catch (Exception e) {
            Timber.e(e, "Could not read the emoji set");
            // Returning here discards any categories already read before the failure.
            return Collections.emptyList();
        }
        return categories;
    }

    @NonNull
    private static Emoji read(@NonNull JSONObject json) throws org.json.JSONException {
        Emoji emoji = new Emoji(json.getString("unicode"), json.getString("shortname"));
        // variants is optional, unlike unicode and shortname, whose absence throws. Nested
        // variants are read by this same method and linked to their parent through addVariant.
        JSONArray variants = json.optJSONArray("variants");
        if (variants != null) {
            for (int i = 0; i < variants.length(); i++) {
                emoji.addVariant(read(variants.getJSONObject(i)));
            }
        }
        return emoji;
    }
}
