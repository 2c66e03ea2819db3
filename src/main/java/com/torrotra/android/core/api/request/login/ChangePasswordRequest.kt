/*
 * Builds the API request that changes the current user's password. The constructor packs the five
 * password and salt values into one "data" parameter, and the path is built from the current
 * user's id when it is requested. Error responses are reduced to one error_message code, which
 * ChangePasswordManager reads to pick the listener callback.
 */
package com.torrotra.android.core.api.request.login

import com.torrotra.android.core.api.request.DataRequest
import com.torrotra.android.core.api.request.RequestType
import com.torrotra.android.core.api.response.DataResponse
import com.torrotra.android.network.http.Response
import com.torrotra.android.utils.ContactUtils

class ChangePasswordRequest(
    newHPassword: String?,
    newKhPassword: String?,
    oldHPassword: String?,
    kmSalt: String?,
    salt: String?
) : DataRequest(RequestType.CHANGE_PASSWORD) {

    init {
        // The kmSalt argument is sent under the key "kSalt". Null arguments go into the map as
        // they are.
        addParameter("data", mapOf(
            "newHPassword" to newHPassword,
            "newKhPassword" to newKhPassword,
            "oldHPassword" to oldHPassword,
            "kSalt" to kmSalt,
            "salt" to salt
        ))
    }

    /**
     * The result starts from the base class's error response. If the error body is null, no
     * error_message is added, so the manager reports a generic failure.
     */
    override fun processErrorResponse(response: Map<String, Any?>?, urlResponse: Response?): DataResponse {
        val dataResponse = super.processErrorResponse(response, urlResponse)
        response?.let {
            // If the "errors" key is absent, this cast yields null and falls into the generic
            // failure branch.
            val fieldErrors = it["errors"] as List<Map<String, Any?>>?
            if (fieldErrors == null || fieldErrors.isEmpty()) {
                dataResponse.put(ERROR_MESSAGE, ERROR_MESSAGE_FAIL)
            } else {
                // Only the first field error is examined.
                val errorMap = fieldErrors[0]
                val errorField = errorMap["field"] as String?
                val message = errorMap["message"] as String?

                if (message != null && errorField != null) {
                    // For example, errors [{"field":"oldHPassword","message":"invalid"}] set
                    // ERROR_MESSAGE_INVALID. Any other first error leaves error_message unset.
                    if (message == "invalid" && errorField == "oldHPassword") {
                        dataResponse.put(ERROR_MESSAGE, ERROR_MESSAGE_INVALID)
                    }
                }
            }
        }
        return dataResponse
    }

    override fun getApiPath(): String {
        // For example, a userId of 42 gives "v2/users/42/password".
        return "v2/users/" + ContactUtils.getCurrentUserContact().userId + "/password"
    }

    /**
     * ChangePasswordManager reads the ERROR_MESSAGE key and compares its value with
     * ERROR_MESSAGE_INVALID.
     */
    companion object {
        const val ERROR_MESSAGE = "error_message"
        const val ERROR_MESSAGE_FAIL = "update_password_fail"
        const val ERROR_MESSAGE_INVALID = "update_password_invalid"
    }
}
