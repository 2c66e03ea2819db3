/*
 * Keeps four auth strings (m_key, s_key and their expiry times) in an in-memory JSON object
 * mirrored to a text file named "auth_keys" in the storage directory. getInstance builds one
 * shared instance on first use, which creates the file and loads its JSON. If parsing fails it
 * falls back to a file named "auth_token_storage", and if that is absent or unreadable it blanks
 * all four values. The getters read only the in-memory object. storeMKey and storeSessionKey
 * update it and write the whole object back, while clearTokens deletes the file, blanks the values
 * and releases the crypto registry's keys.
 */
package com.solmetro.gd.fileaccess;

import app.telemetry.ServiceRegistry;

import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto.CryptoBase;
import com.solmetro.gd.crypto.CryptoRegistry;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenStore {
    private static AuthTokenStore instance = null;
    private final TextFile storage;
    /**
     * Stays null until a load parses or a store or clear call creates it; the getters use null
     * here to mean nothing was loaded.
     */
    private JSONObject tokens;
    private final Class logTag = AuthTokenStore.class;

    public static AuthTokenStore getInstance() {
        if (instance == null) {
            instance = new AuthTokenStore();
        }

        return  instance;
    }

    /**
     * createNewFile returns false for an existing file, and that result is ignored. An IOException
     * from create skips loading entirely and leaves tokens null.
     */
    private AuthTokenStore() {
        AnalyticsLogger.logVerbose(AuthTokenStore.class, "Creating app token storage.");
        storage = new TextFile(StorageUtils.getStorageDirectory(), "auth_keys");

        try {
            storage.create();
            this.loadTokens();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadTokens() {
        AnalyticsLogger.logDebug((Object) logTag, "Loading App auth token values");
        try {
            if (storage != null) {
                // A freshly created empty file reads as "", which does not parse as a JSON object,
                // so a first run always ends up in the fallback branch below.
                tokens = new JSONObject(storage.readText());
            }
        } catch (Exception e) {
            AnalyticsLogger.logError(logTag, "Failed to load auth token key storage data from new file.");
            AnalyticsLogger.logVerbose(logTag, "Trying to load data from old auth token key storage file.");
            // This sits outside the inner try, so a null fileWriter throws NullPointerException
            // out of loadTokens; the constructor catches only IOException.
            Objects.requireNonNull(ServiceRegistry.fileWriter);
            try {
                // The single-argument constructor goes through createFile(name), not the storage
                // directory used for "auth_keys".
                TextFile file = new TextFile("auth_token_storage");
                if (file.exists()) {
                    tokens = new JSONObject(file.readText());
                } else {
                    AnalyticsLogger.logError(logTag, "Load Auth Token Storage. Old file doesn't exist");
                    this.clearTokens();
                }
            }
            catch (Exception e1) {
                AnalyticsLogger.logError(logTag, new StringBuilder("Exception while loading Auth token key storage data from old file.").append(e1.getLocalizedMessage()).toString());
                this.clearTokens();
            }
        }
    }

    /**
     * The getters return null when tokens was never set, and "" when the key is absent or was
     * cleared; callers must handle both.
     */
    public String getMKey() {
        AnalyticsLogger.logDebug((Object) logTag, "Get M_key from storage.");
        return tokens != null ? tokens.optString("m_key", "") : null;
    }

    public String getMKeyExpiryTime() {
        AnalyticsLogger.logDebug((Object) logTag, "Get M_key expiration time from storage.");
        return tokens != null ? tokens.optString("m_key_exp_time", "") : null;
    }

    public String getSessionKey() {
        AnalyticsLogger.logDebug((Object) logTag, "Get S_key from storage.");
        return tokens != null ? tokens.optString("s_key", "") : null;
    }

    public String getSessionKeyExpiryTime() {
        AnalyticsLogger.logDebug((Object) logTag, "Get S_key expiration time from storage.");
        return tokens != null ? tokens.optString("s_key_exp_time", "") : null;
    }

    /**
     * Deletes the file without rewriting it, so blank values exist only in memory until a store
     * call writes them out. It returns false only if a put throws JSONException.
     */
    public boolean clearTokens() {
        AnalyticsLogger.logInfo(logTag, "Clean up App auth token storage.");
        if ((storage != null) && (storage.exists())) {
            storage.delete();
        }

        if (tokens == null) {
            tokens = new JSONObject();
        }

        try {
            tokens.put("s_key", "");
            tokens.put("m_key", "");
            tokens.put("m_key_exp_time", "");
            tokens.put("s_key_exp_time", "");
            CryptoBase crypto = CryptoRegistry.getInstance();
            // Plain assert checks run only when assertions are enabled, so otherwise a null
            // registry instance fails at releaseKeys with NullPointerException.
            assert crypto != null;
            crypto.releaseKeys();
        }
        catch (JSONException e) {
            AnalyticsLogger.logError(logTag, "Json not cleaned up!");
            return false;
        }
        return true;
    }

    /**
     * Writes the whole object, so the file keeps any stored session pair alongside the new m-key
     * pair. If storage is null or the write fails, clearTokens wipes all four values, including
     * the session pair, and the method returns false.
     */
    public boolean storeMKey(String key, String expTime) {
        AnalyticsLogger.logDebug((Object) logTag, "Storing M_key and it's Expiry Time.");

        if (tokens == null) {
            tokens = new JSONObject();
        }

        try {
            if (tokens.has("m_key")) {
                tokens.remove("m_key");
            }

            tokens.put("m_key", key);

            if (tokens.has("m_key_exp_time")) {
                tokens.remove("m_key_exp_time");
            }
            tokens.put("m_key_exp_time", expTime);

            // Turning a null storage or a false write into an IOException sends both cases to the
            // same catch handler as JSON errors.
            if ((storage != null) && (true == storage.writeText(tokens.toString()))) {
                return true;
            }
            else {
                throw new IOException("can't save content to file");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            clearTokens();
            return false;
        }
    }

    /**
     * On failure this keeps a non-blank m-key pair and rewrites the file with a blank session
     * pair. For example, with m_key "abc" and expiry "123" stored, a failed write leaves exactly
     * those two plus two empty s values. If either m value is blank, everything is cleared. It
     * returns false on every failure path.
     */
    public boolean storeSessionKey(String key, String expTime) {
        AnalyticsLogger.logVerbose(logTag, "Storing S_Key and it's Expiry Time.");

        if (tokens == null) {
            tokens = new JSONObject();
        }

        try {
            if (tokens.has("s_key")) {
                tokens.remove("s_key");
            }

            tokens.put("s_key", key);

            if (tokens.has("s_key_exp_time")) {
                tokens.remove("s_key_exp_time");
            }

            tokens.put("s_key_exp_time", expTime);

            if ((storage != null) && (true == storage.writeText(tokens.toString()))) {
                return true;
            }
            else {
                throw new IOException("can't save content to file");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            String m_key = tokens.optString("m_key", "");
            String m_key_exp_time = tokens.optString("m_key_exp_time", "");

            // optString with a non-null fallback does not return null, so the trim check is what
            // matters: whitespace-only values count as missing.
            if (m_key == null || true == m_key.trim().isEmpty() ||
                    m_key_exp_time == null || true == m_key_exp_time.trim().isEmpty()) {
                clearTokens();
                return false;
            }
            else {
                if (storage != null) {
                    storage.delete();
                }

                // A fresh object drops every other key the old one held, not just the session
                // pair.
                tokens = null;
                tokens = new JSONObject();

                try {
                     tokens.put("m_key", m_key);
                     tokens.put("m_key_exp_time", m_key_exp_time);
                     tokens.put("s_key", "");
                     tokens.put("s_key_exp_time", "");
                }
                catch (JSONException e1) {
                        e1.printStackTrace();
                        return false;
                }

                if (storage == null || false == storage.writeText(tokens.toString())) {
                    clearTokens();
                    return false;
                }
                // Still false even when the rewrite succeeds, because the session key itself was
                // not stored.
                return false;
            }
        }
    }
}
