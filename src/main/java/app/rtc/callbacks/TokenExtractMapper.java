/*
 * Stateless Func1, shared via INSTANCE, that reads the "token" string from a DataResponse, turning
 * a token response into the bare token.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;

public final class TokenExtractMapper implements Func1 {
    public static final TokenExtractMapper INSTANCE;

    static {
        INSTANCE = new TokenExtractMapper();
    }

    @Override
    public final Object call(final Object o) {
        return ((DataResponse)o).getString("token");
    }
}
