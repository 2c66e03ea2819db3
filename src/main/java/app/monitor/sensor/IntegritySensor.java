/*
 * Runs two storage self-tests through an ssc instance and reports each one as PASS or FAIL. The
 * tester is created in the constructor. nlu() is called on it in start, dmjhw() and hul() on each
 * collect while started, and zxx() in stop if the sensor was started.
 */
package app.monitor.sensor;

import android.content.Context;


import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.window.ssc;
import com.solmetro.gd.logging.zrc;

/**
 * Collect data integrity violation tests results
 */
public class IntegritySensor extends BaseSensor {
    public ssc storageTester = null;

    /**
     * Results of the latest collect. Both stay false, and so report FAIL, until a collect runs
     * while started.
     */
    public boolean storageTestPassed = false;
    public boolean dbTestPassed = false;

    public static IntegritySensor instance;

    public IntegritySensor() throws Exception {
        sensorId = SensorType.DYNAMICS_INTEGRITY_SENSOR.getCode();
        storageTester = new ssc();

    }

    @Override
    public void start(Context ctx) throws Exception {
        super.start(ctx);
        android.util.Log.v("DCDI", "");
        storageTester.nlu();

    }

    @Override
    public void sendData() {
        android.util.Log.v("DCDI", "");

        if (this.started) {
            String secureFileStorageSelfTest = "FAIL";
            if (storageTestPassed)
                secureFileStorageSelfTest = "PASS";
            helper.pushString(timestamp, "secureFileStorageSelfTest", secureFileStorageSelfTest);

            String secureDBStorageSelfTest = "FAIL";
            if (dbTestPassed)
                secureDBStorageSelfTest = "PASS";

            helper.pushString(timestamp, "secureDBStorageSelfTest", secureDBStorageSelfTest);
        }
    }

    @Override
    public void collect() {
        // The timestamp is set even when stopped, and the results then keep their earlier values.
        timestamp = System.currentTimeMillis();

        if (this.started) {
            // dmjhw() supplies the file storage result and hul() supplies the database result.
            storageTestPassed = storageTester.dmjhw();
            dbTestPassed = storageTester.hul();
        }

        zrc.zxx(new Throwable(), "DCDI",  ""+storageTestPassed +":" +dbTestPassed);
    }

    /**
     * Scaling, offset and reset do nothing for this sensor, and its progress is always 0.
     */
    @Override
    public void setScaleFactor(float _progress) {

    }

    @Override
    public void setOffset(float scale) {

    }

    @Override
    public float getProgress() {
        return 0;
    }

    @Override
    public void reset() {

    }

    @Override
    public int getSensorType() {
        return sensorId;
    }

    @Override
    public void stop(Context context) {
        android.util.Log.v("DCDI", "");
        // zxx() is called only when start has run.
        if (this.started) {
            storageTester.zxx();
        }
        super.stop(context);
    }
}
