/*
 * Plain name and value pair implementing HttpQueryParameter, with data class equality.
 */
package com.torrotra.modules.http.client

data class DefaultHttpQueryParameter(
        override val name: String,
        override val value: String
) : HttpQueryParameter
