/*
 * Tracks battery level, state and hourly drain from battery and power plug broadcasts, and pushes
 * them only when they differ enough from the last submission. The receiver updates the current
 * values, decides whether a submission is due and calls sendData. Only after that does it copy the
 * current values into the last-submitted ones. That order matters because sendData compares
 * against the previous submission. start resets all values and registers the receiver; stop
 * unregisters it.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;


import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;

/**
 * Collect data on battery state and level
 */
public class BatterySensor extends BaseSensor {

    public static BatterySensor instance;

    /**
     * Intent receiver for battery state and level change
     */
    public class BatteryReceiver extends BaseReceiver {

        public final String tag = BatteryReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            zrc.zxx(new Throwable(), tag," " + intent.getAction());

            final long now = System.currentTimeMillis();

            // Set for the first reading after start (lastLevel -1), for a state change, or for a
            // level move above 0.005, which is half a percentage point, since the last submission.
            boolean triggerSubmission = false;

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Level is a fraction of the scale: level 57 on scale 100 gives 0.57. If both
                // extras are missing, -1 / -1 gives 1.0, which the check below reports as full.
                float level = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                String state = "unknown";

                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 6);

                if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
                    state = "discharging";
                else if (status == BatteryManager.BATTERY_STATUS_CHARGING)
                    state = "charging";
                else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                    state = "not charging";

                // Any level this close to 1.0 overrides the status, so 1.0 always reads as full.
                if (level > 0.9999)
                    state = "full";

                zrc.zxx(new Throwable(), tag, "");

                timestamp = now;

                batteryLevel = level;
                batteryState = state;
                // Drain starts at zero, so a reading with no usable earlier submission reports
                // none.
                batteryDrain = 0;

                // Example: a drop from 0.80 to 0.78 over 1,800,000 ms gives -(-0.02 × 3600000 /
                // 1800000) = 0.04 per hour. Positive values mean draining and negative values mean
                // charging. The time check also keeps the divisor above zero.
                if (lastSentTime != -1 && now > lastSentTime) { // Battery drain per hour
                    batteryDrain = -(float) ((batteryLevel - lastLevel) * 3600000.0 / (now - lastSentTime));
                }

                // Trigger submission if state or level changed
                if (lastLevel == -1 || (lastState != null && !state.equals(lastState))
                        || (lastLevel > 0 && Math.abs(level - lastLevel) > 0.005))
                    triggerSubmission = true;
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // Passing a null receiver returns the latest sticky battery broadcast without
                // registering anything, which supplies the level for this plug event.
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                float level = (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                String state = "unplugged";

                // The plug event itself gives the state: connected counts as plugged,
                // disconnected counts as unplugged.
                if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                    state = "plugged";
                }

                zrc.zxx(new Throwable(), tag, "");

                timestamp = now;

                batteryLevel = level;
                batteryState = state;

                // Unlike the battery-changed case, there is no first-reading trigger here, and
                // batteryDrain keeps its previous value.
                if ((lastState != null && !state.equals(lastState))
                        || (lastLevel > 0 && Math.abs(level - lastLevel) > 0.005))
                    triggerSubmission = true;
            }

            if (triggerSubmission) {
                // sendData runs before the last-submitted values are updated, because its own
                // check compares against them.
                sendData();

                // Remember sensor data on last submission
                lastLevel = batteryLevel;
                lastState = batteryState;

                lastSentTime = timestamp;
            }
        }
    }

    public float batteryLevel;
    public float batteryDrain;

    /**
     * Level at the last submission; it is -1 after start until the first submission.
     */
    public float lastLevel;

    public String batteryState;
    /**
     * State at the last submission; it starts as unknown.
     */
    public String lastState;

    public BatteryReceiver batteryReceiver;

    public BatterySensor() {
        this.sensorId = SensorType.BATTERY_SENSOR.getCode();
        this.batteryReceiver = new BatteryReceiver();
    }

    @Override
    public void start(final Context ctx) throws Exception {
        super.start(ctx);

        android.util.Log.v("DCBS", "");

        batteryLevel = 0;
        batteryDrain = 0;

        batteryState = "unknown";

        // -1 marks that nothing has been submitted yet. Both the receiver's trigger and sendData's
        // level check rely on it, since any real level then differs by at least 1.
        lastLevel = -1;
        lastState = "unknown";

        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Battery-changed is a sticky broadcast, so registering delivers the current reading at
        // once and the first submission follows without waiting for a change.
        ctx.registerReceiver(batteryReceiver, batteryFilter);

    }

    @Override
    public void sendData() {
        android.util.Log.v("DCBS", "");

        // Pushes on a level move over 0.005, or on a state change not already sent at this
        // timestamp. For example, 0.57 against a last level of 0.56 counts, but 0.57 against 0.568
        // does not.
        if (Math.abs(batteryLevel - lastLevel) > 0.005
                || ((batteryState == null || !batteryState.equals(lastState)) && timestamp != lastSentTime)) {
            helper.pushFloat(timestamp, "batteryLevel", batteryLevel);
            helper.pushString(timestamp, "batteryState", batteryState);
            helper.pushFloat(timestamp, "batteryDrain", batteryDrain);
        }
    }

    @Override
    public void stop(Context context) {
        android.util.Log.v("DCBS", "");
        if (this.started) {
            // The receiver is unregistered only when started, since unregistering an unknown
            // receiver throws.
            context.unregisterReceiver(batteryReceiver);
        }
        super.stop(context);
    }
}
