/*
 * Lets successful responses through as a single-item observable and turns error responses into
 * exceptions. One specific 422 error becomes a LOCKED_OUT TwoFaNumberException.
 */
package app.login.flow.twofa;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.twofa.TwoFaNumberException;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class TwoFaErrorMapper implements Func1<DataResponse,
        Observable<DataResponse>>
{
    public static final TwoFaErrorMapper INSTANCE = new TwoFaErrorMapper();

    public TwoFaErrorMapper() {}

    @Override
    public Observable<DataResponse> call(DataResponse response)
    {
        if (!response.isError())
        {
            return ScalarSynchronousObservable.create(response);
        }
        else if (response.getStatusCode() == 422)
        {
            // Read as a Double, and then truncated with intValue. For example, status 422 with
            // error_id 2000.0 throws LOCKED_OUT. Status 422 with 2001, or with no error_id, falls
            // through to UnexpectedResponseException.
            Double error_id = (Double) response.get("error_id");
            if (error_id != null && error_id.intValue() == 2000)
            {
                throw new TwoFaNumberException(
                        TwoFaNumberException.TwoFaNumberFailureType.LOCKED_OUT);
            }
        }

        throw new UnexpectedResponseException(response);
    }
}
