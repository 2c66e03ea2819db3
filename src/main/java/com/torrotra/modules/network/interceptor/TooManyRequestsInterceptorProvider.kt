/*
 * Hands one TooManyRequestsInterceptor instance to the InterceptorProvider base.
 */
package com.torrotra.modules.network.interceptor

class TooManyRequestsInterceptorProvider: InterceptorProvider(TooManyRequestsInterceptor())
