/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc2;

import android.content.ComponentName;
import android.content.Intent;

/** Takes the ICC intents that reach the container, and their answers. */
public interface IccIntentReceiver {
    void onIntentResponse(Intent intent, ComponentName component);
    void processRequestQueue();
    boolean onReceivedIntent(Intent intent, com.solmetro.gd.icc.IccFlags containerState, ComponentName component);
    void onServiceReady(com.solmetro.gt.ndkproxy.icc.IccManager iccMan);
    void queueIntent(Intent intent, ComponentName component);
}
