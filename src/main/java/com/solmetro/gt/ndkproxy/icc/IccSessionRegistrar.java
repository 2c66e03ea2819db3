/*
 * Keeps a shared table of sessions keyed by string, reached through a lazily created instance;
 * adding a key already present fails.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;

public final class IccSessionRegistrar {
    private static IccSessionRegistrar instance = null;

    private HashMap<String, IccSession> sessions;

    public class DuplicateSessionException extends Exception { }

    public IccSessionRegistrar() {
        super();
        GTLog.logWithTag(16, "IccSessionRegistrar::", "IccSessionRegistrar()\n");
        sessions = new HashMap<String, IccSession>(4);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the map methods below are
     * not synchronized.
     */
    public synchronized static IccSessionRegistrar getInstance() {
        if (instance == null) {
            instance = new IccSessionRegistrar();
        }
        return instance;
    }

    /**
     * Throws instead of replacing, so the first session under a key stays until removeSession is
     * called.
     */
    public void addSession(String sessionKey, IccSession session) throws DuplicateSessionException {
        if (sessions.containsKey(sessionKey)) {
            throw new DuplicateSessionException();
        }

        sessions.put(sessionKey, session);
    }

    public IccSession removeSession(String sessionKey) {
        return sessions.remove(sessionKey);
    }

    public IccSession getSession(String sessionKey) {
        return sessions.get(sessionKey);
    }
}
