package com.solmetro.gt.interdevice_icc;

import android.util.Base64;

import com.solmetro.gd.icc.transfer.DataMessage;
import com.solmetro.gt.ndkproxy.icc.GTContainerCrypto;
import com.solmetro.gt.ndkproxy.icc.IccMessages;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * This class stores connection parameters for Inter Device mechanism.
 */
public class InterDeviceConnection {

    /**
     * Every public method is synchronized on the instance. Methods that use crypto need
     * createDhContainer to have run first, since crypto starts as null.
     */
    private GTContainerCrypto crypto = null;
    private String packageName = null;
    private String remoteDeviceId = null;
    /**
     * Starts at -1, and getAuthSequenceId returns it unchanged.
     */
    private int authSequenceId = -1;
    private int nonceCounter = -1;
    private byte[] encryptionKey = null;
    private byte[] decryptionKey = null;
    public String clientLibraryVersion = null;
    private DataMessage currentRxMessage = null;
    private boolean keyReady = false;

    public InterDeviceConnection(String pkgName, boolean generateNewContainer) {

        GTLog.logWithTag(16, "bki", " GDWearInterDeviceConnection( ) packageName = " + pkgName + "\n");

        encryptionKey = null;
        decryptionKey = null;
        packageName = pkgName;
        // The first nonce is therefore "000000000".
        nonceCounter = 0;
    }

    /**
     * This method gets the package name parameter for the current connection.
     *
     * @return the package name for the current connection
     */
    public synchronized String getPackageName() {
        return packageName;
    }

    /**
     * This method gets the remote device ID for the current connection object.
     *
     * @return the remote device ID for the current connection object
     */
    public synchronized String getRemoteDeviceId() {
        GTLog.logWithTag(16, "bki", " getRemoteDeviceID( )\n");
        return remoteDeviceId;
    }

    /**
     * This method sets the remote device ID for the current connection object.
     *
     * @param remoteDeviceId remote device ID for the current connection object
     */
    public synchronized void setRemoteDeviceId(String remoteDeviceId) {
        GTLog.logWithTag(16, "bki", " setRemoteDeviceID( ) remote Device ID = " + remoteDeviceId + "\n");
        this.remoteDeviceId = remoteDeviceId;
    }

    /**
     * This method creates a Diffie-Hellman container from the corresponding
     * crypto object.
     */
    public synchronized void createDhContainer() {
        GTLog.logWithTag(16, "bki", " createDHContainer( )\n");

        // Replaces any earlier container and its keys. The cached encryptionKey and decryptionKey
        // are cleared here, and keyReady is reset.
        crypto = new GTContainerCrypto(true);
        encryptionKey = null;
        decryptionKey = null;
        keyReady = false;

    }

    /**
     * This method sets the Diffie-Hellman remote public key for the current
     * container.
     *
     * @param remoteDHPublicKey the Diffie-Hellman remote public key for the current
     *                          container
     * @return true if the key is successfully set, false - otherwise
     */
    public synchronized boolean setDhRemotePublicKey(byte[] remoteDHPublicKey) {
        GTLog.logWithTag(16, "bki", " setDHRemotePublicKey( )\n");

        // Any exception from the crypto layer becomes false, and keyReady keeps its previous
        // value.
        try {
            crypto.setRemotePublicKey(remoteDHPublicKey);
        } catch (Exception e) {
            GTLog.logWithTag(12, "bki", "processConReq(): " + e.getMessage() + "\n");

            return false;
        }

        // Set only after the remote key was accepted.
        keyReady = true;

        return true;
    }

    /**
     * This method tells whether the remote public key has been set.
     *
     * @return true if the remote public key has been set, false - otherwise
     */
    public synchronized boolean isKeyReady() {
        return keyReady;
    }

    /**
     * This method gets the Diffie-Hellman container for the current connection.
     *
     * @return the Diffie-Hellman container for the current connection
     */
    public synchronized byte[] getDhContainer() {
        GTLog.logWithTag(16, "bki", " getDHContainer( )\n");

        return crypto.getPublicKey();
    }

    /**
     * This method gets the Diffie-Hellman local public key signature for the
     * current connection.
     *
     * @return the Diffie-Hellman local public key signature for the current
     * connection
     */
    public synchronized String getDhLocalPublicKeySignature(String linkKey) {
        GTLog.logWithTag(16, "bki", " getDHLocalPublicKeySigniture( )\n");

        return IccMessages.encryptString(crypto, linkKey);
    }

    /**
     * This method verifies the remote container signature for the current
     * connection.
     *
     * @return true if the signature is valid, false - otherwise
     */

    public synchronized boolean verifyRemoteContainerSignature(String signature) {
        GTLog.logWithTag(16, "bki", " verifyRemoteContainerSignature( )\n");
        // A null or empty signature fails before crypto is touched.
        if ((signature == null) || signature.equals("")) {
            GTLog.logWithTag(16, "bki", " verifyRemoteContainerSignature( ) Remote Signature invalid\n");
            return false;
        }

        // Signed bytes are "container_id" + remote key + local key. This is the reverse of
        // createSignature (local, then remote), so the peer's local key comes first, exactly as
        // the peer signed it.
        ByteArrayOutputStream verifySignatureStream = new ByteArrayOutputStream();
        // getBytes() uses the platform default charset; both ends must encode "container_id" the
        // same way.
        byte[] containerId = ("container_id").getBytes();
        verifySignatureStream.write(containerId, 0, containerId.length);

        verifySignatureStream.write(crypto.getRemotePublicKey(), 0, crypto.getRemotePublicKey().length);
        verifySignatureStream.write(crypto.getPublicKey(), 0, crypto.getPublicKey().length);
        byte[] signatureData = verifySignatureStream.toByteArray();

        boolean match = crypto.verifySignature(signature, signatureData, crypto.getDerivedKey());
        GTLog.logWithTag(16, "bki", " verifyRemoteContainerSignature( ) match = " + match + "\n");
        return match;

    }

    /**
     * This method creates signature for the current Diffie-Hellman container
     * and remote public key.
     *
     * @return signature for the current Diffie-Hellman container and remote
     * public key
     */

    public synchronized String createSignature() {

        ByteArrayOutputStream sig = new ByteArrayOutputStream();
        byte[] cbyte = ("container_id").getBytes();
        byte[] localContainerKey = crypto.getPublicKey();
        byte[] remoteContainerKey = crypto.getRemotePublicKey();

        // Null when either key is missing, for example before setDhRemotePublicKey succeeds.
        if ((localContainerKey == null) || (remoteContainerKey == null)) {
            return null;
        }

        sig.write(cbyte, 0, cbyte.length);
        sig.write(localContainerKey, 0, crypto.getPublicKey().length);

        sig.write(remoteContainerKey, 0, crypto.getRemotePublicKey().length);
        byte[] sigKey = crypto.getDerivedKey();

        String signature = null;
        byte[] signatureData = sig.toByteArray();

        GTLog.logWithTag(16, "GTContainerCrypto", "createSignature byteArray\n");

        if (signatureData != null) {
            // Flag 0 is Base64.DEFAULT, which wraps lines and appends a newline; the verifying
            // side must accept that form.
            signature = Base64.encodeToString(crypto.signData(signatureData, sigKey), Base64.DEFAULT);
        }

        return signature;
    }

    /**
     * This method gets the current authorization sequence ID.
     *
     * @return the current authorization sequence ID
     */
    public synchronized int getAuthSequenceId() {
        GTLog.logWithTag(16, "bki", " getAuthSequenceID( )\n");
        return authSequenceId;
    }

    /**
     * This method gets the current sequence number signature for the specified
     * Link Key.
     *
     * @param linkKey the Link Key for which sequence number signature should be
     *                obtained
     * @return the sequence number signature for the specified Link Key
     */
    public synchronized String getSequenceNumberSignature(String linkKey, int sequenceNumber) {
        GTLog.logWithTag(16, "bki", " getSequenceNumberSignature( )\n");

        byte[] sequenceNumberBytes = sequenceNumberBytes(sequenceNumber);

        return crypto.createSignature(linkKey, sequenceNumberBytes);
    }

    /**
     * Encodes the int as 4 big-endian bytes, e.g. 1 gives 00 00 00 01 and -1 gives FF FF FF FF.
     * Both signing and verifying use this, so both ends hash the same bytes. Returns null if
     * writing fails.
     */
    private byte[] sequenceNumberBytes(int authSequenceId) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        byte[] data = null;

        try {
            o.writeInt(authSequenceId);
            o.close();
            data = b.toByteArray();
            b.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * This method sets current received message attachment for the specified
     * header and value parameters.
     *
     * @param header the specified header name for the attachment
     * @param value  the specified header value for the attachment
     */
    public synchronized void setCurrentRxDataMessageAttachment(String header, String value) {
        GTLog.logWithTag(16, "bki", " setCurrentRXDataMessageFileAttachment( )\n");
        // Without a current message the header is dropped and no error is reported.
        if (currentRxMessage != null) {
            currentRxMessage.putHeader(header, value);
        }
    }

    /**
     * This method verifies the sequence number signature for the specified
     * parameters.
     *
     * @param remoteSeqNum the remote sequence number for which the signature should
     *                     be verified
     * @param signature    the signature to verify
     * @param linkKey      the Link Key to use in verification
     * @return true if verification is successful, false - otherwise
     */
    public synchronized boolean verifySequenceNumberSignature(int remoteSeqNum, String signature, String linkKey) {
        GTLog.logWithTag(16, "bki", " verifySequenceNumberSignature( )\n");

        // Null or empty link keys and signatures are rejected before crypto is used, each with its
        // own log line.
        if (linkKey == null) {
            GTLog.logWithTag(12, "bki",
                    " verifySequenceNumberSignature( ) cant validate signature LinkKey NULL\n");
            return false;
        } else if (linkKey.equals("")) {
            GTLog.logWithTag(12, "bki",
                    " verifySequenceNumberSignature( ) cant validate signature LinkKey Empty\n");
            return false;
        } else if (signature == null) {
            GTLog.logWithTag(12, "bki",
                    " verifySequenceNumberSignature( ) cant validate signature Signature NULL\n");
            return false;
        } else if (signature.equals("")) {
            GTLog.logWithTag(12, "bki",
                    " verifySequenceNumberSignature( ) cant validate signature Signature Empty\n");
            return false;
        }

        byte[] sequenceNumberBytes = sequenceNumberBytes(remoteSeqNum);

        boolean matches = crypto.verifyRemoteSignature(signature, sequenceNumberBytes, linkKey);
        return matches;
    }

    /**
     * This method gets the client library version for the current connection.
     *
     * @return the client library version for the current connection
     */
    public synchronized String getClientLibraryVersion() {
        GTLog.logWithTag(16, "bki", " getGDClientVersion( )\n");
        return clientLibraryVersion;
    }

    /**
     * This method sets the client library version for the current connection.
     *
     * @param clientLibraryVersion the client library version for the current connection
     */
    public synchronized void setClientLibraryVersion(String clientLibraryVersion) {
        GTLog.logWithTag(16, "bki",
                " setGDClientVersion( ) GDClientLibraryVersion = " + clientLibraryVersion + "\n");
        this.clientLibraryVersion = clientLibraryVersion;
    }

    /**
     * This method gets the signature for the specified Link Key and client
     * library version to check for properly calculated Link Key.
     *
     * @param linkKey              the specified Link Key
     * @param clientLibraryVersion the client library version to check for properly calculated
     *                             Link Key
     * @return the signature for the specified Link Key and client library
     * version
     */
    public synchronized String getClientLibraryVersionSignature(String linkKey, String clientLibraryVersion) {
        GTLog.logWithTag(16, "bki", " getGDClientLibraryVersionSignature( )\n");
        // clientLibraryVersion must not be null.
        String signature = crypto.createSignature(linkKey, clientLibraryVersion.getBytes());

        return signature;
    }

    /**
     * This method verifies the client library version for the specified
     * parameters.
     *
     * @param clientLibraryVersion        the client library version to verify
     * @param clientLibraryVersionSigVer3 the client library version signature to verify
     * @param linkKey                     the Link Key to use in verification
     * @return true if verification is successful, false - otherwise
     */
    public synchronized boolean verifyClientLibraryVersion(String clientLibraryVersion, String clientLibraryVersionSigVer3,
                                                           String linkKey) {
        GTLog.logWithTag(16, "bki", " verifyGDClientLibraryVersion( )\n");
        // Only the key and signature are checked here; clientLibraryVersion must not be null.
        if ((linkKey == null) || linkKey.equals("") || (clientLibraryVersionSigVer3 == null)
                || clientLibraryVersionSigVer3.equals("")) {
            GTLog.logWithTag(16, "bki", " verifyGDClientLibraryVersion( ) cant validate signature\n");
            return false;
        }

        boolean matches = crypto.verifyRemoteSignature(clientLibraryVersionSigVer3, clientLibraryVersion.getBytes(),
                linkKey);
        return matches;
    }

    /**
     * This method verifies the remote public key signature for the specified
     * parameters.
     *
     * @param signature     the specified remote public key signature to verify
     * @param remotePublicKey the specified remote public key
     * @param linkKey       the Link Key to use in verification
     * @return true if verification is successful, false - otherwise
     */
    public synchronized boolean verifyRemotePublicKeySignature(String signature, byte[] remotePublicKey, String linkKey) {
        GTLog.logWithTag(16, "bki", " verifyRemotePublicKeySignature( )\n");

        // Arguments are passed to crypto without any null or empty checks.
        boolean match = crypto.verifyRemoteSignature(signature, remotePublicKey, linkKey);
        return match;

    }

    /**
     * This method encrypts the data bytes for the current connection.
     *
     * @param data the data bytes to encrypt
     * @return the encrypted data bytes
     */
    public synchronized byte[] encryptData(byte[] data) {
        GTLog.logWithTag(16, "bki", " encryptDataToSend( )\n");

        // The key is derived on first use and cached. A null result is not cached, so derivation
        // is retried on the next call, for example once the remote key is set.
        if (encryptionKey == null) {
            encryptionKey = deriveKey(true);
            if (encryptionKey == null) {
                return null;
            }
        }

        // Every call uses up one nonce, because getNonce advances the counter.
        byte[] encryptedData = crypto.encryptDataUsingCCM(data, encryptionKey, getNonce());

        return encryptedData;
    }

    /**
     * This method decrypts the data bytes for the current connection.
     *
     * @param encryptedData the data bytes to decrypt
     * @return the decrypted data bytes
     */
    public synchronized byte[] decryptData(byte[] encryptedData) {
        GTLog.logWithTag(16, "bki", " decryptReceivedData( )\n");

        // Derived on first use and cached, like encryptionKey; null until both public keys exist.
        if (decryptionKey == null) {
            decryptionKey = deriveKey(false);
            if (decryptionKey == null) {
                return null;
            }
        }

        byte[] data = crypto.decryptDataUsingCCM(encryptedData, decryptionKey);

        return data;
    }

    /**
     * This method gets the current received message.
     *
     * @return the current received message
     */
    public synchronized DataMessage getCurrentRxDataMessage() {
        GTLog.logWithTag(16, "bki", " getCurrentRXDataMessage( )\n");
        return currentRxMessage;
    }

    /**
     * This method sets a message as a current received message.
     *
     * @param m the message to set
     */
    public synchronized void setCurrentRxDataMessage(DataMessage m) {
        GTLog.logWithTag(16, "bki", " setCurrentRXDataMessage( )\n");
        currentRxMessage = m;
    }

    /**
     * This method gets the current received message attachment for the
     * specified header.
     *
     * @param header the specified header of file attachment
     * @return the current received message attachment
     */
    public synchronized String getCurrentRxDataMessageAttachment(String header) {
        GTLog.logWithTag(16, "bki", " getCurrentRXDataMessageFileAttachment( )\n");
        if (currentRxMessage != null) {
            return currentRxMessage.getHeader(header);
        } else {
            return null;
        }
    }

    /**
     * This method generates the derived key for the current connection.
     *
     * @param isEncryptedKey true for the key that encrypts outgoing data, false for
     *                       the key that decrypts received data
     * @return the derived key for the current connection
     */
    private byte[] deriveKey(boolean isEncryptedKey) {
        GTLog.logWithTag(16, "bki", " generateDerivedKey( )\n");

        byte[] localContainerKey = crypto.getPublicKey();
        byte[] remoteContainerKey = crypto.getRemotePublicKey();

        if ((localContainerKey == null) || (remoteContainerKey == null)) {
            return null;
        }

        // Both keys are decoded as UTF-16 text so they can be concatenated as strings.
        String localKey = new String(localContainerKey, StandardCharsets.UTF_16);
        String remoteKey = new String(remoteContainerKey, StandardCharsets.UTF_16);

        byte[] derivedKey = null;

        // Encryption uses local+remote and decryption uses remote+local. The peer's remote+local
        // equals this side's local+remote, so each side's encryption key matches the other side's
        // decryption key.
        if (isEncryptedKey) {
            derivedKey = crypto.deriveKeyFromDHSharedKey(localKey + remoteKey);
        } else {
            derivedKey = crypto.deriveKeyFromDHSharedKey(remoteKey + localKey);
        }

        return derivedKey;
    }

    /**
     * This method gets the nonce for the crypto content using the current nonce
     * counter.
     *
     * @return the nonce for the crypto data
     */
    private String getNonce() {
        GTLog.logWithTag(16, "bki", " getNonce( )\n");

        String nonce;

        // Zero-padded to 9 digits: 0 gives "000000000" and 42 gives "000000042". From 1000000000
        // the nonce grows to 10 digits, and after 2147483647 the counter wraps to "-2147483648".
        nonce = String.format("%09d", nonceCounter);
        ++nonceCounter;
        return nonce;
    }

}
