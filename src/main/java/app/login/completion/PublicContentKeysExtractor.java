/*
 * Returns the publicContentKeys entry of a response. The cast throws ClassCastException when the
 * stored value is not a List, while a null value passes through unchanged.
 */
package app.login.completion;

import com.torrotra.android.core.api.response.DataResponse;

import java.util.List;

import rx.functions.Func1;

public final class PublicContentKeysExtractor implements Func1<DataResponse, Object> {
    public static final PublicContentKeysExtractor INSTANCE = new PublicContentKeysExtractor();

    @Override
    public Object call(final DataResponse data) {
        return (List<?>) data.get("publicContentKeys");
    }
}
