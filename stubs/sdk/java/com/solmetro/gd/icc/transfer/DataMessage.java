/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc.transfer;

/** One message between peer devices: its kind, its header lines and its fields. */
public class DataMessage {
    private final java.util.LinkedHashMap<String, String> headers = new java.util.LinkedHashMap<>();
    private MessageFields payload;
    private MessageType type = MessageType.ERequest;

    public java.util.Collection<String> getHeaderValues() {
        return headers.values();
    }
    public java.lang.String getHeader(java.lang.String name) {
        return headers.get(name);
    }
    public void putHeader(java.lang.String name, java.lang.String value) {
        headers.put(name, value);
    }
    public MessageFields getPayload() {
        return payload;
    }
    public void setPayload(MessageFields payload) {
        this.payload = payload;
    }
    public MessageType getType() {
        return type;
    }
}
