/*
 * Executes the module's HttpRequest values on the IO dispatcher through a new GDHttpClient for
 * each call. It turns them into Apache HttpClient requests and turns the Apache response back into
 * a DefaultHttpResponse. Before the request is sent, a proxy from BlackBerryPolicy.customProxies
 * may be set as the client's default route. Form and multipart bodies are built with OkHttp and
 * serialized into byte array entities. On success, shutting down the client's connection manager
 * is handed to the response as its close listener; if anything is thrown, it is shut down at once.
 */
package com.torrotra.modules.http.client.blackberry

import android.net.Uri
import org.apache.http.HttpEntity
import org.apache.http.HttpHost
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpPut
import org.apache.http.client.methods.HttpUriRequest
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.entity.StringEntity
import com.solmetro.gd.net.GDHttpClient
import com.torrotra.modules.http.client.DefaultHttpResponse
import com.torrotra.modules.http.client.HttpClientInterface
import com.torrotra.modules.http.client.HttpDeleteRequest
import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpPutRequest
import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.http.client.HttpResponseBody
import com.torrotra.modules.http.client.headerWithValue
import com.torrotra.modules.logging.Log
import com.torrotra.modules.performance.PerformanceFactory
import com.torrotra.modules.policy.Policy
import com.torrotra.modules.policy.blackberry.BlackBerryPolicy
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

internal class BlackBerryHttpClient(private val gdHttpClientFactory: () -> GDHttpClient = { GDHttpClient() }) : HttpClientInterface {

    override suspend fun execute(request: HttpRequest): HttpResponse {
        return withContext(Dispatchers.IO) {
            // A new client for each call keeps a proxy parameter set for one request from carrying
            // over to another.
            val client = gdHttpClientFactory()
            try {
                // addCustomProxy changes the client and returns it, so proxiedGdHttpClient and
                // client are the same object and the catch block shuts down the same connection
                // manager.
                val proxiedGdHttpClient = client.addCustomProxy(request)

                val url = request.url
                val gdHttpRequest = request.toGDHttpRequest()
                val method = gdHttpRequest.method
                if (Policy.networkDebugging) {
                    Log.tag("BlackBerryHttpClient").d(">> $method $url ${proxiedGdHttpClient.toProxyLog()}")
                }

                val networkTrace = PerformanceFactory.createNetworkTrace(url, method).apply {
                    start()
                    setRequest(request)
                }

                val response = proxiedGdHttpClient.execute(gdHttpRequest)
                // The shutdown is deferred because the body stream is still read from the open
                // connection; shutting down here would cut off the entity content before the
                // caller reads it.
                val httpResponse = response.toHttpResponse { proxiedGdHttpClient.connectionManager.shutdown() }

                if (Policy.networkDebugging) {
                    Log.tag("BlackBerryHttpClient").d("<< $method $url ${proxiedGdHttpClient.toProxyLog()} (${httpResponse.statusCode})")
                }

                networkTrace.apply {
                    setResponse(httpResponse)
                    stop()
                }

                httpResponse
            } catch (throwable: Throwable) {
                client.connectionManager.shutdown()
                throw throwable
            }
        }
    }

    companion object {

        private fun HttpRequest.toGDHttpRequest(): HttpUriRequest {
            // A DELETE body is optional: a null body leaves the entity null. The local HttpDelete
            // is used because it can carry an entity.
            val httpRequest = when (this) {
                is HttpGetRequest -> HttpGet(buildUrl())
                is HttpPostRequest -> HttpPost(buildUrl()).apply { entity = body.toHttpEntity() }
                is HttpPutRequest -> HttpPut(buildUrl()).apply { entity = body.toHttpEntity() }
                is HttpDeleteRequest -> HttpDelete(buildUrl()).apply { entity = body?.toHttpEntity() }
            }

            // Headers are added, not set, so repeated names are all sent.
            headers.forEach { header ->
                httpRequest.addHeader(header.name, header.value)
            }

            return httpRequest
        }

        private fun org.apache.http.HttpResponse.toHttpResponse(
            closedListener: () -> Unit,
        ): HttpResponse {
            // A response without an entity gets an empty stream, so the body's input stream is
            // never null.
            return DefaultHttpResponse(
                statusCode = statusLine.statusCode,
                headers = allHeaders.map { headerWithValue(it.name, it.value) },
                HttpResponseBody(inputStream = entity?.content ?: ByteArrayInputStream(ByteArray(0))),
                closedListener,
            )
        }

        private fun GDHttpClient.addCustomProxy(request: HttpRequest): GDHttpClient {
            // The proxy is looked up from request.url before query parameters are appended; a null
            // result sets nothing and keeps default routing.
            BlackBerryPolicy.customProxies.getProxyConfiguration(Uri.parse(request.url))?.let { proxy ->
                params.setParameter("http.route.default-proxy", HttpHost(proxy.hostName, proxy.port))
            }
            return this
        }

        /**
         * Any parameter value that is not an HttpHost, including none, is logged as "without
         * proxy".
         */
        private fun GDHttpClient.toProxyLog(): String =
            when (val parameter = params.getParameter("http.route.default-proxy")) {
                is HttpHost -> "with proxy ${parameter.hostName}:${parameter.port}"
                else -> "without proxy"
            }

        private fun HttpRequest.buildUrl(): String {
            // toHttpUrl throws on a malformed URL. Query parameters are appended after any already
            // in the URL and encoded, so q="a b" on ".../x?y=1" gives ".../x?y=1&q=a%20b".
            val urlBuilder = url.toHttpUrl().newBuilder()
            for (queryParameter in queryParameters) {
                urlBuilder.addQueryParameter(queryParameter.name, queryParameter.value)
            }
            return urlBuilder.build().toString()
        }

        private fun HttpRequestBody.toHttpEntity(): HttpEntity {
            // Text and JSON are encoded as UTF-8 with an explicit content type; form and multipart
            // bodies are built with OkHttp and then serialized.
            return when (this) {
                is HttpRequestBody.PlainTextBody -> StringEntity(body, "UTF-8").apply { setContentType("text/plain; charset=utf-8") }
                is HttpRequestBody.JsonBody -> StringEntity(json, "UTF-8").apply { setContentType("application/json; charset=utf-8") }
                is HttpRequestBody.FormEncodedBody -> FormBody.Builder().apply { parameters.forEach { (name, value) -> add(name, value) } }.build().toByteArrayEntity()
                is HttpRequestBody.MultipartBody -> {
                    // setType is not called, so the builder's default multipart type applies, with
                    // a generated boundary that reaches the entity through contentType().
                    MultipartBody.Builder().apply {
                        for ((name, value) in parameters) {
                            addFormDataPart(name, value)
                        }
                        for ((name, file) in files) {
                            // An unparsable content type yields a null media type, and that part
                            // is sent without its own Content-Type.
                            addFormDataPart(name, file.filename, file.data.toRequestBody(file.contentType.toMediaTypeOrNull()))
                        }
                    }.build().toByteArrayEntity()
                }
            }
        }

        /** Serializes the OkHttp request body into a byte array entity. */
        private fun RequestBody.toByteArrayEntity(): HttpEntity {
            val outputBuffer = Buffer()
            // The whole body is buffered in memory, so the entity has a known length.
            writeTo(outputBuffer)
            return ByteArrayEntity(outputBuffer.readByteArray()).apply {
                // Copies the OkHttp content type, such as the form-urlencoded type or the
                // multipart type with its boundary, which the server needs to parse the body.
                contentType()?.let { setContentType(it.toString()) }
            }
        }
    }
}
