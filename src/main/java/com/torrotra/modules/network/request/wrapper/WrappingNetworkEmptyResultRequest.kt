/*
 * Base for wrapped requests that expect no result, fixing the type to Unit with an
 * EmptyJsonConverter.
 */
package com.torrotra.modules.network.request.wrapper

import com.torrotra.modules.network.json.converter.EmptyJsonConverter

abstract class WrappingNetworkEmptyResultRequest(
    clientNetworkRequest: ClientNetworkRequest,
) : WrappingNetworkRequest<Unit>(
    clientNetworkRequest,
    EmptyJsonConverter()
)
