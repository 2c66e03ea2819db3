/*
 * Copies the four key fields from a server JSON map into a new Key. An absent entry becomes null,
 * and a non-string value makes its cast throw ClassCastException.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converterObjects.Key;

import java.util.Map;

public class ServerKeyConverter {
    @NonNull
    public static Key convertFromJSON(@NonNull Map<String, Object> json) {
        Key key = new Key();

        key.setPrivateKey((String) json.get("privateKey"));
        key.setPrivateKeySignature((String) json.get("privateKeySignature"));
        key.setPublicKey((String) json.get("publicKey"));
        key.setPublicKeySignature((String) json.get("publicKeySignature"));

        return key;
    }
}
