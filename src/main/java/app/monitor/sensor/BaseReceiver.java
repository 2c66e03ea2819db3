/*
 * Empty BroadcastReceiver base that adds no behaviour to its subclasses.
 */
package app.monitor.sensor;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}
