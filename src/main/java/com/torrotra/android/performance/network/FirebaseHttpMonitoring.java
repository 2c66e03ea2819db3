/*
 * Records one HTTP call as a Firebase Performance HttpMetric, created for a URL and HTTP method
 * either from the process-wide FirebasePerformance instance or from an injected one. setRequest
 * copies the request body size into the metric. setResponse copies the status code, the body size
 * and the first Content-Type value. start and stop bracket the timed interval. All of these work
 * on the single httpMetric field created in the constructor, so one instance measures exactly one
 * call.
 */
package com.torrotra.android.performance.network;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.HttpMetric;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;

import java.net.URL;
import java.util.List;
import java.util.Objects;

@Deprecated
public class FirebaseHttpMonitoring implements HttpMonitoring {

    @NonNull
    public final HttpMetric httpMetric;

    public FirebaseHttpMonitoring(@NonNull URL url, @NonNull String httpMethod) {
        // Delegates to the injectable constructor using the process-wide FirebasePerformance
        // singleton; the String-URL pair below works the same way.
        this(FirebasePerformance.getInstance(), url, httpMethod);
    }

    @VisibleForTesting
    public FirebaseHttpMonitoring(@NonNull FirebasePerformance firebasePerformance, @NonNull URL url, @NonNull String httpMethod) {
        // A missing FirebasePerformance fails here with NullPointerException, before any metric is
        // created.
        Objects.requireNonNull(firebasePerformance);
        // The metric is keyed by the full URL string, so different query strings give different
        // metric names.
        this.httpMetric = firebasePerformance.newHttpMetric(url.toString(), httpMethod);
    }

    public FirebaseHttpMonitoring(@NonNull String url, @NonNull String httpMethod) {
        this(FirebasePerformance.getInstance(), url, httpMethod);
    }

    @VisibleForTesting
    public FirebaseHttpMonitoring(@NonNull FirebasePerformance firebasePerformance, @NonNull String url, @NonNull String httpMethod) {
        Objects.requireNonNull(firebasePerformance);
        this.httpMetric = firebasePerformance.newHttpMetric(url, httpMethod);
    }

    @Override
    public void setRequest(@NonNull Request request) {
        Request.Body requestBody = request.getBody();
        // A request without a body is still recorded, with payload size 0, instead of leaving the
        // size unset.
        long requestPayloadSize = 0;
        if (requestBody != null) {
            requestPayloadSize = requestBody.getContent().length;
        }
        httpMetric.setRequestPayloadSize(requestPayloadSize);
    }


    @Override
    public void setResponse(@NonNull Response response) {
        int statusCode = response.getStatusCode();
        httpMetric.setHttpResponseCode(statusCode);
        byte[] responseBody = response.getBody();
        long responsePayloadSize = 0;
        if (responseBody != null) {
            responsePayloadSize = responseBody.length;
        }
        httpMetric.setResponsePayloadSize(responsePayloadSize);
        // Tries the exact key "Content-Type" first and falls back to "content-type" only when the
        // first lookup is null or empty. Only the first value is used, and when neither key has a
        // value the content type is left unset.
        List<String> responseContentFist = response.getHeaders().get("Content-Type");
        if (CollectionUtils.isNotEmpty(responseContentFist)) {
            String responseContentType = responseContentFist.get(0);
            httpMetric.setResponseContentType(responseContentType);
        } else {
            List<String> responseContentSecond = response.getHeaders().get("content-type");
            if (CollectionUtils.isNotEmpty(responseContentSecond)) {
                String responseContentType = responseContentSecond.get(0);
                httpMetric.setResponseContentType(responseContentType);
            }
        }
    }

    @Override
    public void start() {
        // Start the HTTP metric
        httpMetric.start();
    }

    @Override
    public void stop() {
        httpMetric.stop();
    }
}
