/*
 * Parses a deep-link Uri into action, stream and reset-password fields at construction, and
 * afterwards exposes them only through getters. A link carrying both plid and userId is a password
 * reset whose pod URL is the scheme plus the host. Any other link takes its action from the host
 * and its stream from the streamId and streamType queries.
 */
package com.torrotra.android.deeplink;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DeepLink implements Serializable {
    private final ActionType actionType;
    private final StreamType streamType;
    private String podUrl;
    private String streamId;
    private String plid;
    private String userId;

    public DeepLink(@NonNull Uri deepLinkUri) {
        plid = deepLinkUri.getQueryParameter("plid");
        userId = deepLinkUri.getQueryParameter("userId");

        // Both parameters are needed; a link with only one of them is parsed as a stream link.
        if (plid != null && userId != null) {
            podUrl = deepLinkUri.getScheme() + "://" + deepLinkUri.getHost();
            streamType = StreamType.fromString(null);
            actionType = ActionType.RESET_PASSWORD;
        } else {
            try {
                streamId = deepLinkUri.getQueryParameter("streamId");
                if (streamId != null) {
                    streamId = streamId.trim();
                    String base64Url = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
                    // A streamId not in standard Base64 form is read as URL-safe Base64 and
                    // re-encoded as standard, so ab-_ becomes ab+/; a value already in standard
                    // form is kept as trimmed.
                    if (!Pattern.compile(base64Url).matcher(streamId).matches()) {
                        byte[] decodedBytes =
                                Base64.decode(streamId, Base64.URL_SAFE | Base64.NO_WRAP);
                        streamId = Base64.encodeToString(decodedBytes, Base64.NO_WRAP);
                    }
                }
            } catch (IllegalArgumentException e) {
                // On a decode failure the trimmed raw streamId is kept and parsing goes on to the
                // stream and action types.
                Timber.e(e, "Invalid streamId: %s", streamId);
            }

            streamType = StreamType.fromString(deepLinkUri.getQueryParameter("streamType"));
            actionType = ActionType.fromString(deepLinkUri.getHost());
        }
    }

    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    @Nullable
    public String getPlid() {
        return plid;
    }

    @Nullable
    public String getPodUrl() {
        return podUrl;
    }

    @Nullable
    public String getStreamId() {
        return streamId;
    }

    @NonNull
    public StreamType getStreamType() {
        return streamType;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
