/*
 * Contract each collector implements: start with a context, collect, send data, report progress
 * and type, then stop.
 */
package app.monitor.sensor;

import android.content.Context;

public interface Sensor {

    void start(Context context) throws Exception;

    void sendData();

    void collect();

    void setScaleFactor(float progress);
    void setOffset(float scale);
    float getProgress();
    void reset();

    int getSensorType();

    void stop(Context context);
}
