/*
 * Hands one UserAgentHttpInterceptor instance to the InterceptorProvider base.
 */
package com.torrotra.modules.network.interceptor

class UserAgentHttpInterceptorProvider : InterceptorProvider(UserAgentHttpInterceptor())
