/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.http;

import com.solmetro.gd.analytics.zmfxa;
import com.solmetro.gd.dispatch.Handle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the analytics server (zmfxa's address; none configured gives MalformedURLException):
 * op types 2 and 3 are POSTs, the others GETs. The response code, body and headers are kept.
 */
public class HttpRequest implements Handle {
    private int timeout;
    private int responseCode;
    private String body;
    private Map<String, List<String>> responseHeaders;

    public java.lang.String getBody() {
        return body;
    }
    public int getResponseCode() {
        return responseCode;
    }
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }
    public URL getUrl(int opType) throws MalformedURLException {
        String host = zmfxa.host();
        if (host == null || host.trim().isEmpty()) {
            throw new MalformedURLException("No analytics server configured");
        }
        return new URL("https", host, zmfxa.port(), "/");
    }
    public void send(int opType, HashMap<java.lang.String, java.lang.String> headers, byte[] requestBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) getUrl(opType).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(opType == 2 || opType == 3 ? "POST" : "GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (requestBody != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(requestBody);
                }
            }
            responseCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) != -1; ) {
                        read.write(buf, 0, n);
                    }
                }
            }
            body = read.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
    public void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }
}
