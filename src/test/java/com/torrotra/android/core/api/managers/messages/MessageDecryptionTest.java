/*
 * Checks that an encrypted message received for a stream is decrypted with the keys the app has
 * stored. setUp starts the app, stores one account key for rotation 3, and stores a content key
 * for rotation 5 that is wrapped under that account key. Each test then builds cipher text, parses
 * it through the app's server converter in received, and runs the conversation's static decrypt
 * step in decrypted. That step must change the message in place, since decrypted returns the same
 * object it was given. The cases are a matching key, an unrelated key whose message keeps a null
 * body, and a legacy unversioned wrap under rotation 0.
 */
package com.torrotra.android.core.api.managers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.common.collect.ImmutableMap;
import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.helper.CDecryptionHelper;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.security.SecureRandom;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Message decryption as the conversation screen runs it once a stream's keys are stored, with the
 * crypto replacement: the content key of the message's rotation is unwrapped with the stored
 * account key of the key's own rotation, and the message text is decrypted with it.
 */
@RunWith(AppTestRunner.class)
public class MessageDecryptionTest {

    /**
     * The stored content key and each received message's threadId both use this id, so the app can
     * pair a message with its stream's keys.
     */
    private static final String STREAM = "stream-1";
    /**
     * The account rotation and the message rotation differ. A passing first test therefore shows
     * that the rotation-5 content key was unwrapped with the rotation-3 account key, not with an
     * account key of the message's own rotation.
     */
    private static final long ACCOUNT_ROTATION = 3;
    private static final long MESSAGE_ROTATION = 5;

    /**
     * Source of every random key and IV in this class. Each call to bytes draws fresh values, so
     * two keys made in one test differ.
     */
    private final SecureRandom random = new SecureRandom();
    private DataServer dataServer;
    private String accountKey;

    @Before
    public void setUp() throws Exception {
        // The app is brought up through its startup screen before the data server singleton is
        // fetched and written to.
        Robolectric.buildActivity(StartupActivity.class).setup();
        dataServer = DataServer.instance();
        // 32 random bytes make a 256-bit key, held in the Base64 text form that
        // UnwrappedAccountKey takes.
        accountKey = Base64.encodeBase64String(bytes(32));
        dataServer.updateAccountKeys(Collections.singletonList(new UnwrappedAccountKey(accountKey, ACCOUNT_ROTATION)));
        // The key manager's answer: the content key wrapped with the account key of its rotation.
        storeContentKey(MESSAGE_ROTATION, new CDecryptionHelper(accountKey).encrypt(bytes(32), 0, 0, ACCOUNT_ROTATION));
    }

    /**
     * Returns n fresh random bytes, for example 32 for a key or 16 for an IV.
     */
    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /**
     * Stores one wrapped content key for STREAM at rotationId, Base64-encoded as the app's store
     * keeps it. Each call inserts a one-element list, so setUp and the legacy test each add their
     * own rotation.
     */
    private void storeContentKey(long rotationId, byte[] wrapped) {
        ContentKey key = new ContentKey();
        key.streamId = STREAM;
        key.rotationId = rotationId;
        key.wrappedContentKey = Base64.encodeBase64String(wrapped);
        dataServer.insertWrappedContentKeys(Collections.singletonList(key));
    }

    /** A message as the pod returns it, parsed by the app. */
    private static Message received(String id, String cipherText) {
        // The map has the keys of the server's message JSON. The ENCRYPTION feature marks the text
        // as cipher text, and the nested map gives the sender. No rotation is passed here, so the
        // converter has to read it from the cipher text.
        return ServerMessageConverter.convertUnwrappedData(ImmutableMap.<String, Object>of(
                "messageId", id, "threadId", STREAM, "msgFeatures", Message.MessageFeature.ENCRYPTION,
                "text", cipherText, "from", ImmutableMap.of("id", "10002", "prettyName", "Bob Baker")));
    }

    /** The decryption step the conversation's observable runs once the stream's keys are stored. */
    private static Message decrypted(Message message) {
        // decrypt fills in the body on the given message; returning the message lets each test
        // assert on it in one expression.
        MessagesDecryptionObservable.decrypt(message);
        return message;
    }

    @Test
    public void aMessageSentInAStreamIsReadWithTheStoredKeysOfItsRotation() {
        // Encrypted for this stream at rotation 5, the rotation whose content key setUp stored.
        String cipherText = CryptoHelper.encrypt("Desk opens at 8", STREAM, MESSAGE_ROTATION);
        Message message = received("m1", cipherText);
        // The rotation comes back from the parsed cipher text alone, because the map given to the
        // converter carries none.
        assertEquals(Long.valueOf(MESSAGE_ROTATION), message.getRotationId());

        // The plain text comes back only if the rotation-5 content key was unwrapped with the
        // rotation-3 account key.
        assertEquals("Desk opens at 8", decrypted(message).body);
    }

    @Test
    public void aMessageUnderAnotherKeyGetsNoBodyRatherThanItsCipherText() {
        String otherKey = Base64.encodeBase64String(bytes(32));
        // The message is tagged with rotation 5, so the app picks the stored rotation-5 key, which
        // cannot decrypt text made under this unrelated key.
        Message message = received("m2", CryptoHelper.encryptByContentKey("secret", otherKey, MESSAGE_ROTATION));

        // A failed decryption leaves body null instead of showing the cipher text as the message.
        assertNull(decrypted(message).body);
    }

    @Test
    public void aLegacyContentKeyIsUnwrappedWithTheAccountKeyOfRotationZero() throws Exception {
        String legacyAccountKey = Base64.encodeBase64String(bytes(32));
        dataServer.updateAccountKeys(Collections.singletonList(new UnwrappedAccountKey(legacyAccountKey, 0)));
        byte[] contentKey = bytes(32);
        byte[] iv = bytes(16);
        iv[0] = 0; // not a versioned blob
        // The content key is wrapped by hand with AES-CBC and PKCS5 padding under the rotation-0
        // account key. A 32-byte key pads to 48 bytes of cipher text.
        Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decodeBase64(legacyAccountKey), "AES"), new IvParameterSpec(iv));
        byte[] wrapped = cbc.doFinal(contentKey);
        // The blob is the 16-byte IV followed by the 48 wrapped bytes, 64 bytes in all.
        byte[] blob = new byte[iv.length + wrapped.length];
        System.arraycopy(iv, 0, blob, 0, iv.length);
        System.arraycopy(wrapped, 0, blob, iv.length, wrapped.length);
        // Stored under rotation 1, apart from the rotation-5 key from setUp.
        storeContentKey(1, blob);

        // The message is tagged with rotation 1 and encrypted with the raw content key. It
        // decrypts only if the app unwraps that key with the account key of rotation 0.
        String cipherText = CryptoHelper.encryptByContentKey("from before rotations", Base64.encodeBase64String(contentKey), 1);
        assertEquals("from before rotations", decrypted(received("m3", cipherText)).body);
    }
}
