/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

import com.solmetro.gd.analytics3.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Helpers of the analytics requests: correlation ids, the headers an authorization signs, response logging. */
public class AnalyticsUtils {
    public static java.lang.String generateCorrelationId() {
        return UUID.randomUUID().toString();
    }
    public static java.lang.String getResponseMessage(int responseCode) {
        return ReasonCodes.describe(responseCode);
    }
    /** The request headers an authorization token signs (those a request does not carry are left out there). */
    public static ArrayList<java.lang.String> getSignedHeaders(int opType) {
        return new ArrayList<>(Arrays.asList("Accept", "Content-Type", "X-BBRY-Correlation-ID",
                "X-BBRY-Instance-ID", "X-BBRY-Timestamp"));
    }
    public static void processHeaders(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                AnalyticsLogger.logVerbose(AnalyticsUtils.class, header.getKey() + ": " + header.getValue());
            }
        }
    }
}
