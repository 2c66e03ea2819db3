/*
 * Registers a security provider named "AndroidKeyStore" whose key store and key generators share
 * one static map of alias to secret key. A generator set up with a parameter spec reads the alias
 * and key size from that spec by reflection. It then puts each key it makes into the map under
 * that alias. The key store answers lookups, deletions, alias listings and counts from the same
 * map. Because the map is static, keys outlive any one KeyStore object and stay between tests in
 * the same JVM until they are removed.
 */
package com.torrotra.android.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's "AndroidKeyStore" (a device feature Robolectric lacks): AES keys
 * generated under an alias and kept in memory, as the app's key store helpers and
 * androidx.security's master key ask for them.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Static and concurrent so that every Store and AesGenerator instance the framework creates
     * reads and writes the same entries.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public FakeAndroidKeyStore() {
        // Lookups by provider name resolve here only if this name matches exactly.
        super("AndroidKeyStore", 1.0, "In-memory stand-in for the device key store");
        // Each entry maps a service type and algorithm to a class the framework instantiates
        // reflectively. HmacSHA256 key generation goes through the same generator, so those keys
        // are also labelled "AES".
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyGenerator.HmacSHA256", AesGenerator.class.getName());
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Reports the time of this call, not when the key was stored; null marks an absent alias.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only the key's encoded bytes and algorithm name are kept; the password and
            // certificate chain are dropped.
            KEYS.put(alias, new SecretKeySpec(key.getEncoded(), key.getAlgorithm()));
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Storing and loading do nothing, so a load with a null stream succeeds and leaves the map
         * as it is.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** Keys are made for the alias of the KeyGenParameterSpec, with its key size. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        /**
         * Stays null unless a parameter spec was given; keys generated without an alias are
         * returned but never stored.
         */
        private String alias;
        /**
         * The default of 256 bits gives 32 key bytes.
         */
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom random) { this.random = random; }
        @Override protected void engineInit(int keysize, SecureRandom random) { bits = keysize; this.random = random; }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // Both methods are looked up by name on whatever spec class arrives, so any spec
                // with these public methods works. A spec without them ends in
                // IllegalArgumentException.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A non-positive size keeps the current value, for example the default 256.
                if (size > 0) {
                    bits = size;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            // A null random keeps the generator created at construction or by an earlier init.
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // For example, 128 bits gives 16 bytes; a size that is not a multiple of 8 is rounded
            // down.
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) {
                // Generating again under the same alias replaces the earlier key.
                KEYS.put(alias, key);
            }
            return key;
        }
    }
}
