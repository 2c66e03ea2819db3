/*
 * Plain name and value pair implementing HttpHeader, with data class equality.
 */
package com.torrotra.modules.http.client

data class DefaultHttpHeader(
    override val name: String,
    override val value: String
) : HttpHeader
