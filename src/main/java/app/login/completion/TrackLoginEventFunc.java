/*
 * Ignores the list it receives, records a client event through SymphonyAnalytics, and returns the
 * login data given at construction, so the stream's value becomes that login data.
 */
package app.login.completion;

import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.login.model.SimpleLoginData;

import java.util.List;

import rx.functions.Func1;

public final class TrackLoginEventFunc implements Func1<List<?>, Object> {

    public final SimpleLoginData loginData;

    public TrackLoginEventFunc(final SimpleLoginData loginData) {
        this.loginData = loginData;
    }

    @Override
    public Object call(final List<?> objects) {
        // Track the login in analytics.
        SymphonyAnalytics.trackClientEvent();

        return loginData;
    }
}
