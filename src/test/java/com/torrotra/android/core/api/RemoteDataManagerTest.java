/*
 * Checks the REST path that DataServer.execute takes through RemoteDataManager, against a
 * PodServer started on a free port and seeded from seed.json. System properties point the app's
 * HTTP client at that server before StartupActivity is set up. The static await turns each
 * request's Observable into one value by idling the main looper, and signIn runs the
 * salt-then-login exchange and stores the resulting cookie and CSRF token on DataServer. The tests
 * then check the headers on built requests, the status codes of answers with and without a valid
 * session or token, the key manager's separate session, sign-out, and a dropped connection.
 */
package com.torrotra.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrotra.android.core.api.request.KMCheckAuthRequest;
import com.torrotra.android.core.api.request.SetHiddenStreamRequest;
import com.torrotra.android.core.api.request.SymphonyCheckAuthRequest;
import com.torrotra.android.core.api.request.login.KMLoginRequest;
import com.torrotra.android.core.api.request.login.KMSkeyLoginRequest;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.request.login.SaltRequest;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.UserSettingsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubs.server.PodServer;

/**
 * The REST client as the app joins it (DataServer → RemoteDataManager → the container's HTTP
 * client), against the stand-in pod: the session cookies and CSRF tokens it sends, and how
 * answers and failures become responses.
 */
@RunWith(AppTestRunner.class)
public class RemoteDataManagerTest {

    /**
     * Started before each test and stopped after it; one test stops it early to force a transport
     * failure.
     */
    private PodServer server;
    private DataServer dataServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through port() below.
        server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        // Both properties are set before the activity is set up, so the started app finds the
        // route and the certificate to trust.
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
        Robolectric.buildActivity(StartupActivity.class).setup();
        dataServer = DataServer.instance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs a request the way the app does and waits for its one response on the main thread. */
    public static <T> T await(Observable<T> observable) throws InterruptedException {
        // The loop below idles the main looper, where responses are delivered, in 10 ms steps up
        // to 1000 times, about 10 seconds; on timeout it returns null rather than failing.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(result::set, error::set);
        for (int i = 0; i < 1000 && result.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error passed to onError fails the test, with that error as the cause.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** Signs alice in to the pod as the login flow stores it, and returns the session's CSRF token. */
    public static String signIn(DataServer dataServer) throws InterruptedException {
        // The user's salt comes first and the password is hashed with PBKDF2 using it; login then
        // takes the user name and that hash.
        DataResponse salt = await(dataServer.execute(new SaltRequest("alice", true)));
        String hash = CryptoHelper.generatePBKDF2("Alice-Pass-1", (String) salt.get(SaltRequest.SALT_KEY));
        DataResponse login = await(dataServer.execute(new LoginRequest("alice", hash)));
        LoginRequest.LoginInfo info = (LoginRequest.LoginInfo) login.get(LoginRequest.LOGIN_INFO_KEY);
        // The session key becomes the cookie and antiCsrf becomes the token; later pod calls need
        // both, as the tests below check.
        dataServer.setSessionCookie(info.skey);
        dataServer.setCsrfToken(info.antiCsrf);
        return info.antiCsrf;
    }

    @Test
    public void podCallsCarryTheSessionCookieAndClientIdAndAnswersWithoutOneAreErrors() throws Exception {
        SymphonyCheckAuthRequest check = new SymphonyCheckAuthRequest();
        // getRequest builds the HTTP request without sending it, so its headers can be read;
        // X-Client-UUID holds the request's own id, which differs for each request object.
        Request built = dataServer.getRemoteDataManager().getRequest(check);
        assertEquals(Collections.singletonList(check.getRequestId()), built.getHeaders().get("X-Client-UUID"));
        assertNotEquals(check.getRequestId(), new SymphonyCheckAuthRequest().getRequestId());

        // Before sign-in, the check answers 401 with authenticationType PASSWORD.
        DataResponse signedOut = await(dataServer.execute(check));
        assertTrue(signedOut.isError());
        assertEquals(401, signedOut.getStatusCode());
        assertEquals("PASSWORD", signedOut.get("authenticationType"));

        signIn(dataServer);
        DataResponse signedIn = await(dataServer.execute(new SymphonyCheckAuthRequest()));
        assertFalse(signedIn.isError());
        assertEquals(200, signedIn.getStatusCode());

        // The stored session survives a restart of the remote manager (restoreSessionInfo).
        RemoteDataManager restarted = new RemoteDataManager();
        new DataServer(restarted, dataServer.localDataManager).restoreSessionInfo();
        assertEquals(dataServer.getSessionCookie(),
                restarted.getRequest(new SymphonyCheckAuthRequest()).getHeaders().get(RemoteDataManager.COOKIE).get(0));

        // clearSessionInfo drops the session, so the next check answers 401 again.
        dataServer.clearSessionInfo();
        assertEquals(401, await(dataServer.execute(new SymphonyCheckAuthRequest())).getStatusCode());
    }

    @Test
    public void changingPodCallsNeedTheSessionsCsrfToken() throws Exception {
        String csrf = signIn(dataServer);
        // The signed-in user's first stream serves as the target of the changing call.
        String streamId = server.state().streamsOf(server.state().userByName("alice").id).get(0).id;

        // A wrong token gets 403 with the pod's mismatch message; putting back the token from
        // sign-in lets the same call through.
        dataServer.setCsrfToken("stale-token");
        DataResponse rejected = await(dataServer.execute(new SetHiddenStreamRequest(streamId, true)));
        assertTrue(rejected.isError());
        assertEquals(403, rejected.getStatusCode());
        assertEquals("CSRF token does not match the session", rejected.getMessage());

        dataServer.setCsrfToken(csrf);
        DataResponse accepted = await(dataServer.execute(new SetHiddenStreamRequest(streamId, true)));
        assertFalse(accepted.isError());
    }

    @Test
    public void keyManagerCallsCarryTheKeyManagerSession() throws Exception {
        signIn(dataServer);
        // Points the app at a key manager; before any key manager login, its auth check is 401
        // despite the pod session.
        dataServer.initKeyManagerFromURL("https://my.pod.example/relay");
        assertEquals(401, await(dataServer.execute(new KMCheckAuthRequest())).getStatusCode());

        // The key manager login is made with the pod session cookie, and its answer gives a
        // separate session key and token.
        DataResponse kmLogin = await(dataServer.execute(new KMSkeyLoginRequest(dataServer.getSessionCookie())));
        assertFalse(kmLogin.isError());
        LoginRequest.LoginInfo km = (LoginRequest.LoginInfo) kmLogin.get(KMLoginRequest.LOGINRESPONSE_KEY);
        dataServer.setKeyManagerSessionCookie(km.skey);

        Request built = dataServer.getRemoteDataManager().getRequest(new KMCheckAuthRequest());
        assertEquals(km.skey, built.getHeaders().get(RemoteDataManager.COOKIE).get(0));
        // Without a token the header names itself, as for the pod.
        assertEquals(RemoteDataManager.X_KM_CSRF_TOKEN, built.getHeaders().get(RemoteDataManager.X_KM_CSRF_TOKEN).get(0));
        // Once set, the key manager token replaces the header's placeholder value.
        dataServer.setKeyManagerCsrfToken(km.antiCsrf);
        assertEquals(km.antiCsrf, dataServer.getRemoteDataManager().getRequest(new KMCheckAuthRequest())
                .getHeaders().get(RemoteDataManager.X_KM_CSRF_TOKEN).get(0));
        assertFalse(await(dataServer.execute(new KMCheckAuthRequest())).isError());
    }

    @Test
    public void signingOutEndsThePodAndKeyManagerSessionsBeforeForgettingThem() throws Exception {
        signIn(dataServer);
        dataServer.initKeyManagerFromURL("https://my.pod.example/relay");
        DataResponse kmLogin = await(dataServer.execute(new KMSkeyLoginRequest(dataServer.getSessionCookie())));
        dataServer.setKeyManagerSessionCookie(((LoginRequest.LoginInfo) kmLogin.get(KMLoginRequest.LOGINRESPONSE_KEY)).skey);
        String podCookie = dataServer.getSessionCookie();
        String kmCookie = dataServer.getKeyManagerSessionCookie();
        // Marks the user as signed in so that logout has a session to end.
        UserSettings.get().edit().setIsUserLoggedIn(true).apply();

        // logout finishes asynchronously, so the loop idles for up to about 10 seconds until the
        // session cookie is cleared.
        UserSettingsUtils.logout(false);
        for (int i = 0; i < 1000 && dataServer.getSessionCookie() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(dataServer.getSessionCookie());

        // The old session no longer opens anything at the pod or the key manager.
        dataServer.setSessionCookie(podCookie);
        dataServer.setKeyManagerSessionCookie(kmCookie);
        assertEquals(401, await(dataServer.execute(new SymphonyCheckAuthRequest())).getStatusCode());
        assertEquals(401, await(dataServer.execute(new KMCheckAuthRequest())).getStatusCode());
    }

    @Test
    public void aTransportFailureBecomesAnErrorResponseWithTheNetworkError() throws Exception {
        // With the server stopped, the request fails in transport and comes back as an error
        // response carrying network error code -1000, not through onError.
        server.stop();
        DataResponse failed = await(dataServer.execute(new SymphonyCheckAuthRequest()));
        assertTrue(failed.isError());
        assertEquals(-1000, failed.getNetworkErrorCode());
    }
}
