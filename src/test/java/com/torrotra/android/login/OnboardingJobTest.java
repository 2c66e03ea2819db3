/*
 * Runs sign-in, sign-up, password reset, e-mail and phone verification, SSO and forced-upgrade
 * flows end to end, starting from the startup screen. A local test server is started before each
 * test and stopped after it. Its state is configured to say which users need two-factor, e-mail
 * verification or SSO, and its outbox records every mail and text the flows send. Helpers chain
 * follow calls, each returning the activity the previous one started, to reach the password,
 * sign-up and SSO screens. load and intercept pass web view requests through the app's web client,
 * since Robolectric renders no pages. openLink opens mailed links through SplashActivity. Steps
 * that end in background work are followed by await before their assertions.
 */
package com.torrotra.android.login;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.started;
import static com.torrotra.android.testing.AppDriver.texts;
import static com.torrotra.android.testing.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.debug.ShowLogActivity;
import com.torrotra.android.login.emailverification.openemail.OpenEmailActivity;
import com.torrotra.android.login.emailverification.verifyemail.VerifyEmailActivity;
import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;
import com.torrotra.android.login.logincompletion.LoginCompletionActivity;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.login.registration.RegistrationActivity;
import com.torrotra.android.login.sso.SSOLauncherActivity;
import com.torrotra.android.login.sso.SsoLoginActivity;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberActivity;
import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.messaging.good.GoodStateListener;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.password.reset.ResetPasswordActivity;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.webview.PostInterceptJavascriptInterface;
import com.torrotra.android.views.twofa.VerificationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Onboarding and account recovery from the app's start against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class OnboardingJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test keeps configured users and the outbox from leaking between
        // tests.
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Activity passwordScreen() throws Exception {
        // Three hops from the startup screen reach the password sign-in screen for a pod without
        // SSO; the assertion pins that path.
        Activity screen = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        return screen;
    }

    /** What the web view engine asks its client for when it loads a page (Robolectric loads none). */
    private static String load(WebView web, String method, String url) throws Exception {
        // Asks the app's web client for the response to method and url, and returns its body
        // decoded as UTF-8.
        WebResourceResponse page = AppDriver.intercept(web, method, url, true);
        return new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A link opened from a mail: Android finds the screen the app's manifest offers for it. */
    private static Activity openLink(Uri link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        // Resolves the intent the way Android would for a tapped link, so it passes only if the
        // manifest declares SplashActivity for this kind of link.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), screen.activityInfo.name);
        // The resolved class is set on the intent, and the overload that takes an Intent then
        // builds that screen directly.
        return openLink(view.setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
    }

    /** The deep-link screen started with {@code view}. */
    private static Activity openLink(Intent view) throws Exception {
        // Only create() runs first, because a locked app finishes the splash screen in onCreate
        // and the two paths go on differently.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, view).create();
        if (splash.get().isFinishing()) {
            // The app, still locked, sends the link through the launcher first.
            return follow(follow(follow(splash.get())));
        }
        // An unlocked app gets the full lifecycle, and the screen that the splash starts for the
        // link is returned.
        return follow(splash.start().resume().get());
    }

    @Test
    public void forgotPasswordMailsAResetLinkFromThePodsPage() throws Exception {
        Activity login = passwordScreen();
        type(login, R.id.username, "alice@pod.example");
        login.findViewById(R.id.button_reset_password).performClick();
        ForgotPasswordWebViewActivity screen = (ForgotPasswordWebViewActivity) follow(login);
        WebView web = screen.webView;
        // The web view starts on the pod's host with the forgot-password fragment appended.
        assertEquals(screen.hostUrl + "#mobile/forgot-password", shadowOf(web).getLastLoadedUrl());
        // The pod's page comes through the app's HTTP client with the app's form interceptor in it.
        String page = load(web, "GET", screen.hostUrl);
        // The page must contain both the recovery e-mail field and the app's injected interceptor
        // script, which shows it came through the app's client.
        assertTrue(page, page.contains("recover-email") && page.contains("interceptor.js"));
        // When the page is loaded the app fills in the user's e-mail; the user sends the form.
        shadowOf(web).getWebViewClient().onPageFinished(web, screen.hostUrl);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"alice@pod.example\""));
        // Any trailing slash is removed first, so that a host URL ending in "/" and the
        // "/webcontroller/forgotPassword" path do not join into a double slash.
        String action = screen.hostUrl.replaceAll("/$", "") + "/webcontroller/forgotPassword";
        ((PostInterceptJavascriptInterface) shadowOf(web).getJavascriptInterface("interception"))
                .customSubmit(action, "POST", "recover-email=alice%40pod.example");
        assertTrue(load(web, "POST", action).contains("on its way"));
        // The first mail in the outbox is the reset mail, addressed to the typed user.
        assertEquals("alice@pod.example", driver.server.state().outbox.get(0).get("to"));
    }

    /** A frame of the reset page that the pod redirects to itself is handed back to the web view; one redirected without a content type gets the page it is sent to. */
    @Test
    public void aFrameOfTheResetPageInARedirectLoopIsHandedBackAndOneWithoutAContentTypeIsFollowed() throws Exception {
        Activity login = passwordScreen();
        type(login, R.id.username, "alice@pod.example");
        login.findViewById(R.id.button_reset_password).performClick();
        ForgotPasswordWebViewActivity screen = (ForgotPasswordWebViewActivity) follow(login);
        String host = screen.hostUrl.replaceAll("/$", "");
        // The server answers this path with a redirect back to itself. The app's client hands such
        // a frame back by returning null, and the web view then loads it on its own.
        driver.redirectToItself("/reset/frame");
        assertNull(AppDriver.intercept(screen.webView, "GET", host + "/reset/frame", false));
        // A 302 with only a Location header and no content type is followed, and the reset page
        // itself is returned.
        driver.answer("/reset/start", 302, "Location", screen.hostUrl);
        WebResourceResponse frame = AppDriver.intercept(screen.webView, "GET", host + "/reset/start", false);
        assertTrue(new String(frame.getData().readAllBytes(), StandardCharsets.UTF_8).contains("recover-email"));
    }

    @Test
    public void theMailedResetLinkSetsANewPasswordThatSignsIn() throws Exception {
        // The reset request is posted straight to the pod, skipping the screens, only to get a
        // mailed link.
        driver.new Pod().call("webcontroller/forgotPassword", "recover-email=alice%40pod.example");
        Uri link = Uri.parse((String) driver.server.state().outbox.get(0).get("link"));
        // By its class: the test pod, localhost, is outside the pods' domain the manifest names.
        Activity screen = openLink(new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(ResetPasswordActivity.class, screen.getClass());
        TextView password = screen.findViewById(R.id.reset_password_new_password_input_edit_text);
        View save = screen.findViewById(R.id.reset_password_save_button);
        // A password without capitals, digits and symbols is too weak to send.
        password.setText("newpassword");
        // The save button stays disabled while the password lacks capitals, digits and symbols.
        assertFalse(save.isEnabled());
        password.setText("New-Pass-42");
        save.performClick();
        // Saving runs in the background, so the test waits until a dialog appears before reading
        // it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.reset_password_message_password_update_success)));
        // Signing in with the new password reaching the main screen shows that the pod stored it.
        assertEquals(MainActivity.class, AppDriver.signIn("alice", "New-Pass-42").getClass());
    }

    @Test
    public void aSecondSaveOnTheResetScreenShowsOnlyItsOwnResult() throws Exception {
        driver.new Pod().call("webcontroller/forgotPassword", "recover-email=alice%40pod.example");
        Uri link = Uri.parse((String) driver.server.state().outbox.get(0).get("link"));
        Activity screen = openLink(new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        TextView password = screen.findViewById(R.id.reset_password_new_password_input_edit_text);
        password.setText("New-Pass-42");
        screen.findViewById(R.id.reset_password_save_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The link's token is spent, so a second save fails: one dialog says so, and no other.
        int shown = ShadowDialog.getShownDialogs().size();
        password.setText("New-Pass-43");
        screen.findViewById(R.id.reset_password_save_button).performClick();
        String failure = screen.getString(R.string.reset_password_message_password_update_failure);
        // await returns as soon as the latest dialog shows the failure text; the assertion after
        // it checks the same thing again.
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failure));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failure));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTwoFactorUserAddsTheirNumberAndSignsInWithTheTextedCode() throws Exception {
        // Makes this user need two-factor sign-in, so valid credentials lead to the add-number
        // screen instead of the main screen.
        driver.server.state().configure("twoFactorUsers", Collections.singletonList("carol"));
        Activity screen = passwordScreen();
        type(screen, R.id.username, "carol");
        type(screen, R.id.password, "Carol-Pass-3");
        screen.findViewById(R.id.next).performClick();
        Activity add = follow(screen);
        assertEquals(TwoFaAddNumberActivity.class, add.getClass());
        Activity verify = addPhone(add);
        List<Map<String, Object>> texts = driver.server.state().outbox;
        // The country code and number typed in addPhone reach the server joined in international
        // form with a leading "+".
        assertEquals("+447700900123", texts.get(0).get("to"));
        // A wrong code is refused; the user has the code sent again and enters that one.
        enterCode(verify, "000000".equals(texts.get(0).get("code")) ? "111111" : "000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(verify.getString(R.string.str_act_login_failed_verifying_2fa_code), ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.twofa_verification_resend).performClick();
        // A resend adds a second text to the outbox. The send runs in the background, so the test
        // waits for it.
        await(() -> texts.size() == 2);
        // Only the newest code is entered, which shows the resent code is accepted.
        enterCode(verify, (String) texts.get(1).get("code"));
        Activity completion = follow(verify);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        // The stored user id is the server's id for the two-factor user, so the session belongs to
        // that account.
        assertEquals("10003", DataServer.instance().getUserId());
    }

    /** The user adds a phone number on the add-number screen and gets the code screen. */
    private static Activity addPhone(Activity add) throws Exception {
        ((TextView) add.findViewById(R.id.twofa_add_phone_country_code)).setText("44");
        ((TextView) add.findViewById(R.id.twofa_add_phone_number)).setText("7700900123");
        // Submitting sends the code by text and opens the code screen, which follow returns.
        add.findViewById(R.id.twofa_add_submit).performClick();
        Activity verify = follow(add);
        assertEquals(TwoFaVerifyCodeActivity.class, verify.getClass());
        return verify;
    }

    private static void enterCode(Activity verify, String code) {
        // The verification view has one text cell per digit. Each character goes into its own
        // cell, so "123456" fills six cells, and the code may not be longer than the number of
        // cells.
        VerificationView cells = verify.findViewById(R.id.twofa_verification_code);
        for (int i = 0; i < code.length(); i++) {
            ((TextView) cells.mCells.get(i)).setText(code.substring(i, i + 1));
        }
        // The code is checked only when verify is clicked, not as the cells fill.
        verify.findViewById(R.id.twofa_verification_verify).performClick();
    }

    @Test
    public void anUnverifiedUserIsMailedALinkThatVerifiesTheAddressAndSignsIn() throws Exception {
        // Makes this user need e-mail verification, so signing in leads to the open-mail screen.
        driver.server.state().configure("emailVerificationUsers", Collections.singletonList("bob"));
        Activity screen = passwordScreen();
        type(screen, R.id.username, "bob");
        type(screen, R.id.password, "Bob-Pass-2");
        screen.findViewById(R.id.next).performClick();
        Activity inbox = follow(screen);
        assertEquals(OpenEmailActivity.class, inbox.getClass());
        // Without the mail app the user is told to install it; the mail is sent again on request.
        inbox.findViewById(R.id.open_email).performClick();
        assertEquals(inbox.getString(R.string.str_open_email_please_install_or_enable_gmail), ShadowToast.getTextOfLatestToast());
        inbox.findViewById(R.id.open_email_resend).performClick();
        // The outbox then holds two mails: the one sent at sign-in and the one sent on resend.
        await(() -> driver.server.state().outbox.size() == 2);
        // The toast appears after the resend finishes, so the test waits for its text as well.
        await(() -> inbox.getString(R.string.str_open_email_resent_email).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(inbox.getString(R.string.str_open_email_resent_email), ShadowToast.getTextOfLatestToast());
        Map<String, Object> mail = driver.server.state().outbox.get(1);
        assertEquals("bob@pod.example", mail.get("to"));
        // A link whose token the pod did not issue sends the user back to the start screen.
        Activity bad = openLink(Uri.parse(((String) mail.get("link")).replace("evt=", "evt=x")));
        assertEquals(VerifyEmailActivity.class, bad.getClass());
        // started waits until the verify screen has started another screen, which must be the
        // start screen.
        await(() -> started(bad) != null);
        assertEquals(LoginStartActivity.class.getName(), shadowOf(bad).getNextStartedActivity().getComponent().getClassName());
        // The unchanged link goes through manifest resolution and completes sign-in.
        Activity verify = openLink(Uri.parse((String) mail.get("link")));
        Activity completion = follow(verify);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        assertEquals("10002", DataServer.instance().getUserId());
    }

    /** The sign-up screen, from the start screen, with the new user's name and e-mail typed in. */
    private static Activity signUpScreen(String firstName, String lastName, String email) throws Exception {
        // Two hops reach the start screen. Start over is clicked on the screen it opened before
        // sign up is clicked on the start screen.
        Activity start = follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get()));
        follow(start).findViewById(R.id.start_over).performClick();
        start.findViewById(R.id.sign_up).performClick();
        Activity screen = follow(start);
        assertEquals(RegistrationActivity.class, screen.getClass());
        type(screen, R.id.registration_fname, firstName);
        type(screen, R.id.registration_lname, lastName);
        type(screen, R.id.registration_email, email);
        return screen;
    }

    @Test
    public void signingUpCreatesTheAccountOnThePodAndSignsItIn() throws Exception {
        Activity screen = signUpScreen("Dana", "Diaz", "dana@pod.example");
        // A password that is too weak keeps the button off.
        type(screen, R.id.registration_password, "dana");
        View register = screen.findViewById(R.id.registration_register);
        assertFalse(register.isEnabled());
        // Adding capitals, digits and symbols enables it.
        type(screen, R.id.registration_password, "Dana-Pass-4");
        assertTrue(register.isEnabled());
        register.performClick();
        Activity completion = follow(screen);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        // The signed-in id must be the id the server gave the new account, looked up by its e-mail
        // address.
        assertEquals(driver.server.state().userByName("dana@pod.example").id, DataServer.instance().getUserId());
    }

    /** The user signs in on the identity provider's page in the app's SSO screen. */
    private static void signInOnSsoPage(SsoLoginActivity sso, String userName, String password) throws Exception {
        // Loads the provider's page through the app's client and checks that it has a password
        // field.
        WebView web = sso.mWebView;
        assertTrue(load(web, "GET", shadowOf(web).getLastLoadedUrl()).contains("password"));
        // The sign-in endpoint is derived from the SSO URL by replacing its initsso segment with
        // signin.
        String action = sso.ssoUrl.replace("initsso", "signin");
        ((PostInterceptJavascriptInterface) shadowOf(web).getJavascriptInterface("interception"))
                .customSubmit(action, "POST", "username=" + userName + "&password=" + password);
        // The post's response is fetched through the app's client like a page load.
        load(web, "POST", action);
        // The provider sends the web view on with the sessions; the screen completes on that load.
        await(() -> !sso.ssoUrl.equals(shadowOf(web).getLastLoadedUrl()));
        load(web, "GET", shadowOf(web).getLastLoadedUrl());
        // Loading that URL completes the SSO screen, which finishes with its result.
        assertTrue(sso.isFinishing());
    }

    @Test
    public void aSingleSignOnPodSignsTheUserInOnItsSignInPage() throws Exception {
        // Switches the pod to SSO, so the startup path ends at the SSO launcher instead of the
        // password screen.
        driver.server.state().configure("authenticationType", "SSO");
        Activity launcher = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        assertEquals(SSOLauncherActivity.class, launcher.getClass());
        SsoLoginActivity sso = (SsoLoginActivity) follow(launcher);
        signInOnSsoPage(sso, "carol", "Carol-Pass-3");
        // Robolectric does not pass an activity result back by itself, so the SSO screen's result
        // code and intent are handed to the launcher.
        shadowOf(launcher).receiveResult(sso.getIntent(), shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        Activity completion = follow(launcher);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        assertEquals("10003", DataServer.instance().getUserId());
    }

    /** A frame of the sign-in page that the server redirects to itself is handed back to the web view; one redirected without a content type gets the page it is sent to; the user still signs in. */
    @Test
    public void aFrameOfTheSignInPageInARedirectLoopIsHandedBackAndOneWithoutAContentTypeIsFollowed() throws Exception {
        driver.server.state().configure("authenticationType", "SSO");
        Activity launcher = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        SsoLoginActivity sso = (SsoLoginActivity) follow(launcher);
        // The same redirect cases as the reset page, here on the identity provider's host.
        driver.redirectToItself("/idp/frame");
        assertNull(AppDriver.intercept(sso.mWebView, "GET", "https://idp.example/idp/frame", false));
        // The start path is redirected without a content type to the SSO entry URL, and the
        // sign-in page is returned.
        driver.answer("/idp/start", 302, "Location", "/login/sso/initsso");
        WebResourceResponse frame = AppDriver.intercept(sso.mWebView, "GET", "https://idp.example/idp/start", false);
        assertTrue(new String(frame.getData().readAllBytes(), StandardCharsets.UTF_8).contains("password"));
        // Sign-in still completes after both intercepted frames.
        signInOnSsoPage(sso, "carol", "Carol-Pass-3");
    }

    /** The sign-in page's script posts the password: the diagnostic log does not show it. */
    @Test
    public void aPasswordPostedByTheSignInPagesScriptIsNotInTheDiagnosticLog() throws Exception {
        driver.server.state().configure("authenticationType", "SSO");
        Activity launcher = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        SsoLoginActivity sso = (SsoLoginActivity) follow(launcher);
        WebView web = sso.mWebView;
        // The page must be loaded first so the interception interface is in place.
        load(web, "GET", shadowOf(web).getLastLoadedUrl());
        ((PostInterceptJavascriptInterface) shadowOf(web).getJavascriptInterface("interception"))
                .customAjax(sso.ssoUrl.replace("initsso", "signin"), "POST", "username=carol&password=Carol-Pass-3");
        launcher.findViewById(R.id.logo).performLongClick();
        ShowLogActivity log = (ShowLogActivity) follow(launcher);
        // The log is filled in the background, so the test waits for any text.
        await(() -> log.logView.getText().length() > 0);
        String text = log.logView.getText().toString();
        assertFalse(text, text.contains("Carol-Pass-3"));
    }

    @Test
    public void theSsoBannerStepsOnToItsLastTextWhileSigningIn() throws Exception {
        driver.server.state().configure("authenticationType", "SSO");
        Activity launcher = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        SsoLoginActivity sso = (SsoLoginActivity) follow(launcher);
        signInOnSsoPage(sso, "carol", "Carol-Pass-3");
        shadowOf(launcher).receiveResult(sso.getIntent(), shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        TextView banner = launcher.findViewById(R.id.loading_banner_text_view);
        // Right after the SSO result, the banner shows its first text.
        assertEquals(launcher.getString(R.string.checking_for_latest_content), banner.getText().toString());
        // Advancing the main looper by 2500 ms lets the banner's timed step move on to its next
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(launcher.getString(R.string.decrypting_and_loading_content), banner.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anSsoPolicyOpensTheSignInPageFromTheStartScreen() throws Exception {
        // The management server's policy names the SSO server (the container has read the first one).
        shadowOf(Looper.getMainLooper()).idle();
        // Both the policy and its basic section are copied before the SSO URL is set in basic, and
        // the changed copy is delivered as a policy update.
        Map<String, Object> policy = new HashMap<>(GDAndroid.getInstance().getApplicationPolicy());
        Map<String, Object> basic = new HashMap<>((Map<String, Object>) policy.get("basic"));
        basic.put("sso_url", "https://localhost/login/sso/initsso");
        policy.put("basic", basic);
        new GoodStateListener().onUpdatePolicy(policy);
        Activity start = follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get()));
        // With the policy's SSO URL, two hops reach the start screen, which opens the SSO screen
        // directly.
        assertEquals(LoginStartActivity.class, start.getClass());
        SsoLoginActivity sso = (SsoLoginActivity) follow(start);
        signInOnSsoPage(sso, "bob", "Bob-Pass-2");
        // The SSO result is passed back by hand, as in the other SSO tests.
        shadowOf(start).receiveResult(sso.getIntent(), shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        Activity completion = follow(start);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        assertEquals("10002", DataServer.instance().getUserId());
    }

    @Test
    public void aPodRequiringANewerAppShowsTheUpgradeScreen() throws Exception {
        // A minimum version of 99.0.0 makes the pod require an upgrade, so startup ends at the
        // upgrade screen.
        driver.server.state().configure("androidMinVersion", "99.0.0");
        Activity screen = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        assertEquals(UpgradeAppActivity.class, screen.getClass());
        // The upgrade prompt is a dialog fragment tagged "upgrade_required", looked up through the
        // support fragment manager.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("upgrade_required")).getDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.str_act_login_upgrade_to_new_ver)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the button's action complete before the screen's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The user is sent to the app store's page of the app and back to the start screen.
        assertEquals(screen.getString(R.string.app_install_url),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(LoginStartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnTheLoginLogoShowsTheDiagnosticLog() throws Exception {
        Activity login = passwordScreen();
        login.findViewById(R.id.logo).performLongClick();
        ShowLogActivity log = (ShowLogActivity) follow(login);
        await(() -> log.logView.getText().length() > 0);
        // The app's own diagnostic lines of this run, for support.
        String text = log.logView.getText().toString();
        // The log holds the app's version name and the pod domain of this run.
        assertTrue(text, text.contains("Application version name: " + BaseApp.getCoreComponentFactory().getAppVersionName())
                && text.contains("Pod domain: localhost"));
        // The progress bar is hidden once the log is shown.
        assertEquals(View.GONE, log.progressBar.getVisibility());
    }

    @Test
    public void aNewAccountVerifiesItsEmailAndItsPhoneBeforeItsFirstSignIn() throws Exception {
        // The same new user needs both e-mail verification and a phone number before first
        // sign-in.
        driver.server.state().configure("emailVerificationUsers", Collections.singletonList("erin@pod.example"));
        driver.server.state().configure("phoneRegistrationUsers", Collections.singletonList("erin@pod.example"));
        Activity screen = signUpScreen("Erin", "Evans", "erin@pod.example");
        type(screen, R.id.registration_password, "Erin-Pass-5");
        screen.findViewById(R.id.registration_register).performClick();
        // Registering leads to the open-mail screen, not straight to sign-in.
        assertEquals(OpenEmailActivity.class, follow(screen).getClass());
        List<Map<String, Object>> sent = driver.server.state().outbox;
        // The first outbox entry is the verification mail. Opening its link leads to the
        // add-number screen.
        Activity add = follow(openLink(Uri.parse((String) sent.get(0).get("link"))));
        assertEquals(TwoFaAddNumberActivity.class, add.getClass());
        Activity verify = addPhone(add);
        // The second outbox entry is the text with the code sent to the added number.
        assertEquals("+447700900123", sent.get(1).get("to"));
        // A wrong code is refused.
        enterCode(verify, "000000".equals(sent.get(1).get("code")) ? "111111" : "000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(verify.getString(R.string.str_act_login_failed_verifying_2fa_code), ShadowToast.getTextOfLatestToast());
        enterCode(verify, (String) sent.get(1).get("code"));
        Activity completion = follow(verify);
        assertEquals(LoginCompletionActivity.class, completion.getClass());
        assertEquals(MainActivity.class, follow(completion).getClass());
        // The signed-in id must be the server's id for the newly registered account.
        assertEquals(driver.server.state().userByName("erin@pod.example").id, DataServer.instance().getUserId());
    }
}
