/*
 * Finds web URLs in a text and returns them as URL entities whose start and end indexes point into
 * the unchanged input. getMatches first makes a same-length copy in which underscore and
 * double-asterisk markers next to URLs become spaces. It then lets Linkify mark web URLs in that
 * copy and reads each marked range back from the original text. Each link address is rebuilt with
 * an ASCII host, using https when the text showed no scheme.
 */
package com.torrotra.android.entity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.text.util.LinkifyCompat;

import com.torrotra.android.core.api.coreObjects.Entity;

import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class EntityWebUrlMatcher {
    /**
     * Each pair holds a regex whose group 1 is a closing marker after a URL, plus spaces of the
     * same length to put in its place. The three-character combinations come first so they are
     * blanked whole rather than in parts.
     */
    public static final List<Pair<String, String>> patterns;
    public static final Pair<String, String> boldPair;
    public static final Pair<String, String> boldUnderscorePair;
    public static final Pair<String, String> underscoreBoldPair;
    public static final Pair<String, String> underscorePair;

    static {
        underscoreBoldPair = new Pair<String, String>("http.*?(_\\*\\*(?!\\S))", "   ");
        boldUnderscorePair = new Pair<String, String>("http.*?(\\*\\*_(?!\\S))", "   ");
        boldPair = new Pair<String, String>("http.*?(\\*\\*(?!\\S))", "  ");
        underscorePair = new Pair<String, String>("http.*?(_(?!\\S))", " ");
        patterns = Arrays.asList(EntityWebUrlMatcher.underscoreBoldPair, EntityWebUrlMatcher
                .boldUnderscorePair, EntityWebUrlMatcher.boldPair, EntityWebUrlMatcher.underscorePair);
    }

    public EntityWebUrlMatcher() {
        super();
    }

    @NonNull
    public static List<Entity> getMatches(@NonNull String text) {
        ArrayList<Entity> foundEntityList = new ArrayList<>();

        // Turns a marker directly before http into a space. Both forms are five characters long,
        // so every offset still matches the input.
        String formattedText = text.replaceAll("(?i:_http)", " http");

        // Blank out trailing formatting markers after URLs with same-length spaces so offsets still match the text
        for(Pair<String, String> nextPattern : EntityWebUrlMatcher.patterns) {
            Pattern pattern = Pattern.compile(nextPattern.first);
            Matcher match = pattern.matcher(formattedText);

            while(match.find()) {
                formattedText = new StringBuilder(formattedText).replace(match.start(1), match.end(1),
                        nextPattern.second).toString();
            }
        }

        Spannable bookkeeperText = new SpannableString(formattedText);

        if(!LinkifyCompat.addLinks(bookkeeperText, Linkify.WEB_URLS)) {
            return foundEntityList;
        }

        for(URLSpan nextSpan : bookkeeperText.getSpans(0, bookkeeperText.length() - 1, URLSpan.class)) {
            String url;
            int indexStart = bookkeeperText.getSpanStart(nextSpan);
            int indexEnd = bookkeeperText.getSpanEnd(nextSpan);
            String displayedUrl = text.subSequence(indexStart, indexEnd).toString();

            url = nextSpan.getURL();

            try {
                // Only http and https addresses are rebuilt. Other schemes keep the span's URL
                // unchanged, and a parse failure is logged with the URL left as it was.
                switch (new URI(url).getScheme()) {
                    case "http":
                    case "https": {
                        String protocol;
                        URL augmentedUrl = new URL(url);

                        if (displayedUrl.toLowerCase().startsWith("http") || displayedUrl.toLowerCase().startsWith
                                ("https")) {
                            protocol = augmentedUrl.getProtocol();
                        } else {
                            protocol = "https";
                        }

                        String userInfo = augmentedUrl.getUserInfo();
                        String host = IDN.toASCII(augmentedUrl.getHost());
                        int port = augmentedUrl.getPort();
                        String path = augmentedUrl.getPath();
                        String query = augmentedUrl.getQuery();
                        String fragment = augmentedUrl.getRef();

                        // The multi-argument URI constructor quotes characters that are not legal
                        // in each component; a port of -1 means no port is written.
                        url = new URI(protocol, userInfo, host, port, path, query, fragment).toString();
                        break;
                    }
                }
            }
            catch(URISyntaxException | MalformedURLException e) {
                Timber.e(e, "The URI could not be parsed correctly %s", new Object[]{url});
            }

            // A question mark right after the linked range in the original text is taken into the
            // entity, which extends its end index, URL and shown text by one character.
            if(indexEnd < text.length() && text.charAt(indexEnd) == '?') {
                ++indexEnd;
                url += "?";
                displayedUrl += "?";
            }

            Entity foundEntity = new Entity();

            foundEntity.indexStart = indexStart;
            foundEntity.indexEnd = indexEnd;
            foundEntity.entityId = displayedUrl;
            foundEntity.typeString = "URL";
            foundEntity.text = displayedUrl;
            foundEntity.expandedUrl = url;
            foundEntityList.add(foundEntity);
        }

        return foundEntityList;
    }
}
