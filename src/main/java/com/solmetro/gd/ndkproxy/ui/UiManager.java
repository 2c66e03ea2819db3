/*
 * Holds only a lazily created singleton, guarded by a synchronized getter, with no other state or
 * behavior.
 */
package com.solmetro.gd.ndkproxy.ui;

public class UiManager {

    private static UiManager instance = null;

    public synchronized static UiManager getInstance() {
        if (instance == null) {
            instance = new UiManager();
        }

        return instance;
    }
}
