/*
 * Turns an entity string into a '?'-prefixed, Base64-encoded AES-GCM blob and back again. encrypt
 * accepts only entities starting with '#' or '$' and lowercases them. It derives the IV from the
 * entity and the hashed shared secret, then packs the header, IV, aad, ciphertext and tag into one
 * blob. decrypt drops the first character, parses the blob with CiphertextTransportV1 and decrypts
 * it with the same secret.
 */
package com.gs.ti.wpt.lc.security.clientsdk.entity;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.clientsdk.transport.CiphertextTransportV1;
import com.gs.ti.wpt.lc.security.cryptolib.AES;
import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyInputException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class EntityCryptoHandler {

    public static String decrypt(String cipherText, byte[] sharedSecret) throws SymphonyEncryptionException, SymphonyInputException, InvalidDataException {
        // The first character is dropped without being checked. An empty input throws
        // StringIndexOutOfBoundsException.
        String cipherTextWithoutPrefix = cipherText.substring(1);
        CiphertextTransportV1 unwrapMetadata = new CiphertextTransportV1(Base64.decodeBase64(cipherTextWithoutPrefix));
        byte[] aad = unwrapMetadata.getAuthData();
        byte[] iv = unwrapMetadata.getIV();
        byte[] tag = unwrapMetadata.getTag();
        byte[] clearText = AES.DecryptGCM(unwrapMetadata.getCiphertext(), aad, sharedSecret, iv, tag);

        return new String(clearText, StandardCharsets.UTF_8);
    }

    public static String encrypt(String derivedPassword, byte[] sharedSecret) throws SymphonyEncryptionException, SymphonyInputException, NoSuchAlgorithmException {
        // Check entity
        String prefix = derivedPassword.substring(0, 1);
        // An empty derivedPassword already fails in substring(0, 1). '?' passes this check only to
        // be rejected just below.
        if (!"#".equals(prefix) && !"$".equals(prefix) && !"?".equals(prefix)) {
            throw new SymphonyEncryptionException(derivedPassword + " is not a valid entity.");
        }
        // Check entity if it's encrypted
        if ("?".equals(prefix)) {
            throw new SymphonyEncryptionException(derivedPassword + " is already encrypted.");
        }

        // Lowercase the whole entity
        String entity = derivedPassword.toLowerCase();

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        MessageDigest inversedDigest = MessageDigest.getInstance("SHA-256");
        // Hash the shared secret
        inversedDigest.update(sharedSecret);

        byte[] digestedSharedSecret = inversedDigest.digest();

        // The input is the lowercase entity's UTF-8 bytes followed by the 32-byte digest of the
        // secret. The same entity and secret therefore always give the same IV and output, and
        // entities that differ only in case give equal results.
        digest.update(ArrayUtils.addAll(entity.getBytes(StandardCharsets.UTF_8), digestedSharedSecret));
        byte[] sha256 = digest.digest();
        // IV is the first 16 bytes of SHA-256 over the entity and the hashed shared secret
        byte[] iv = Arrays.copyOfRange(sha256, 0, 16);

        // Create encryption parameters
        byte[] aad = new byte[16];
        byte[] tag = new byte[16];
        // The aad stays 16 zero bytes. It is used in GCM and also copied into the blob, so decrypt
        // can read it back.
        byte[] x = AES.EncryptGCM(entity.getBytes(StandardCharsets.UTF_8), aad, sharedSecret, iv, tag);

        // Create message to embed all pieces into one blob
        byte[] msg = new byte[] {0x1, 0};
        // Blob layout: bytes {1, 0}, then 16 IV bytes, 16 aad bytes, the returned ciphertext and
        // finally the 16-byte tag buffer.
        byte[] msgWithIv = ArrayUtils.addAll(msg, iv);
        byte[] msgWithAad = ArrayUtils.addAll(msgWithIv, aad);
        byte[] msgWithAll = ArrayUtils.addAll(msgWithAad, x);
        byte[] cipherText = ArrayUtils.addAll(msgWithAll, tag);
        String encode = Base64.encodeBase64String(cipherText);
        // Add prefix
        encode = "?" + encode;

        return encode;
    }
}
