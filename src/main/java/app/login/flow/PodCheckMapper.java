/*
 * Picks the first pod step. If the login data already names a pod, it runs pod setup for a login
 * (signUp false). Otherwise it returns the GATHER_POD_INPUT screen so the pod can be entered.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class PodCheckMapper implements Func1<SimpleLoginData, Observable<LoginFlowResponse>>
{
    public static final PodCheckMapper INSTANCE = new PodCheckMapper();

    public PodCheckMapper() {}

    @Override
    public Observable<LoginFlowResponse> call(SimpleLoginData loginData)
    {
        // StringUtils.isNotEmpty is false for both null and an empty string, so either value leads
        // to GATHER_POD_INPUT instead of setup.
        if (StringUtils.isNotEmpty(loginData.getPod()))
        {
            return LoginFlow.setupForPod(loginData, false);
        }
        else
        {
            return ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                    LoginFlowView.GATHER_POD_INPUT));
        }
    }
}
