/*
 * Enumerates sensor kinds, each with a fixed int code running from 1 to 24 in declaration order. A
 * lookup table built once at class load lets fromCode map a code back to its constant.
 */
package com.garrobex.security.mtd.datacollection;

import java.util.HashMap;
import java.util.Map;

public enum SensorType
{
    ANALYTICS_IDENTITY(1),
    BATTERY_SENSOR(2),
    APPLICATIONS_SENSOR(3),
    MALICIOUS_APPLICATIONS_SENSOR(4),
    DOCUMENTS_SENSOR(5),
    FILES_SENSOR(6),
    SYSTEM_PROPERTIES_SENSOR(7),
    LOGS_SENSOR(8),
    PROC_DATA_SENSOR(9),
    LIBRARIES_SENSOR(10),
    THREADS_SENSOR(11),
    NETWORKING_SENSOR(12),
    TRUSTED_SIGNING_IDENTITIES_SENSOR(13),
    DEVICE_ATTESTATION_SENSOR(14),
    SE_LINUX_STATUS_SENSOR(15),
    USB_STORAGE_SENSOR(16),
    GOOGLE_PLAY_SERVICES_VALIDITY_SENSOR(17),
    DEVICE_ADMIN_VALIDITY_SENSOR(18),
    STRONG_BOX_AVAILABILITY_SENSOR(19),
    DYNAMICS_INTEGRITY_SENSOR(20),
    KEY_CHAIN_STORE_SENSOR(21),
    BIDE_STATUS_SENSOR(22),
    BOOT_UPTIME_SENSOR(23),
    RUNTIME_INTEGRITY_SENSOR(24);

    /**
     * Raw Map keyed by boxed Integer codes with SensorType values, which is why fromCode needs a
     * cast.
     */
    public static Map sensorsByCode = new HashMap();
    private final int code;

    static
    {
        for (SensorType s : SensorType.values())
        {
            sensorsByCode.put(s.code, s);
        }
    }

    private SensorType(int code)
    {
        this.code = code;
    }

    public static SensorType fromCode(int code)
    {
        // fromCode(3) returns APPLICATIONS_SENSOR, while 0 or 25 match no key and give null.
        return (SensorType)sensorsByCode.get(code);
    }

    public int getCode()
    {
        return this.code;
    }
}
