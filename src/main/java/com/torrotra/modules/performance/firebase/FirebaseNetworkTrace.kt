/*
 * Records one HTTP call as a Firebase HttpMetric. The metric is created for the URL and method
 * when the object is built and is tagged with a client version attribute. It is then filled from
 * the request body and from the response status and headers. Callers start and stop it around the
 * call, while setRequest and setResponse only set values on the metric.
 */
package com.torrotra.modules.performance.firebase

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.HttpMetric
import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.performance.network.NetworkTrace

private const val HTTP_CLIENT_VERSION_ATTRIBUTE = "http_client_version"
private const val HTTP_CLIENT_VERSION_VALUE = "2"

data class FirebaseNetworkTrace(
    val firebasePerformance: FirebasePerformance = FirebasePerformance.getInstance(),
    val url: String,
    val method: String
) : NetworkTrace {

    /**
     * Created once for each instance and not a constructor parameter, so data class equality
     * ignores it, and copy builds a fresh metric.
     */
    private val metric: HttpMetric = firebasePerformance.newHttpMetric(url, method).apply {
        putAttribute(HTTP_CLIENT_VERSION_ATTRIBUTE, HTTP_CLIENT_VERSION_VALUE)
    }

    override fun setRequest(request: HttpRequest) {

        // With no body, or a body of another kind, the request size stays unset. The size is the
        // string's character count.
        request.body?.apply {
            when (this) {
                is HttpRequestBody.PlainTextBody -> metric.setRequestPayloadSize(body.length.toLong())
                is HttpRequestBody.JsonBody -> metric.setRequestPayloadSize(json.length.toLong())
                else -> Unit
            }
        }
    }

    override fun setResponse(response: HttpResponse) {
        metric.setHttpResponseCode(response.statusCode)

        // Header names match without regard to case, and only the first match is used. A
        // non-numeric Content-Length makes toLong throw.
        response.headers.filter {
            "Content-Length".equals(it.name, ignoreCase = true)
        }.apply {
            if (isNotEmpty()) {
                metric.setResponsePayloadSize(first().value.toLong())
            }
        }

        response.headers.filter {
            "Content-Type".equals(it.name, ignoreCase = true)
        }.apply {
            if (isNotEmpty()) {
                metric.setResponseContentType(first().value)
            }
        }
    }

    override fun start() {
        metric.start()
    }

    override fun stop() {
        metric.stop()
    }
}
