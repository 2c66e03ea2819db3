/*
 * Routes every Timber log call to a GDLogger, adding a fixed prefix to the message and mapping
 * Android log priorities onto the logger's levels. The default constructor builds its own logger,
 * and the second constructor takes one in so tests can pass a substitute. A throwable is passed
 * through to the logger whenever one is present.
 */
package com.torrotra.android.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.solmetro.gd.apache.commons.logging.impl.GDLogger;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * A Timber.Tree that wraps {@link GDLogger}.
 */
public class GoodTimberTree extends Timber.Tree {

    @NonNull public final GDLogger gdLogger;

    public GoodTimberTree() {
        this(new GDLogger());
    }

    @VisibleForTesting
    public GoodTimberTree(@NonNull GDLogger gdLogger) {
        super();
        this.gdLogger = gdLogger;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        // A null or empty tag leaves just the message; otherwise tag and message are joined by a
        // space, so tag Net with message timeout gives the prefix followed by Net timeout.
        String logMessage = "[Acme Log] "
                                        + (StringUtils.isEmpty(tag) ? message : tag + " " + message);

        if (t == null) {
            switch (priority) {
                case android.util.Log.DEBUG:
                    gdLogger.debug(logMessage);
                    break;
                case android.util.Log.INFO:
                    gdLogger.info(logMessage);
                    break;
                case android.util.Log.WARN:
                    gdLogger.warn(logMessage);
                    break;
                case android.util.Log.ERROR:
                    gdLogger.error(logMessage);
                    break;
                case android.util.Log.ASSERT:
                    gdLogger.fatal(logMessage);
                    break;
                // VERBOSE and any priority not listed above fall back to trace.
                default:
                    gdLogger.trace(logMessage);
                    break;
            }
        } else {
            // Same level mapping as the switch above, but the throwable is handed to the logger
            // along with the message.
            switch (priority) {
                case android.util.Log.DEBUG:
                    gdLogger.debug(logMessage, t);
                    break;
                case android.util.Log.INFO:
                    gdLogger.info(logMessage, t);
                    break;
                case android.util.Log.WARN:
                    gdLogger.warn(logMessage, t);
                    break;
                case android.util.Log.ERROR:
                    gdLogger.error(logMessage, t);
                    break;
                case android.util.Log.ASSERT:
                    gdLogger.fatal(logMessage, t);
                    break;
                default:
                    gdLogger.trace(logMessage, t);
                    break;
            }
        }
    }
}
