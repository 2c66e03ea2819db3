/*
 * Builds a quiet mode removal with no parameters. Its path comes from the shared getApiPath helper
 * with the flag true, the same flag the update uses, while the load passes false.
 */
package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;

/**
 * Turns the user's quiet mode off (DELETE pubnub/jersey/settings/{userId}).
 */
public class DeleteDoNotDisturbRequest extends DoNotDisturbRequest {

    public DeleteDoNotDisturbRequest() {
        super(RequestType.DELETE_DO_NOT_DISTURB);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return getApiPath(true);
    }
}
