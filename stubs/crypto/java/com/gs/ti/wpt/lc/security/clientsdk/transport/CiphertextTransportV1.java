/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.clientsdk.transport;

import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Version 1 blob: version (1 byte, = 1) | pod id (1 byte) | IV (16) | AAD (16) | ciphertext | tag (16).
 * The AAD holds the key rotation id (8 bytes, big endian), the pod id and the key id (4 bytes each);
 * it is authenticated by AES-GCM, so a changed rotation id fails decryption.
 */
public class CiphertextTransportV1 {

    public static final byte VERSION = 1;
    public static final int IV_LENGTH = 16;
    public static final int AAD_LENGTH = 16;
    public static final int TAG_LENGTH = 16;
    static final int HEADER_LENGTH = 2;

    private final byte[] iv;
    private final byte[] authData;
    private final byte[] ciphertext;
    private final byte[] tag;

    public CiphertextTransportV1(byte[] blob) throws InvalidDataException {
        if (blob == null || blob.length < HEADER_LENGTH + IV_LENGTH + AAD_LENGTH + TAG_LENGTH) {
            throw new InvalidDataException("Ciphertext too short");
        }
        if (blob[0] != VERSION) {
            throw new InvalidDataException("Not a version 1 ciphertext");
        }
        int pos = HEADER_LENGTH;
        iv = Arrays.copyOfRange(blob, pos, pos += IV_LENGTH);
        authData = Arrays.copyOfRange(blob, pos, pos += AAD_LENGTH);
        ciphertext = Arrays.copyOfRange(blob, pos, blob.length - TAG_LENGTH);
        tag = Arrays.copyOfRange(blob, blob.length - TAG_LENGTH, blob.length);
    }

    /** Builds the AAD for a rotation id, pod id and key id. */
    public static byte[] authData(long rotationId, int podId, int keyId) {
        return ByteBuffer.allocate(AAD_LENGTH).putLong(rotationId).putInt(podId).putInt(keyId).array();
    }

    /** Joins the parts into a version 1 blob. */
    public static byte[] wrap(int podId, byte[] iv, byte[] authData, byte[] ciphertext, byte[] tag) {
        return ByteBuffer.allocate(HEADER_LENGTH + iv.length + authData.length + ciphertext.length + tag.length)
                .put(VERSION).put((byte) podId).put(iv).put(authData).put(ciphertext).put(tag).array();
    }

    public byte[] getIV() {
        return iv;
    }

    public byte[] getAuthData() {
        return authData;
    }

    public byte[] getCiphertext() {
        return ciphertext;
    }

    public byte[] getTag() {
        return tag;
    }

    public long getRotationId() {
        return ByteBuffer.wrap(authData).getLong();
    }
}
