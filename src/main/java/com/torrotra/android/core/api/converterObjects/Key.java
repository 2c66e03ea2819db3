/*
 * Holds a private key, a public key and a signature for each as plain strings, with value equality
 * over all four fields.
 */
package com.torrotra.android.core.api.converterObjects;

import java.util.Arrays;

public class Key {
  public String privateKey;
  public String privateKeySignature;
  public String publicKey;
  public String publicKeySignature;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Key)) return false;
    // A distinct instance is equal only when every field on this side is non-null and matches the
    // other's; for example, two keys with identical values but a null publicKeySignature are
    // unequal, though one instance still equals itself through the identity check above.
    if (privateKey == null) return false;
    Key key = (Key) o;
    return privateKey.equals(key.getPrivateKey())
        && privateKeySignature != null && privateKeySignature.equals(key.getPrivateKeySignature())
        && publicKey != null && publicKey.equals(key.getPublicKey())
        && publicKeySignature != null && publicKeySignature.equals(key.getPublicKeySignature());
  }

  @Override
  public int hashCode() {
    // Null fields hash as zero, so keys that are equal under equals always share a hash.
    return Arrays.hashCode(new Object[] {privateKey, privateKeySignature, publicKey, publicKeySignature});
  }

  public String getPrivateKey() {
    return privateKey;
  }

  public String getPrivateKeySignature() {
    return privateKeySignature;
  }

  public String getPublicKey() {
    return publicKey;
  }

  public String getPublicKeySignature() {
    return publicKeySignature;
  }

  public void setPrivateKey(String privateKey) {
    this.privateKey = privateKey;
  }

  public void setPrivateKeySignature(String privateKeySignature) {
    this.privateKeySignature = privateKeySignature;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public void setPublicKeySignature(String publicKeySignature) {
    this.publicKeySignature = publicKeySignature;
  }
}
