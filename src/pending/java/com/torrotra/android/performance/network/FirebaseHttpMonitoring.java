package com.torrotra.android.performance.network;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import c.f.d.r.b.c_2;
import c.f.d.r.c.a_2;

import com.google.android.gms.internal.firebase_perf.zzbw;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;

import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * Records one HTTP exchange into a single metric. Each instance covers one request: call start()
 * first and stop() to finish it.
 */
@Deprecated
public class FirebaseHttpMonitoring implements HttpMonitoring {

    @NonNull
    public final a_2 httpMetric;

    /**
     * Uses the default performance instance. The String constructors behave the same as the URL
     * ones, except that the URL is already a string.
     */
    public FirebaseHttpMonitoring(@NonNull URL url, @NonNull String httpMethod) {
        this(c.f.d.r.a_2.a(), url, httpMethod);
    }

    @VisibleForTesting
    public FirebaseHttpMonitoring(@NonNull c.f.d.r.a_2 firebasePerformance, @NonNull URL url, @NonNull String httpMethod) {
        Objects.requireNonNull(firebasePerformance);
        this.httpMetric = new a_2(
            url.toString(),
            httpMethod,
            c_2.c(), new zzbw());
    }

    public FirebaseHttpMonitoring(@NonNull String url, @NonNull String httpMethod) {
        this(c.f.d.r.a_2.a(), url, httpMethod);
    }

    @VisibleForTesting
    public FirebaseHttpMonitoring(@NonNull c.f.d.r.a_2 firebasePerformance, @NonNull String url, @NonNull String httpMethod) {
        Objects.requireNonNull(firebasePerformance);
        this.httpMetric = new a_2(
            url,
            httpMethod,
            c_2.c(), new zzbw());
    }

    @Override
    public void setRequest(@NonNull Request request) {
        Request.Body requestBody = request.getBody();
        // A request without a body is reported with a payload size of zero.
        long requestPayloadSize = 0;
        if (requestBody != null) {
            requestPayloadSize = requestBody.getContent().length;
        }
        httpMetric.a.g(requestPayloadSize);
    }


    @Override
    public void setResponse(@NonNull Response response) {
        int statusCode = response.getStatusCode();
        httpMetric.a.b(statusCode);
        byte[] responseBody = response.getBody();
        // A response without a body is likewise reported with a size of zero.
        long responsePayloadSize = 0;
        if (responseBody != null) {
            responsePayloadSize = responseBody.length;
        }
        httpMetric.a.k(responsePayloadSize);
        // The exact "Content-Type" spelling is tried first. A missing or empty result falls back
        // to the all-lowercase spelling. Only the first header value is reported.
        List<String> responseContentFist = response.getHeaders().get("Content-Type");
        if (CollectionUtils.isNotEmpty(responseContentFist)) {
            String responseContentType = responseContentFist.get(0);
            httpMetric.a.f(responseContentType);
        } else {
            List<String> responseContentSecond = response.getHeaders().get("content-type");
            if (CollectionUtils.isNotEmpty(responseContentSecond)) {
                String responseContentType = responseContentSecond.get(0);
                httpMetric.a.f(responseContentType);
            }
        }
    }

    @Override
    public void start() {
        // Start the HTTP metric
        httpMetric.b.b();
        httpMetric.a.h(httpMetric.b.f);
    }

    @Override
    public void stop() {
        httpMetric.a();
    }
}
