/*
 * Lets code ask the hosting call screen to hide or show its action bar.
 */
package com.torrotra.android.rtc;

public interface IRtcActivity {
    void hideActionBar();

    void showActionBar();
}
