/*
 * Reads the whole content behind a Uri into a byte array once, at construction, and serves every
 * MediaDataSource read from that array. close() has nothing to release because the stream is
 * closed once it has been read.
 */
package com.torrotra.android.utils.image;

import android.content.Context;
import android.media.MediaDataSource;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torrotra.android.utils.IOUtils;

import java.io.FileNotFoundException;

@RequiresApi(23)
public class UriMediaDataSource extends MediaDataSource {

    /**
     * Nullable by annotation; getSize and readAt treat null as no data.
     */
    @Nullable
    public final byte[] data;

    public UriMediaDataSource(@NonNull Context context, @NonNull Uri uri) throws FileNotFoundException {
        data = IOUtils.readFullyAndClose(context.getContentResolver().openInputStream(uri));
    }

    @Override
    public void close() {

    }

    @Override
    public long getSize() {
        // -1 is the MediaDataSource value for an unknown size.
        return data != null ? data.length : -1;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // -1 tells the caller the end of the data has been reached.
        if (data == null || buffer == null || position >= data.length) {
            return -1;
        }

        // Clamps the read to what is left: with 100 bytes, position 90 and size 20, size becomes
        // 10. Because position is below data.length here, the int cast does not lose value.
        if (position + size > data.length) {
            size -= (position + size) - data.length;
        }
        System.arraycopy(data, (int) position, buffer, offset, size);

        return size;
    }
}
