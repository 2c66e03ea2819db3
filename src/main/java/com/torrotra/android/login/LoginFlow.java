/*
 * Builds each step of the login, sign-up and registration flows as an RxJava Observable that emits
 * a LoginFlowResponse, usually by calling a step manager and passing its result through a mapper
 * that picks the next view. Several steps reuse others: SSO and custom traditional login first set
 * up the pod, the two-factor resends repeat the login or add-number step, and registration and
 * email verification end in a login or auth check. The only shared state is the pending login
 * data, which links starting email verification to verifying the emailed token.
 */
package com.torrotra.android.login;

import app.login.flow.CheckAuthResultMapper;
import app.login.flow.LoginCompleteMapper;
import app.login.flow.OpenEmailMapper;
import app.login.flow.PodCheckMapper;
import app.login.flow.SetupForPodMapper;
import app.login.flow.SsoTransitionMapper;
import app.login.flow.TraditionalLoginResponseMapper;
import app.login.flow.TraditionalTransitionMapper;
import app.login.flow.TwoFaAddNumberVerifyMapper;
import app.login.flow.TwoFaRegistrationVerifyMapper;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.emailverification.EmailVerificationManager;
import com.torrotra.android.login.gatherpod.GatherPodManager;
import com.torrotra.android.login.logincompletion.LoginCompletionManager;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.registration.RegistrationData;
import com.torrotra.android.login.registration.RegistrationManager;
import com.torrotra.android.login.setupForPod.SetupForPodManager;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberManager;
import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeManager;
import com.torrotra.android.utils.PodUtils;

import rx.Observable;
import rx.functions.Action0;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

import rx.internal.util.ScalarSynchronousObservable;

/**
 * Entry points for each step of the login flow.
 */
public class LoginFlow {

    /**
     * Set by startEmailVerification, read and updated by verifyEmail, and reset to null by
     * setupForPod; being static, it holds one pending verification shared by all callers.
     */
    public static SimpleLoginData pendingLoginData;

    /**
     * Checks authentication for the given login data.
     *
     * @param loginData User inputted login data
     * @return Observable containing LoginFlowResponse
     */
    public static Observable<LoginFlowResponse> checkAuthLogin(SimpleLoginData loginData) {
        return CheckAuthManager.checkAuth(loginData).flatMap(CheckAuthResultMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> startSignInFlow() {
        // Emits at once, with no network call, a response holding empty login data and the view
        // that asks for the email used to find the pod.
        LoginFlowResponse response = new LoginFlowResponse(new SimpleLoginData(), LoginFlowView.GATHER_POD_EMAIL);
        return ScalarSynchronousObservable.create(response);
    }

    public static Observable<LoginFlowResponse> startSignUpFlow() {
        SimpleLoginData loginData = new SimpleLoginData();
        // Sign-up always targets this fixed pod name and marks the pod setup as a sign-up.
        loginData.setPod("My");
        return setupForPod(loginData, true);
    }

    public static Observable<LoginFlowResponse> gatherPodFromEmail(SimpleLoginData loginData) {
        return GatherPodManager.gatherPodFromEmail(loginData)
                .flatMap(PodCheckMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> startEmailVerification(SimpleLoginData loginData) {
        pendingLoginData = loginData;
        // A failed send is turned into a null result, so the flow still moves on to the open-email
        // view instead of ending in an error.
        return EmailVerificationManager.sendVerificationEmail(loginData.getUsername())
                .onErrorReturn(throwable -> null)
                .map(new OpenEmailMapper(loginData));
    }

    public static Observable<LoginFlowResponse> verifyEmail(SimpleLoginData loginData) {
        // The token is applied to the pending login only when both refer to the same pod;
        // otherwise, or when nothing is pending, the flow restarts with pod setup for the incoming
        // data.
        if (pendingLoginData != null && PodUtils.isSamePod(loginData.getPod(), pendingLoginData.getPod())) {
            // Copies just the token onto the pending data, keeping the username and other fields
            // saved when the email was sent.
            pendingLoginData.setEmailVerificationToken(loginData.getEmailVerificationToken());
            return EmailVerificationManager.verifyToken(pendingLoginData)
                    .flatMap(LoginFlow::checkAuthLogin);
        } else {
            return setupForPod(loginData, false);
        }
    }

    public static Observable<LoginFlowResponse> setupForPod(SimpleLoginData loginData, boolean isSignUp) {
        // Starting pod setup drops any pending email verification, so a later verifyEmail takes
        // the setup path.
        pendingLoginData = null;
        return SetupForPodManager.setupForPod(loginData)
                .flatMap(new SetupForPodMapper(loginData, isSignUp));
    }

    public static Observable<LoginFlowResponse> customLoginTraditional(SimpleLoginData loginData) {
        return setupForPod(loginData, false)
                .flatMap(TraditionalTransitionMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> customLoginSSO(SSOData ssoData) {
        String podDomain = BaseApp.getCoreComponentFactory().getAppPolicy().podDomain();

        // A pod domain from the app policy wins over the host reported by SSO; the host is used
        // only when the policy domain is null or empty.
        String pod = StringUtils.isEmpty(podDomain) ? ssoData.host : podDomain;

        SimpleLoginData podData = new SimpleLoginData();
        podData.setPod(pod);
        return setupForPod(podData, false)
                .flatMap(new SsoTransitionMapper(ssoData));
    }

    public static Observable<LoginFlowResponse> ssoLogin(SimpleLoginData loginData, SSOData ssoData) {
        // Only the lengths of the four credentials are logged, never their values.
        Timber.i("[Logging In] - SSO Did Finish [Has Credentials: %d, %d, %d, %d]",
                StringUtils.length(ssoData.skey), StringUtils.length(ssoData.antiCsrf),
                StringUtils.length(ssoData.kmSession), StringUtils.length(ssoData.kmAntiCsrf));
        DataServer dataServer = DataServer.instance();
        // The session and CSRF values for both the main server and the key manager are stored on
        // the shared DataServer before the auth check is built.
        dataServer.setSessionCookie(ssoData.skey);
        dataServer.setCsrfToken(ssoData.antiCsrf);
        dataServer.setKeyManagerSessionCookie(ssoData.kmSession);
        dataServer.setKeyManagerCsrfToken(ssoData.kmAntiCsrf);

        return checkAuthLogin(loginData);
    }

    public static Observable<LoginFlowResponse> traditionalLogin(SimpleLoginData loginData) {
        return TraditionalLoginManager.doLogin(loginData)
                .flatMap(TraditionalLoginResponseMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> loginResendTwoFaCode(SimpleLoginData loginData) {
        // Clearing the code means the repeated traditional login is sent without a two-factor
        // code.
        loginData.setTwofa(null);
        return traditionalLogin(loginData);
    }

    public static Observable<LoginFlowResponse> loginVerifyTwoFaCode(SimpleLoginData loginData) {
        return traditionalLogin(loginData);
    }

    public static Observable<LoginFlowResponse> loginAddTwoFaNumber(SimpleLoginData loginData) {
        // The false flag marks the login path; registrationAddTwoFaNumber passes true and uses the
        // registration mapper instead.
        return TwoFaAddNumberManager.addTwoFANumber(loginData, false)
                .map(TwoFaAddNumberVerifyMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> register(SimpleLoginData loginData, RegistrationData registrationData) {
        // The login data emitted by registration goes straight into traditionalLogin, so a
        // successful registration continues as a normal login.
        return RegistrationManager.registerAccount(registrationData, loginData)
                .flatMap(LoginFlow::traditionalLogin);
    }

    public static Observable<LoginFlowResponse> registrationAddTwoFaNumber(SimpleLoginData loginData) {
        return TwoFaAddNumberManager.addTwoFANumber(loginData, true)
                .map(TwoFaRegistrationVerifyMapper.INSTANCE);
    }

    public static Observable<LoginFlowResponse> registrationResendTwoFaCode(SimpleLoginData loginData) {
        // Resending during registration repeats the login-path add-number step, not
        // registrationAddTwoFaNumber.
        return loginAddTwoFaNumber(loginData);
    }

    public static Observable<LoginFlowResponse> registrationVerifyTwoFaCode(SimpleLoginData loginData) {
        // Once the code is verified on the public pod, the result goes through the same auth check
        // as the other login paths.
        return TwoFaVerifyCodeManager.verifyTwoFaPublicPod(loginData)
                .flatMap(LoginFlow::checkAuthLogin);
    }

    public static Observable<LoginFlowResponse> registeredLoginResendTwoFaCode(SimpleLoginData loginData) {
        return loginAddTwoFaNumber(loginData);
    }

    public static Observable<LoginFlowResponse> completeLogin(SimpleLoginData loginData, Action0 context) {
        return LoginCompletionManager.completeLogin(loginData, context)
                .map(LoginCompleteMapper.INSTANCE);
    }
}
