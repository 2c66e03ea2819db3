/*
 * Implements HttpURLConnection on top of the app's own HTTP Client, so code written against the
 * standard connection API sends its requests through that client. Headers set with
 * setRequestProperty or addRequestProperty and bytes written to getOutputStream are buffered in
 * memory. The first call that needs the response (connect, a response or header getter, or
 * getInputStream or getErrorStream) builds one Request, performs it synchronously and caches it.
 * Every later call reads that cached Response, so headers or body added after the first fetch are
 * never sent.
 */
package com.torrotra.android.analytics;

import android.net.Uri;
import android.util.Pair;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("deprecation")
public class SymphonyHttpUrlConnection extends HttpURLConnection {
    /**
     * Holds everything written through getOutputStream until buildRequest decodes it as UTF-8.
     */
    public ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
    /**
     * Each header name maps to its values in insertion order, and lookups use the exact field name
     * given.
     */
    public Map<String, List<String>> requestProperties = new HashMap<>();
    public Response response;
    public boolean responseFetched;
    public Client client;

    public SymphonyHttpUrlConnection(URL url, Client client) {
        super(url);
        this.client = client;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        List<String> values = requestProperties.get(field);
        if (values == null) {
            values = new ArrayList<>();
            requestProperties.put(field, values);
        }
        values.add(newValue);
    }

    /**
     * With doOutput set, a GET is sent as POST and HEAD throws, while any other method keeps its
     * name. The body is attached even if nothing was written. A missing Content-Type defaults to
     * application/json and is added to requestProperties before getRequestProperties is read
     * below, so the default header goes out too.
     */
    public final Request buildRequest() throws ProtocolException {
        String method = getRequestMethod();
        Request.RawBody body = null;
        if (getDoOutput()) {
            // Writing a body turns a GET into a POST; HEAD cannot carry one.
            if (method.equals("GET")) {
                method = "POST";
            } else if (method.equals("GET") || method.equals("HEAD")) {
                throw new ProtocolException(method + " does not support writing");
            }
            String contentType = getRequestProperty("Content-Type");
            if (contentType == null) {
                contentType = "application/json";
                addRequestProperty("Content-Type", contentType);
            }
            String bodyString = new String(requestBody.toByteArray(), Charsets.UTF_8);
            body = new Request.RawBody(bodyString, contentType);
        }

        return new Request(method, getRequestProperties(), Uri.parse(getURL().toString()), null, body);
    }

    /**
     * Synchronized with connect so concurrent callers share one network call; the flag lets only
     * the first call build and perform the request.
     */
    public final synchronized Response fetchResponse() throws IOException {
        if (!responseFetched) {
            Request request = buildRequest();
            response = client.performSyncRequest(request);
            responseFetched = true;
        }
        return response;
    }

    /**
     * Flattens headers into one pair per value, in the map's iteration order. For example,
     * {A:[x,y], B:[z]} gives (A,x), (A,y), (B,z), which is the index space used by
     * getHeaderField(int) and getHeaderFieldKey(int).
     */
    public final ArrayList<Pair<String, String>> getHeaderPairs() {
        ArrayList<Pair<String, String>> headers = new ArrayList<>();
        Map<String, List<String>> map = getHeaderFields();

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            for (String value : entry.getValue()) {
                headers.add(new Pair<>(entry.getKey(), value));
            }
        }
        return headers;
    }

    /**
     * Nothing to release, because the response body is already held in memory.
     */
    @Override
    public void disconnect() {
    }

    @Override
    public synchronized void connect() throws IOException {
        if (responseFetched) {
            return;
        }

        response = fetchResponse();
        connected = true;
        responseFetched = true;
    }

    @Override
    public InputStream getErrorStream() {
        try {
            response = fetchResponse();
            // Returns a body only for an unsuccessful response that has one. A successful
            // response, a missing body or a failed fetch (which is logged) gives null.
            if (!response.isSuccessful() && response.getBody() != null) {
                return new ByteArrayInputStream(response.getBody());
            }
            return null;
        } catch (IOException ex) {
            Timber.e(ex);
        }
        return null;
    }

    @Override
    public String getHeaderField(String field) {
        List<String> values = getHeaderFields().get(field);
        // With repeated headers the last value wins: values [a, b] return b.
        return values != null ? values.get(values.size() - 1) : null;
    }

    @Override
    public String getHeaderField(int index) {
        ArrayList<Pair<String, String>> headers = getHeaderPairs();

        return index >= 0 && index < headers.size() ? getHeaderPairs().get(index).second : null;
    }

    @Override
    public String getHeaderFieldKey(int index) {
        ArrayList<Pair<String, String>> headers = getHeaderPairs();

        return index >= 0 && index < headers.size() ? getHeaderPairs().get(index).first : null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // A failed fetch is logged and reported as an empty header map instead of being thrown.
        try {
            return fetchResponse().getHeaders();
        } catch (IOException ex) {
            Timber.e(ex);
            return Collections.emptyMap();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (!doInput) {
            throw new ProtocolException("This protocol does not support input");
        }

        response = fetchResponse();

        return new ByteArrayInputStream(response.getBody());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return requestBody;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Returns an immutable copy of the map, so callers cannot add or remove headers through
        // it.
        return ImmutableMap.copyOf(requestProperties);
    }

    @Override
    public String getRequestProperty(String field) {
        List<String> values = requestProperties.get(field);
        if (values != null) {
            return Joiner.on(", ").join(values);
        }
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        return fetchResponse().getStatusCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return fetchResponse().getMessage();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        // Replaces any existing values. A comma-space separated value is split, so "a, b" is
        // stored as two values and getRequestProperty joins it back to "a, b".
        String[] values = newValue.split(", ");
        requestProperties.put(field, new ArrayList<>(Arrays.asList(values)));
    }
}
