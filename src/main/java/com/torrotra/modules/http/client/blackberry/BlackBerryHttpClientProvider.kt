/*
 * Supplies HttpClientProvider with a BlackBerryHttpClient that LazyInitializer creates only when
 * first needed.
 */
package com.torrotra.modules.http.client.blackberry

import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer
import com.torrotra.modules.http.client.HttpClientProvider

class BlackBerryHttpClientProvider : HttpClientProvider(LazyInitializer { BlackBerryHttpClient() })
