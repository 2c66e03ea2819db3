/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.http;

public class HttpRequest {
    public java.lang.String getBody() {
        return null;
    }
    public int getResponseCode() {
        return 0;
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
