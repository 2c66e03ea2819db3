package com.torrotra.android.messaging.good.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import com.torrotra.android.network.ProgressListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A body that wraps another body but listens to write events and reports those events to a
 * {@link com.torrotra.android.network.ProgressListener}.
 */
public class GoodProgressEntityWrapper extends HttpEntityWrapper {

  @Nullable
  public final ProgressListener progressListener;

  public GoodProgressEntityWrapper(
      @NonNull final HttpEntity delegate, @Nullable final ProgressListener progressListener) {
    super(delegate);
    this.progressListener = progressListener;
  }

  @Override
  public void writeTo(@NonNull final OutputStream out) throws IOException {
    // An already-wrapped stream is reused, so bytes are counted once. In that case this wrapper's
    // listener is not attached.
    if (!(out instanceof ProgressFilterOutputStream)) {
      wrappedEntity.writeTo(new ProgressFilterOutputStream(out, this.progressListener));
    } else {
      wrappedEntity.writeTo(out);
    }
  }

  /**
   * This class allows us to be notified when the stream is written to
   */
  public static class ProgressFilterOutputStream extends FilterOutputStream {

    /**
     * Nullable listener
     */
    @Nullable
    public final ProgressListener progressListener;

    /**
     * The number of bytes written to output stream
     */
    public long bytesWritten;

    public ProgressFilterOutputStream(
        @NonNull final OutputStream out, @Nullable final ProgressListener progressListener) {
      super(out);
      this.progressListener = progressListener;
    }

    @Override
    public void write(@NonNull final byte[] bytes, final int offset, final int length) throws IOException {
      // Overriding the array write passes whole chunks through instead of FilterOutputStream's
      // byte-by-byte default.
      this.out.write(bytes, offset, length);
      // The listener gets a running total, e.g. writes of 4096 and then 1000 bytes report 4096,
      // then 5096.
      this.bytesWritten += length;
      if (this.progressListener != null) {
        this.progressListener.transferred(this.bytesWritten);
      }
    }

    @Override
    public void write(final int oneByte) throws IOException {
      this.out.write(oneByte);
      this.bytesWritten++;
      if (this.progressListener != null) {
        this.progressListener.transferred(this.bytesWritten);
      }
    }
  }
}
