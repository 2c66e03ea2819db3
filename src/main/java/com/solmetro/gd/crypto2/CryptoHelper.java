/*
 * Provides a lazily created singleton with three helpers: lowercase hex encoding, HMAC-SHA-256
 * over a UTF-8 message, and URL encoding that returns a slash for blank input. Apart from the
 * singleton reference, the methods share no mutable state.
 */
package com.solmetro.gd.crypto2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.solmetro.gd.analytics3.AnalyticsLogger;

public final class CryptoHelper {

    private final Class tag = CryptoHelper.class;
    private static CryptoHelper instance;

    private static final char[] hexDigits = {
        '0','1', '2', '3', '4', '5', '6', '7',
        '8','9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private CryptoHelper() {}

    public static CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }

        return instance;
    }

    public String toHex(final byte[] data) {
        final char[] out = new char[data.length * 2];

        for (int i = 0; i < data.length; i++) {
            // Each byte is masked to 0..255 before the shift so that negative bytes do not
            // sign-extend, and the high nibble is written first. Example: byte -1 becomes 0xFF,
            // which indexes 15 and 15 to give "FF", lowered to "ff".
            out[(2 * i)] = hexDigits[((data[i] & 0xFF) >>> 4)];
            out[(2 * i + 1)] = hexDigits[((data[i] & 0xFF) & 0xF)];
        }

        return String.valueOf(out).toLowerCase();
    }

    public byte[] hmacSha256(final byte[] key, final String message) throws UnsupportedEncodingException,
                                                                            NoSuchAlgorithmException,
                                                                            InvalidKeyException {
        final String algo = "HmacSHA256";

        // A null or empty key, or a null or whitespace-only message, returns null instead of
        // throwing, so callers must check for null.
        if (key == null || key.length == 0) {
            AnalyticsLogger.logVerbose(tag, "HMAC-SHA-256 provided key is invalid.");
            return null;
        }

        if (message == null || message.trim().isEmpty()) {
            AnalyticsLogger.logVerbose(tag, "HMAC-SHA-256 provided message is invalid.");
            return null;
        }

        final Mac mac = Mac.getInstance(algo);
        mac.init(new SecretKeySpec(key, algo));

        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    public String urlEncode(final String uri) throws UnsupportedEncodingException {
        // Null or whitespace-only input gives "/". Other input gets URLEncoder form encoding, so a
        // space becomes "+".
        return ((uri == null || uri.trim().isEmpty()) ? "/" : URLEncoder.encode(uri, "UTF-8"));
    }
}
