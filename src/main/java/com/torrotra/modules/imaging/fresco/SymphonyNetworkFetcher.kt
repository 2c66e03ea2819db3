/*
 * Fetches image bytes for Fresco's pipeline through the project's HttpClient and records how long
 * each stage took. Fresco creates one NetworkFetchState per request via createFetchState, then
 * calls fetch, which stamps the submit time and runs fetchSuspended on an IO coroutine.
 * fetchSuspended sends a GET, adding a Range header when the image request asks for a byte range,
 * marks the result partial when the server answers with a real sub-range, and hands the body
 * stream to the callback. onFetchCompletion stamps the end time, and getExtraMap turns the three
 * timestamps stored on the state into durations.
 */
package com.torrotra.modules.imaging.fresco

import android.os.SystemClock
import com.facebook.imagepipeline.common.BytesRange
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import com.torrotra.modules.http.client.HttpClient
import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.HttpHeader
import com.torrotra.modules.http.client.findValue
import com.torrotra.modules.http.client.headerWithValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fresco Network Fetcher that utilizes the [HttpClient] for network fetching.
 */
internal class SymphonyNetworkFetcher :
    BaseNetworkFetcher<SymphonyNetworkFetcher.NetworkFetchState>() {
    companion object {
        /**
         * Keys of the map returned by getExtraMap.
         */
        private const val QUEUE_TIME = "queue_time"
        private const val FETCH_TIME = "fetch_time"
        private const val TOTAL_TIME = "total_time"
        private const val IMAGE_SIZE = "image_size"
    }

    override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext): NetworkFetchState {
        return NetworkFetchState(consumer, context)
    }

    override fun fetch(fetchState: NetworkFetchState, callback: NetworkFetcher.Callback) {
        // Stamped before the coroutine is launched, so queue_time also covers the wait for an IO
        // thread.
        fetchState.submitTime = SystemClock.elapsedRealtime()

        // Each fetch gets its own scope on Dispatchers.IO, so the blocking network call runs off
        // the thread that called fetch.
        CoroutineScope(EmptyCoroutineContext + Dispatchers.IO).launch {
            fetchSuspended(fetchState, callback)
        }
    }

    override fun getExtraMap(fetchState: NetworkFetchState, byteSize: Int): Map<String, String>? {
        // All values are milliseconds of elapsedRealtime; for example submit 1000, response 1150
        // and completion 1400 give queue_time 150, fetch_time 250 and total_time 400.
        return mapOf(
            Pair(QUEUE_TIME, (fetchState.responseTime - fetchState.submitTime).toString()),
            Pair(FETCH_TIME, (fetchState.fetchCompleteTime - fetchState.responseTime).toString()),
            Pair(TOTAL_TIME, (fetchState.fetchCompleteTime - fetchState.submitTime).toString()),
            Pair(IMAGE_SIZE, byteSize.toString())
        )
    }

    override fun onFetchCompletion(fetchState: NetworkFetchState, byteSize: Int) {
        // Sets the timestamp that getExtraMap reads for fetch_time and total_time.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime()
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun fetchSuspended(state: NetworkFetchState, callback: NetworkFetcher.Callback) {
        try {
            val headers: MutableList<HttpHeader> = mutableListOf()
            val imageRequest = state.context.imageRequest
            val rangeSpec = imageRequest.bytesRange
            // The Range header is sent only when the image request carries a byte range; Fresco's
            // BytesRange formats its value.
            if (rangeSpec != null) {
                headers.add(
                    "Range".headerWithValue(
                        rangeSpec.toHttpRangeHeaderValue()
                    )
                )
            }

            val request = HttpGetRequest(state.uri.toString(), emptyList(), headers)
            HttpClient.execute(request)
                .use { response ->
                    state.responseTime = SystemClock.elapsedRealtime()
                    val responseRange =
                        BytesRange.fromContentRangeHeader(response.headers.findValue("Content-Range"))
                    // A parsed range from 0 to Int.MAX_VALUE counts as the whole image, so only a
                    // real sub-range such as "bytes 100-199/1000" (from 100, to 199) sets the
                    // range and the partial-result flag.
                    if (responseRange != null &&
                        (
                            responseRange.from != 0 ||
                                responseRange.to != Int.MAX_VALUE
                            )
                    ) {
                        state.responseBytesRange = responseRange
                        state.onNewResultStatusFlags = Consumer.IS_PARTIAL_RESULT
                    }
                    val contentLength = response.headers.findValue("content-length")

                    // A missing or non-numeric content-length is passed on as 0.
                    val contentLengthInt = contentLength?.toIntOrNull() ?: 0
                    // The callback reads the stream inside use, before the response is closed at
                    // the end of this block.
                    callback.onResponse(response.body.inputStream, contentLengthInt)
                }
        } catch (e: Exception) {
            // Any exception is reported through onFailure, whether it comes from building the
            // request, from the network call or from the callback.
            callback.onFailure(e)
        }
    }

    /**
     * Adds the three timestamps to Fresco's FetchState; each is 0 until its stage stamps it.
     */
    class NetworkFetchState(consumer: Consumer<EncodedImage>, producerContext: ProducerContext) :
        FetchState(consumer, producerContext) {
        var responseTime: Long = 0
        var fetchCompleteTime: Long = 0
        var submitTime: Long = 0
    }
}
