/*
 * Holds one side's key material and exposes native key agreement, signing and encryption. A
 * constructor flag picks the native setup, P-521 by default; setRemotePublicKey passes the remote
 * key and the local private key to native code, then wipes and drops the private key so it
 * succeeds only once. Getters return clones, and both verify methods recompute with signData and
 * compare bytes.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.util.Base64;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Arrays;

public final class GTContainerCrypto
{
  /**
   * Null means absent: the getters, deriveKeyFromDHSharedKey and createPublicKeySignature return
   * null instead of using a missing key.
   */
  private byte[] _derivedKey;
  private byte[] _privateKey;
  private byte[] _publicKey;
  private byte[] _remotePublicKey;
  private byte[] _sharedKey;

  public GTContainerCrypto()
  {
    this(true);
  }

  public byte[] getRemotePublicKey()
  {
    return this._remotePublicKey == null ? null : (byte[])this._remotePublicKey.clone();
  }

  public byte[] getPublicKey()
  {
    return this._publicKey == null ? null : (byte[])this._publicKey.clone();
  }

  public void setRemotePublicKey(byte[] remotePubKey) throws Exception
  {
    GTLog.logWithTag(16,"GTContainerCrypto","setRemotePublicKey IN" +      "\n");
    // The private key is nulled after the first successful call, so this check is what makes any
    // second call throw.
    if (this._privateKey == null)
    {
      throw new Exception("Remote public key can be set only once");
    }
    this._remotePublicKey = remotePubKey;
    setRemotePublic521(remotePubKey, this._privateKey);

    // Zeroing before dropping the reference clears the key bytes instead of leaving them for the
    // collector; the remote key itself is stored as passed, not cloned.
    Arrays.fill(this._privateKey, (byte) 0);

    GTLog.logWithTag(16,"GTContainerCrypto","setRemotePublicKey() -- nullifying..." +      "\n");
    this._privateKey = null;
    GTLog.logWithTag(16,"GTContainerCrypto","setRemotePublicKey OUT" +      "\n");
  }

  public GTContainerCrypto(boolean ECCTemp)
  {
    // true selects initWithP521, which the no-argument constructor uses; false selects
    // initWithInts.
    if(ECCTemp)
      initWithP521();
    else
      initWithInts();
  }


  public native void setRemotePublic521(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
  public native void initWithInts();
  public native void initWithP521();
  public native byte[] encryptDataUsingDerivedKey(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
  public native byte[] decryptDataUsingDerivedKey(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  public native byte[] encryptDataUsingCCM(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, String additionalData);
  public native byte[] decryptDataUsingCCM(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);



  public byte[] deriveKeyFromDHSharedKey(String KBCInfo)
  {
    GTLog.logWithTag(16,"GTContainerCrypto","deriveKeyFromDHSharedKey" +      "\n");
    // Returns null while no derived key exists; otherwise the native call receives KBCInfo and the
    // stored key array itself, not a copy.
    return this._derivedKey == null ? null : nativeDeriveKeyFromDHSharedKey(KBCInfo, this._derivedKey);
  }

  public native byte[] nativeDeriveKeyFromDHSharedKey(String paramString, byte[] paramArrayOfByte);

  public byte[] getDerivedKey()
  {
    return this._derivedKey == null ? null : (byte[])this._derivedKey.clone();
  }

  public String createPublicKeySignature(String publicKeyB64String)
  {
    GTLog.logWithTag(16,"GTContainerCrypto","createPublicKeySignature" +      "\n");
    if (this._publicKey == null)
    {
      return null;
    }
    // The argument is Base64-decoded and used as signData's second argument, with the stored
    // public key as the data; the result is re-encoded with Base64.DEFAULT, which inserts line
    // breaks.
    byte[] pKey = Base64.decode(publicKeyB64String, Base64.DEFAULT);
    byte[] signedMsgB64 = signData(this._publicKey, pKey);
    return Base64.encodeToString(signedMsgB64, Base64.DEFAULT);
  }


  public native byte[] signData(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  public String createSignature(String privKeyB64, byte[] msgB64String)
  {
    GTLog.logWithTag(16,"GTContainerCrypto","createSignature" +      "\n");
    if (msgB64String == null)
    {
      return null;
    }
    // Despite the name, the message is used as raw bytes; only the key string is Base64-decoded.
    byte[] msg = msgB64String;
    byte[] pKey = Base64.decode(privKeyB64, Base64.DEFAULT);

    byte[] dataBytes = signData(msg, pKey);
    return Base64.encodeToString(dataBytes, Base64.DEFAULT);
  }

  public boolean verifyRemoteSignature(String signedMsgB64String, byte[] nonceB64String, String remotePublicKeyB64String)
  {
    GTLog.logWithTag(16,"GTContainerCrypto"," verifyRemoteSignature" +      "\n");

    byte[] nonce = nonceB64String;
    byte[] signedMsg = Base64.decode(signedMsgB64String, Base64.DEFAULT);

    byte[] remoteKey = Base64.decode(remotePublicKeyB64String, Base64.DEFAULT);
    // signData over the nonce with the decoded key is recomputed and compared byte for byte with
    // the decoded signed message.
    byte[] nonceHash = signData(nonce, remoteKey);

    boolean success = Arrays.equals(nonceHash, signedMsg);
    GTLog.logWithTag(16,"GTContainerCrypto"," verifyRemoteSignature comparison =" + success + "\n");
    return success;
  }

  public boolean verifySignature(String signedMsgB64String, byte[] nonceB64String, byte[] pubKey)
  {
    GTLog.logWithTag(16,"GTContainerCrypto"," verifySignature byte" +      "\n");

    byte[] nonce = nonceB64String;
    byte[] signedMsg = Base64.decode(signedMsgB64String, Base64.DEFAULT);

    // Same comparison as verifyRemoteSignature, but the key arrives as raw bytes instead of
    // Base64.
    byte[] remoteKey = pubKey;
    byte[] nonceHash = signData(nonce, remoteKey);

    boolean success = Arrays.equals(nonceHash, signedMsg);
    GTLog.logWithTag(16,"GTContainerCrypto"," verifySignature byte comparison =" + success + "\n");
    return success;
  }

}
