/*
 * Guava Function that maps a requested connection to its user id, for use with Guava transform
 * helpers.
 */
package app.data.observables;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;

public final class ConnectionUserIdMapper implements Function<RequestedConnection, String> {

    /**
     * Holds no state, so this one shared instance can be reused everywhere.
     */
    public static final ConnectionUserIdMapper USER_ID_MAPPER = new ConnectionUserIdMapper();

    @Override
    public String apply(RequestedConnection input) {
        // A null input throws NullPointerException.
        return input.getUserId();
    }
}
