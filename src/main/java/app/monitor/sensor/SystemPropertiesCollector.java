/*
 * Captures Android system properties by running getprop and passes them on only when the output
 * changes. collect fills properties with one name/value map per property. It empties the map again
 * if the raw output matches the previous run. sendData pushes whatever remains and then clears it,
 * so each change is pushed once.
 */
package app.monitor.sensor;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SystemPropertiesCollector extends PeriodicCollector
{
    public static SystemPropertiesCollector instance;

    public String lastOutput;
    public String currentOutput;
    /**
     * Keyed by property name, so a repeated name keeps only its last value; each value holds
     * systemPropertyName and systemPropertyValue.
     */
    public HashMap<String, HashMap<String, String>> properties;

    public SystemPropertiesCollector()
    {
        sensorId = SensorType.SYSTEM_PROPERTIES_SENSOR.getCode();

        lastOutput = "";
        currentOutput = "";
        new HashMap<>();
        properties = new HashMap<>();
    }

    @Override
    public SensorTask createTask()
    {
        return new PropertiesTask(this);
    }

    @Override
    public void sendData()
    {
        android.util.Log.v("DCSP", "");
        if (properties.isEmpty())
            return ;
        // Clearing the map after the push keeps the same batch from being sent twice.
        if (started) {
            helper.pushArray(timestamp, "systemProperties", properties.values().toArray());
            properties = new HashMap<>();
            lastSentTime = timestamp;
        }
    }

    @Override
    public void collect()
    {
        super.collect();
        zrc.zxx(new Throwable(), "DCSP", "");
        BufferedReader reader = null;
        Process process = null;
        StringBuilder result = new StringBuilder();
        properties = new HashMap<>();
        currentOutput = "";
        try
        {
            // Error output is merged into the stream read below, so any error lines getprop prints
            // are parsed along with the properties.
            process = new ProcessBuilder("/system/bin/getprop").redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null)
            {
                // Blank lines and lines starting with '#' are skipped entirely, both from
                // properties and from the text compared across runs.
                if (!line.equals("") && line.charAt(0) != '#')
                {
                    result.append(line);
                    // A line like "[ro.build.type]: [user]" loses its brackets and splits into
                    // "ro.build.type" and "user". The line is split at its first ':' only, so a
                    // value containing ':' is kept whole. An empty value yields a single part, so
                    // the line is dropped.
                    String[] pairs = line.replaceAll("\\[|\\]", "").split(":", 2);
                    if(pairs.length > 1) {
                        HashMap<String, String> entryMap = new HashMap<>();
                        entryMap.put( "systemPropertyName", pairs[0].trim());
                        entryMap.put("systemPropertyValue", pairs[1].trim());
                        properties.put(pairs[0].trim(), entryMap);
                    }
                }
            }
        }
        catch (IOException e)
        {
            zrc.zxx("DCSP", "", e);
        }
        finally
        {
            // The reader is closed and the process destroyed even when reading fails; properties
            // then keep whatever was read before the error.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    zrc.zxx("DCSP", "", e);
                }
            }
            if (process != null)
            {
                process.destroy();
            }
        }
        currentOutput += result.toString();
        // Empty or unchanged output clears properties, so sendData finds nothing to push. For
        // example, two identical getprop runs in a row lead to only one push.
        if (currentOutput.length() > 0 && !currentOutput.equals(lastOutput)) {
            lastOutput = currentOutput;
        } else {
            properties = new HashMap<>();
        }
    }

    public static class PropertiesTask extends SensorTask
    {
        public PropertiesTask(Sensor sensor)
        {
            super(sensor);
        }
    }
}
