/*
 * Static front for native crypto routines: public methods that take key, data or certificate
 * arrays check each one for null or empty, throwing IllegalArgumentException named after the
 * argument, then pass them unchanged to the matching native method. The private constructor keeps
 * the class from being instantiated.
 */
package com.solmetro.gt.ndkproxy.crypto;


public class GTCrypto
{
  private GTCrypto()
  {
  }

  private static void checkNotEmpty(byte[] data, String description)
  {
    // Null and zero-length are treated alike, e.g. description "private key" gives the message
    // "private key missing".
    if ((data == null) || (data.length == 0)) {
      throw new IllegalArgumentException(description + " missing");
    }
  }

  public static byte[] extractPublicKey(byte[] certData)
  {
    checkNotEmpty(certData, "certificate data");

    return _extractPublicKey(certData);
  }

  public static byte[][] generateKeyPair(int bits)
  {
    // Two empty slots that the native call fills in place; the caller gets the same array back,
    // and bits is passed through unchecked.
    byte[][] keys = new byte[2][];
    _generateKeyPair(keys, bits);
    return keys;
  }

  public static byte[] generateNonce()
  {
    return _generateNonce();
  }

  public static byte[] generateSelfSignedCertB64(byte[][] keyPair, int serial, int nDays, String cn)
  {
    // Index 0 must hold the public key and index 1 the private key, matching the checks below.
    if ((keyPair == null) || (keyPair.length != 2)) {
      throw new IllegalArgumentException("keyPair must consist of a public and a private key");
    }

    checkNotEmpty(keyPair[0], "public key");

    checkNotEmpty(keyPair[1], "private key");

    return _generateSelfSignedCertB64(keyPair, serial, nDays, cn);
  }

  /**
   * desiredLen reaches native code without a range check.
   */
  public static byte[] getRandomStringBase64(int desiredLen)
  {
    return _getRandomStringBase64(desiredLen);
  }

  public static int randomNumber32Bits()
  {
    return _randomNumber32Bits();
  }

  public static byte[] sign(byte[] data, byte[] privateKey)
  {
    checkNotEmpty(data, "signing data");
    checkNotEmpty(privateKey, "private key");

    return _sign(data, privateKey);
  }

  public static boolean verify(byte[] data, byte[] signature, byte[] publicKey)
  {
    checkNotEmpty(data, "verify data");
    checkNotEmpty(signature, "signature");
    checkNotEmpty(publicKey, "public key");

    return _verify(data, signature, publicKey);
  }

  private static native byte[] _extractPublicKey(byte[] paramArrayOfByte);

  private static native void _generateKeyPair(byte[][] paramArrayOfByte, int paramInt);

  private static native byte[] _generateNonce();

  private static native byte[] _generateSelfSignedCertB64(byte[][] paramArrayOfByte, int paramInt1, int paramInt2, String paramString);

  private static native byte[] _getRandomStringBase64(int paramInt);

  private static native int _randomNumber32Bits();

  private static native byte[] _sign(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  private static native boolean _verify(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3);
}
