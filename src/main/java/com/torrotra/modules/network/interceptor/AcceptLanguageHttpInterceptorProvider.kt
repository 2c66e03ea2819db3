/*
 * Registers a single AcceptLanguageHttpInterceptor instance through InterceptorProvider.
 */
package com.torrotra.modules.network.interceptor

class AcceptLanguageHttpInterceptorProvider :
    InterceptorProvider(AcceptLanguageHttpInterceptor())
