package com.torrotra.android.network.http;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.ProgressListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Represents a request to be made to the server
 */
public class Request {

    /**
     * The tag value used by default for all requests that do not specify their own tag value
     */
    public final static String DEFAULT_REQUEST_TAG = "DEFAULT_REQUEST_TAG";

    /**
     * url, method, queryParameters and body are fixed at construction; only headers and tag can be
     * replaced afterwards.
     */
    public final @NonNull
    Uri url;
    public final @NonNull
    String method;
    public @Nullable
    Map<String, List<String>> headers;
    public @Nullable
    final Map<String, String> queryParameters;
    public @Nullable
    final Body body;
    public @NonNull
    String tag;

    /**
     * Creates a Request with the {@link #DEFAULT_REQUEST_TAG} as the tag value
     *
     * @param method          the method for the request
     * @param headers         the headers for the request
     * @param url             the url for the request
     * @param queryParameters the query parameters for the request
     * @param body            the body for the request
     */
    public Request(final @NonNull String method,
                   final @Nullable Map<String, List<String>> headers,
                   final @NonNull Uri url,
                   final @Nullable Map<String, String> queryParameters,
                   final @Nullable Body body) {
        // Every request built this way shares one tag until setTag changes it.
        this(method, headers, url, queryParameters, body, DEFAULT_REQUEST_TAG);
    }

    /**
     * Creates a Request with a custom tag value. This can be used when a common tag is needed among multiple Requests.
     *
     * @param method          the method for the request
     * @param headers         the headers for the request
     * @param url             the url for the request
     * @param queryParameters the query parameters for the request
     * @param body            the body for the request
     * @param tag             the tag to be associated with the Request
     */
    public Request(final @NonNull String method,
                   final @Nullable Map<String, List<String>> headers,
                   final @NonNull Uri url,
                   final @Nullable Map<String, String> queryParameters,
                   final @Nullable Body body,
                   final @NonNull String tag) {
        this.method = method;
        this.headers = headers;
        this.url = url;
        this.queryParameters = queryParameters;
        this.body = body;
        this.tag = tag;
    }

    public @Nullable
    Body getBody() {
        return this.body;
    }

    public @Nullable
    Map<String, List<String>> getHeaders() {
        return headers;
    }

    public @NonNull
    String getMethod() {
        return method;
    }

    public @Nullable
    Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    /**
     * @return the tag for the Request
     */
    public @NonNull
    String getTag() {
        return this.tag;
    }

    public @NonNull
    Uri getUrl() {
        return url;
    }

    /**
     * Replaces the whole header map rather than merging, and accepts null.
     */
    public void setHeaders(@Nullable Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * Reassigns the tag for the Request that was previously set
     *
     * @param tag the new tag for the Request
     */
    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

    /**
     * Each subclass supplies its payload as bytes through getContent.
     */
    public static abstract class Body {

        public abstract @NonNull
        byte[] getContent();
    }

    public static class RawBody extends Body {
        public final @NonNull
        String body;
        public @Nullable
        MediaType contentType;

        public RawBody(@NonNull String body, @NonNull String contentType) {
            super();
            this.body = body;
            // OkHttp's MediaType.parse returns null for a string it cannot parse, so contentType
            // may be null even though the argument is not.
            this.contentType = MediaType.parse(contentType);
        }

        public @NonNull
        String getBody() {
            return body;
        }

        public @Nullable
        MediaType getContentType() {
            return contentType;
        }

        @NonNull
        @Override
        public byte[] getContent() {
            // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
            return body.getBytes();
        }
    }

    public static class PlainTextBody extends Body {
        public final @NonNull
        String body;

        public PlainTextBody(@NonNull String body) {
            super();
            this.body = body;
        }

        public @NonNull
        String getBody() {
            return body;
        }

        @Override
        @NonNull
        public byte[] getContent() {
            // Same platform-default encoding as RawBody; no content type is attached here.
            return body.getBytes();
        }
    }

    /**
     * One file part of a multipart form; filename and data may be null.
     */
    public static class FormFileData {
        public final @Nullable
        String filename;
        public final @NonNull
        String contentType;
        public final @Nullable
        byte[] data;

        public FormFileData(@Nullable String filename, @NonNull String contentType, @Nullable byte[] data) {
            super();
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public @NonNull
        String getContentType() {
            return contentType;
        }

        public @Nullable
        byte[] getData() {
            return data;
        }

        public @Nullable
        String getFilename() {
            return filename;
        }
    }

    public static class FormEncodedBody extends Body {
        public final @NonNull
        Map<Object, Object> parameters;

        @SuppressWarnings("unchecked")
        public FormEncodedBody(@NonNull Map<?, ?> parameters) {
            super();
            this.parameters = (Map<Object, Object>) parameters;
        }

        public @NonNull
        Map<Object, Object> getParameters() {
            return parameters;
        }

        @Override
        @NonNull
        public byte[] getContent() {
            // Always empty; the form values are carried only in parameters, not in these bytes.
            return new byte[0];
        }
    }

    public static class MultipartBody extends Body {
        public final @NonNull
        Map<String, Object> formData;

        public @Nullable
        ProgressListener progressListener;

        public MultipartBody() {
            super();
            // Starts empty. A later setter call with the same name replaces the earlier value, and
            // the setters only store String or FormFileData.
            formData = new HashMap<>();
        }

        public @NonNull
        Map<String, Object> getFormData() {
            return formData;
        }

        public @Nullable
        ProgressListener getProgressListener() {
            return progressListener;
        }

        public void setFormData(@NonNull String name, @NonNull String value) {
            formData.put(name, value);
        }

        public void setFormFileData(@NonNull String name, @NonNull FormFileData value) {
            formData.put(name, value);
        }

        public void setProgressListener(@NonNull ProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        @NonNull
        public byte[] getContent() {
            // Always empty; parts live in formData and progress goes to progressListener, not
            // through these bytes.
            return new byte[0];
        }
    }

    public static class JsonBody extends Body {
        /**
         * Not final, so json can be reassigned after construction, and getContent encodes whatever
         * it holds at call time.
         */
        public @NonNull
        String json;

        public JsonBody(@NonNull String json) {
            super();
            this.json = json;
        }

        @Override
        @NonNull
        public byte[] getContent() {
            // Encoded with the platform default charset, UTF-8 on Android.
            return json.getBytes();
        }

        public @NonNull
        String getJson() {
            return json;
        }
    }
}
