package com.torrotra.android.utils.fileprovider;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Marks content uris of the app's file provider whose file is kept encrypted with a stream's key.
 */
public interface IEncryptedFileHelper {

    boolean isEncrypted(@NonNull Uri uri);

    /**
     * The uri of the stored (encrypted) bytes themselves.
     */
    @NonNull
    Uri removeEncryptedParameters(@NonNull Uri uri);

    /**
     * A uri through which the file reads and writes as plain content, encrypted with the stream's key.
     */
    @NonNull
    Uri addEncryptedParameters(@NonNull Uri uri, @NonNull String streamId);
}
