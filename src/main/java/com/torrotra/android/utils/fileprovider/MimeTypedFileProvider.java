/*
 * Extends FileProvider so that query parameters on its uris steer typing and opening. getType
 * prefers the mimeType parameter. openFile strips all parameters to find the stored file. When a
 * stream id is present, it puts a pipe between the caller and that file, and a background thread
 * copies through the stream's key. Both paths call UriThreadLocker.intercept before handing out
 * access.
 */
package com.torrotra.android.utils.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.ClockUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's file provider. Its uris may name the file's mime type ("mimeType" parameter), and may
 * be marked encrypted (see {@link EncryptedFileHelper}): such a file is stored encrypted with the
 * stream's key, and is decrypted when read and encrypted when written through the uri.
 */
public class MimeTypedFileProvider extends FileProvider {

    public static final String PARAM_MIME_TYPE = "mimeType";

    @NonNull
    public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file,
                                    @Nullable String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        // Without a type, the plain FileProvider uri is returned.
        return mimeType != null ? uri.buildUpon().appendQueryParameter(PARAM_MIME_TYPE, mimeType).build() : uri;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        String mimeType = uri.getQueryParameter(PARAM_MIME_TYPE);
        // The query is cleared so FileProvider resolves the type from the path alone.
        return mimeType != null ? mimeType : super.getType(stripParameters(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        Uri plainUri = stripParameters(uri);
        String streamId = EncryptedFileHelper.getStreamId(uri);
        if (streamId == null) {
            // The stored file of an encrypted uri is locked under its plain uri while it is written.
            UriThreadLocker.intercept(plainUri, !mode.contains("w"));
            return super.openFile(plainUri, mode);
        }
        File file = fileForUri(plainUri);
        long rotationId = DataServer.instance().getRotationIdForStream(streamId);
        // The key is looked up before any pipe is opened, so a missing key fails without leaving
        // descriptors open.
        String key = CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(streamId, rotationId));
        if (key == null) {
            throw new FileNotFoundException("No key for stream " + streamId);
        }
        ParcelFileDescriptor[] pipe = null;
        try {
            // pipe[0] is the read end and pipe[1] the write end.
            pipe = ParcelFileDescriptor.createPipe();
            if (mode.contains("w")) {
                UriThreadLocker.intercept(uri, false);
                new EncryptedTransferThread.Write(new UriThreadLocker.Write(uri, plainUri), ClockUtils.currentTimeMillis(), key,
                        new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]), new FileOutputStream(file)).start();
                return pipe[1];
            }
            UriThreadLocker.intercept(uri, true);
            new EncryptedTransferThread.Read(new UriThreadLocker.Read(uri, plainUri), key,
                    new FileInputStream(file), new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])).start();
            return pipe[0];
        } catch (IOException e) {
            // A stream that fails to open, such as one for a missing file, closes both pipe ends
            // and surfaces as a FileNotFoundException, the only exception openFile declares.
            if (pipe != null) {
                closeQuietly(pipe[0]);
                closeQuietly(pipe[1]);
            }
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * The file of a uri: the provider shares the app's files directory and its cache under the
     * first path segment, "files" or "cache" (res/xml/file_paths.xml).
     */
    @NonNull
    private File fileForUri(@NonNull Uri plainUri) throws FileNotFoundException {
        if (getContext() == null || plainUri.getPathSegments().size() < 2) {
            throw new FileNotFoundException(String.valueOf(plainUri));
        }
        // Any first segment other than "cache" maps to the files directory. Example:
        // "/cache/docs/a.pdf" has the first segment "cache", so the substring skips "cache" plus
        // its two slashes, 7 characters, leaving "docs/a.pdf" under the cache directory.
        File root = "cache".equals(plainUri.getPathSegments().get(0)) ? getContext().getCacheDir() : getContext().getFilesDir();
        File file = new File(root, plainUri.getPath().substring(plainUri.getPathSegments().get(0).length() + 2));
        try {
            // Canonical paths resolve ".." and links; a file whose canonical path does not begin
            // with the root's canonical path is rejected.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                throw new FileNotFoundException(String.valueOf(plainUri));
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return file;
    }

    @NonNull
    private static Uri stripParameters(@NonNull Uri uri) {
        // Drops every query parameter, the mimeType and the stream id alike.
        return uri.buildUpon().clearQuery().build();
    }

    private static void closeQuietly(@NonNull ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException ignored) {
        }
    }
}
