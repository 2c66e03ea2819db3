/*
 * Request body over an in-memory byte array that reports upload progress: writeTo copies the
 * content to the sink in reads of up to 2048 bytes, flushing after each and passing the count read
 * to the listener. A null content gives zero length and writes nothing.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.ProgressListener;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadTrackingRequestBody extends RequestBody {
  @Nullable
  public final byte[] content;
  @NonNull
  public final String mediaType;
  @NonNull
  public final ProgressListener progressListener;

  public UploadTrackingRequestBody(@Nullable byte[] content, @NonNull String mediaType,
      @NonNull ProgressListener progressListener) {
    this.content = content;
    this.mediaType = mediaType;
    this.progressListener = progressListener;
  }

  @Override
  public long contentLength() {
    return content == null ? 0 : content.length;
  }

  @Nullable
  @Override
  public MediaType contentType() {
    // MediaType.parse returns null for a string it cannot parse, so the body may end up without a
    // content type.
    return MediaType.parse(mediaType);
  }

  @Override
  public void writeTo(@NonNull BufferedSink sink) throws IOException {
    if (content == null) {
      return ;
    }
    ByteArrayInputStream inputStream = new ByteArrayInputStream(content);

    try (Source source = Okio.source(inputStream)) {
      long read;

      final int readBufferSize = 2048;
      // Example: 5000 bytes arrive in reads of 2048, 2048 and 904, and the listener receives those
      // three counts; -1 ends the loop.
      while ((read = source.read(sink.getBuffer(), readBufferSize)
) != -1) {
        sink.flush();
        progressListener.transferred(read);
      }
    }
  }
}
