package com.torrotra.android.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.fileprovider.MimeTypedFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the directory (and its parents) when missing.
     */
    @NonNull
    public static <F extends File> F createDirectory(@NonNull F directory) {
        if (!directory.exists() && !directory.mkdirs()) {
            Timber.w("Could not create directory %s", directory);
        }
        return directory;
    }

    public static void deleteFileSafely(@Nullable String path) {
        if (path != null) {
            deleteFileSafely(new File(path));
        }
    }

    public static void deleteFileSafely(@Nullable File file) {
        if (file != null && file.exists() && !file.delete()) {
            Timber.w("Could not delete %s", file);
        }
    }

    /**
     * Copies the content of an outside uri into the app's files ("attachments/{streamId}"),
     * encrypted with the stream's current key, and returns the provider uri that reads it back as
     * plain content. Null when the copy fails.
     */
    @Nullable
    public static Uri externalUriToInternalUri(@NonNull Context context, @NonNull Uri uri, @NonNull String fileName,
                                               @NonNull String streamId) {
        File directory = createDirectory(new File(new File(context.getFilesDir(), "attachments"), streamId.replaceAll("[^A-Za-z0-9_-]", "_")));
        File target = new File(directory, new File(fileName).getName());
        byte[] content;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            content = IOUtils.readFully(in);
        } catch (Exception e) {
            Timber.e(e, "Could not read %s", uri);
            return null;
        }
        if (content == null) {
            return null;
        }
        return bytesToUri(context, content, target, streamId, Utils.getMimeType(uri));
    }

    /**
     * Writes the content into the target file, encrypted with the stream's current key, and
     * returns the provider uri (typed with the mime type) that reads it back as plain content.
     * Null when the stream has no key or the write fails.
     */
    @Nullable
    public static Uri bytesToUri(@NonNull Context context, @NonNull byte[] content, @NonNull File target,
                                 @NonNull String streamId, @Nullable String mimeType) {
        long rotationId = DataServer.instance().getRotationIdForStream(streamId);
        String key = CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(streamId, rotationId));
        if (key == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] encrypted = CryptoHelper.encrypt(content, key, rotationId);
            if (encrypted == null) {
                return null;
            }
            out.write(encrypted);
        } catch (Exception e) {
            Timber.e(e, "Could not write %s", target);
            deleteFileSafely(target);
            return null;
        }
        Uri providerUri = MimeTypedFileProvider.getUriForFile(context, AndroidUtils.getSymphonyFileProviderName(), target,
                mimeType);
        return BaseApp.getCoreComponentFactory().getEncryptedFileHelper().addEncryptedParameters(providerUri, streamId);
    }
}
