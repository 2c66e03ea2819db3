package app.rtc.callbacks;

import com.torrotra.android.core.api.response.DataResponse;

import m.c0.c_2;

/**
 * Stateless, so one shared INSTANCE is reused.
 */
public final class TokenExtractMapper implements c_2 {
    public static final TokenExtractMapper INSTANCE;

    static {
        INSTANCE = new TokenExtractMapper();
    }

    @Override
    public final Object call(final Object o) {
        return ((DataResponse)o).getString("token");
    }
}
