/*
 * Reads the string under the salt key of a response, producing the String input that
 * PasswordLoginFunc takes.
 */
package app.login.keymanager;

import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;

public final class SaltExtractor implements Func1<DataResponse, String> {
    public static final SaltExtractor INSTANCE = new SaltExtractor();

    @Override
    public String call(final DataResponse dataResponse) {
        return dataResponse.getString("salt");
    }
}
