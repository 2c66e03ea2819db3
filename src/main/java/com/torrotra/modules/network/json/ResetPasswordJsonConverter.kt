/*
 * Parses a ResetPassword value by passing the reader prepared by BaseMoshiJsonConverter to the
 * injected ResetPasswordJsonAdapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.ResetPassword
import com.torrotra.modules.network.domain.ResetPasswordJsonAdapter

class ResetPasswordJsonConverter(
    val resetPasswordJsonAdapter: ResetPasswordJsonAdapter
) : BaseMoshiJsonConverter<ResetPassword>() {

    override fun JsonReader.convert(): ResetPassword {
        return resetPasswordJsonAdapter.fromJson(this)
    }
}
