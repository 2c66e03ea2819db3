/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

/**
 * The kind of an ICC message (the callers name it IccCommandType, IccMessageType, IccRequestType,
 * IccActionType, IccCommand, InterDeviceMessageType...). Its name is its form on the wire.
 */
public enum IccCommandType {
    ACT_REQ,
    ACT_RESP,
    CON_REQ,
    CON_RESP,
    CSR_REQ,
    CSR_RESP,
    ERROR,
    FRONT,
    INTER_DEVICE_ACT,
    INTER_DEVICE_CONTROL,
    INTER_DEVICE_CON_REQ,
    INTER_DEVICE_CON_RESP,
    INTER_DEVICE_DATA,
    INTER_DEVICE_POLICY,
    REAUTH_REQ,
    REAUTH_RESP,
    STREAM_PUSH;

    public String getName() {
        return name();
    }
    public String getValue() {
        return name();
    }
    public boolean isValid() {
        return true;
    }
    public IccCommandType normalize() {
        return this;
    }
    /** The kind a wire name stands for, or null for an unknown name. */
    public static IccCommandType parse(String name) {
        for (IccCommandType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
