/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.http;

public class HttpRequest {
    public java.lang.Object getBody() {
        return null;
    }
    public java.lang.Object getResponseCode() {
        return null;
    }
    public java.lang.Object getResponseHeaders() {
        return null;
    }
    public java.lang.Object getUrl(int p0) {
        return null;
    }
    public void send(int p0, java.util.HashMap<java.lang.String,java.lang.String> p1, byte[] p2) {
    }
    public void send(int p0, java.util.HashMap<java.lang.String,java.lang.String> p1, java.lang.Object p2) {
    }
    public void setTimeout(int p0) {
    }
}
