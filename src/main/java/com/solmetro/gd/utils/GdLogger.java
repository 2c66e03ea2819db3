/*
 * Single shared java.util.logging Logger that passes each record's message to GDLog, with a
 * numeric level code chosen from the record's standard level.
 */
package com.solmetro.gd.utils;

import com.solmetro.gd.ndkproxy.GDLog;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class GdLogger extends Logger {

    private static GdLogger instance;
    private static final Object lock = new Object();

    /**
     * Named gd.logger with no resource bundle; it is private, so instances come only from
     * getInstance.
     */
    private GdLogger()
    {
        super("gd.logger", null);
    }

    public static GdLogger getInstance() {
        // The lock ensures that concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new GdLogger();
            }
        }
        return instance;
    }

    /**
     * Overriding log(LogRecord) means registered handlers are not invoked. Levels are matched by
     * identity, so a custom Level that is not one of the nine standard constants produces no
     * output.
     */
    @Override
    public void log(LogRecord record) {
        Level level = record.getLevel();
        // Handle all common log levels
        if (level == Level.OFF) {
            GDLog.logIfEnabled(19, record.getMessage());
        } else if (level == Level.WARNING) {
            GDLog.logIfEnabled(13, record.getMessage());
        } else if (level == Level.INFO) {
            GDLog.logIfEnabled(14, record.getMessage());
        } else if (level == Level.ALL) {
            GDLog.logIfEnabled(11, record.getMessage());
        } else if (level == Level.SEVERE) {
            GDLog.logIfEnabled(18, record.getMessage());
        } else if (level == Level.CONFIG) {
            GDLog.logIfEnabled(16, record.getMessage());
        } else if (level == Level.FINE) {
            GDLog.logIfEnabled(15, record.getMessage());
        } else if (level == Level.FINER) {
            GDLog.logIfEnabled(12, record.getMessage());
        } else if (level == Level.FINEST) {
            GDLog.logIfEnabled(10, record.getMessage());
        }
    }

}
