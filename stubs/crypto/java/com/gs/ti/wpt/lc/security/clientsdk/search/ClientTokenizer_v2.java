/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.clientsdk.search;

import android.content.Context;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blind search tokens: each distinct word (lower case) becomes Base64(HMAC-SHA256(k, rotation id | word)),
 * with k = SHA-256(private key | content key). Explicit tokens (#tag, $cashtag) use k = SHA-256(content
 * key) and keep their prefix character in front of the token, so the server can tell them apart.
 */
public class ClientTokenizer_v2 {

    private static ClientTokenizer_v2 instance;

    public static synchronized ClientTokenizer_v2 getInstance(Context context) {
        if (instance == null) {
            instance = new ClientTokenizer_v2();
        }
        return instance;
    }

    public List<String> tokenize(String text, Collection<String> explicitTokens, byte[] privateKey,
            byte[] contentKey, long rotationId) throws SymphonyEncryptionException {
        Set<String> words = new LinkedHashSet<>();
        if (text != null) {
            for (String word : text.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word.toLowerCase(Locale.ROOT));
                }
            }
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(privateKey);
            digest.update(contentKey);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(digest.digest(), "HmacSHA256"));
            List<String> tokens = new ArrayList<>();
            for (String word : words) {
                tokens.add(token(mac, rotationId, word));
            }
            if (explicitTokens != null) {
                // Tags are keyed by the (public) content key alone, so that a signal's query,
                // tokenized without the stream's key, finds them in any stream.
                Mac tags = Mac.getInstance("HmacSHA256");
                tags.init(new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(contentKey), "HmacSHA256"));
                for (String explicit : explicitTokens) {
                    String word = explicit.toLowerCase(Locale.ROOT);
                    tokens.add(word.charAt(0) + token(tags, rotationId, word.substring(1)));
                }
            }
            return tokens;
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("Tokenization failed", e);
        }
    }

    private static String token(Mac mac, long rotationId, String word) {
        mac.update(ByteBuffer.allocate(8).putLong(rotationId).array());
        return Base64.encodeBase64String(mac.doFinal(word.getBytes(StandardCharsets.UTF_8)));
    }
}
