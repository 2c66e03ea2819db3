/*
 * Builds an audit-log entry for a profanity match. The matched text, stream id, app version and
 * current user go into an attributes object, and the profanity mode picks the action name. The
 * finished JSON is flattened into request parameters with JSONUtil.toMap. Any exception while
 * building is logged and swallowed, so the request is still created, with no parameters if the
 * failure came before addParameters.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.profanity.ProfanityMode;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.JSONUtil;

import java.util.Date;

import timber.log.Timber;

import org.json.JSONObject;

public class AuditTrailRequest extends DataRequest {

    public AuditTrailRequest(@Nullable String matchedText,
                             @NonNull String profanityMode,
                             @Nullable String streamId) {
        super(RequestType.AUDIT_TRAIL);

        try {
            final JSONObject attributes = new JSONObject();
            attributes.put("DICTIONARY", "Profanities");
            attributes.put("ACTION_PERFORMED_BY",
                    String.format("Android %s", BaseApp.getCoreComponentFactory().getAppVersionName()));
            attributes.put("KEYWORD", matchedText);
            attributes.put("THREAD_ID", streamId);
            attributes.put("AFFECTED_ID", ContactUtils.getCurrentUserContact().getUserId());

            final JSONObject jsonBody = new JSONObject();

            String action;
            // Any mode other than Block, Test or Warn falls to the default and sends an empty
            // action string rather than failing.
            switch (ProfanityMode.fromString(profanityMode)) {
                case Block:
                    action = "KEYWORD_BLOCKED";
                    break;
                case Test:
                    action = "KEYWORD_TEST";
                    break;
                case Warn:
                    action = "KEYWORD_WARN";
                    break;
                default:
                    action = "";
            }

            jsonBody.put("action", action);
            // Time in epoch milliseconds, taken from the device clock.
            jsonBody.put("date", new Date().getTime());
            jsonBody.put("userId", ContactUtils.getCurrentUserContact().getUserId());
            jsonBody.put("attributes", attributes);

            addParameters(JSONUtil.toMap(jsonBody));
        } catch (Exception e) {
            Timber.e(e, "Unable to generated AuditTrailRequest body");
        }
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "audit/logging";
    }
}
