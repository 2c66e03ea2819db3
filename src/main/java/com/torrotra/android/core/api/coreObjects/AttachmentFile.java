/*
 * Wraps a file Uri attached to a message so it can pass between Android components in a Parcel and
 * be stored with Java serialization; the Uri is written as a nested parcelable in the first case
 * and as its string form in the second. Name, MIME type and the encrypted form are not stored but
 * derived from the Uri on each call through app-wide helpers.
 */
package com.torrotra.android.core.api.coreObjects;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.fileprovider.IEncryptedFileHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

public final class AttachmentFile implements Parcelable, Serializable {

    public static final Parcelable.Creator<AttachmentFile> CREATOR = new Parcelable.Creator<AttachmentFile>() {
        public AttachmentFile createFromParcel(Parcel in) {
            return new AttachmentFile(in);
        }

        public AttachmentFile[] newArray(int size) {
            return new AttachmentFile[size];
        }
    };
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as a
     * string instead.
     */
    @NonNull
    public transient Uri uri;

    public AttachmentFile(@NonNull Uri uri) {
        this.uri = uri;
    }

    private AttachmentFile(@NonNull Parcel in) {
        // Throws NullPointerException if the parcel held a null Uri, which keeps uri non-null.
        this.uri = Objects.requireNonNull(in.readParcelable(Uri.class.getClassLoader()));
    }

    private void readObject(@NonNull final ObjectInputStream input) throws IOException, ClassNotFoundException {
        uri = Uri.parse(input.readUTF());
    }

    private void writeObject(@NonNull final ObjectOutputStream output) throws IOException {
        // writeUTF rejects strings whose modified UTF-8 form is longer than 65535 bytes, so a very
        // long Uri string cannot be serialized.
        output.writeUTF(uri.toString());
    }

    @Nullable
    public final Uri getEncryptedUri() {
        Uri result = null;
        // Returns null for a plain Uri; for an encrypted one, returns the Uri with its encryption
        // parameters removed by the helper.
        IEncryptedFileHelper encryptedFileHelper = BaseApp.getCoreComponentFactory().getEncryptedFileHelper();
        if (encryptedFileHelper.isEncrypted(getUri())) {
            result = encryptedFileHelper.removeEncryptedParameters(getUri());
        }
        return result;
    }

    @NonNull
    public final String getMimeType() {
        return Utils.getMimeType(getUri());
    }

    /**
     * Return file name from content provider or from the URI
     *
     * @return file name String or null if file name could not be retrieved
     */
    @Nullable
    public final String getName() {
        // When no name can be resolved, falls back to the last path segment, which is null for a
        // Uri without a path.
        String filename = Utils.getFileNameFromUri(BaseApp.getContext(), getUri());
        if (filename != null)
            return filename;
        return getUri().getLastPathSegment();
    }

    @NonNull
    public final Uri getUri() {
        return uri;
    }

    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getUri(), flags);
    }

}
