/*
 * Process-wide map from string keys to IccConnection objects, created lazily with capacity 4 by
 * the synchronized getInstance. Several keys may share one connection.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.Iterator;

public final class IccConnectionRegistry extends HashMap {

    private static IccConnectionRegistry instance = null;

    public IccConnectionRegistry(int size) {
        super(size);
        GTLog.logWithTag(16, "IccConnectionRegistrar::", "IccConnectionRegistrar()\n");
    }

    public static synchronized IccConnectionRegistry getInstance() {
        if (instance == null) {
            instance = new IccConnectionRegistry(4);
        }
        return instance;
    }

    // Removes the connection and every other key that maps to the same connection
    @Override
    public Object remove(Object key) {
        // Matching uses identity (==). For example, with "a" and "b" both mapped to C, remove("a")
        // also drops "b" and returns C. A missing key returns null and nothing else is scanned.
        IccConnection value = (IccConnection) super.remove(key);
        if (null != value) {
            Iterator<String> iterator = keySet().iterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                if (get(k) == value) {
                    iterator.remove();
                }
            }
        }
        return value;
    }
}
