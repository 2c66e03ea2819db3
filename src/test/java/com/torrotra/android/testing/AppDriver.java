package com.torrotra.android.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.gd.GDAndroid;
import com.sun.net.httpserver.HttpServer;
import com.torrotra.android.R;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.pubnub.PubNubService;
import com.torrotra.android.views.layout.ErrorEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubs.server.PodServer;

/**
 * What a person and the device do for the jobs' tests: starts the stand-in pod and points the
 * container stand-in at it, starts the screens the app asks for, types and waits for the app's
 * background work. Use from tests run with {@link AppTestRunner}.
 */
public final class AppDriver {

    public final PodServer server;

    private AppDriver(PodServer server) {
        this.server = server;
    }

    /** Starts the stand-in pod (seeded from stubs/server/seed.json) on a free port. */
    public static AppDriver start() throws Exception {
        PodServer server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
        return new AppDriver(server);
    }

    public void stop() {
        server.stop();
    }

    /** The pod answers {@code path} with a redirect to itself, as a server caught in a redirect loop does. */
    public void redirectToItself(String path) throws Exception {
        answer(path, 302, "Content-Type", "text/html", "Location", path);
    }

    /** The pod answers {@code path} as another server would: with {@code status}, these headers (name, value, ...) and no body. */
    public void answer(String path, int status, String... headers) throws Exception {
        Field https = PodServer.class.getDeclaredField("https");
        https.setAccessible(true);
        ((HttpServer) https.get(server)).createContext(path, exchange -> {
            for (int i = 0; i < headers.length; i += 2) {
                exchange.getResponseHeaders().set(headers[i], headers[i + 1]);
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    /** Waits (at most 30 s: CI machines may be busy) for the app's background work, running the main looper meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app asked to start after {@code activity}, without taking it. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the screen the app asks for next and returns it. */
    public static Activity follow(Activity from) throws Exception {
        await(() -> started(from) != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started after " + from.getClass().getSimpleName(), next);
        return launch(next);
    }

    /** Starts the screen of an intent, as the device would. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void type(Activity screen, int field, String text) {
        ((ErrorEditText) screen.findViewById(field)).setText(text);
    }

    /** What the web view engine asks its client for one request of a page (Robolectric loads none): the page itself or a frame or call in it. */
    public static WebResourceResponse intercept(WebView web, String method, String url, boolean mainFrame) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
    }

    /**
     * From the launcher, signs a seeded user in through the login screens (the app policy names
     * the pod) and returns the main screen.
     */
    public static MainActivity signIn(String userName, String password) throws Exception {
        Activity screen = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        type(screen, R.id.username, userName);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.next).performClick();
        Activity main = follow(follow(screen));
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Lets {@code millis} of the app's time pass, running the main looper meanwhile. */
    public static void idleFor(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > until);
    }

    /** The device is on a network with Internet access (Robolectric's has no capabilities). */
    public static void online() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    /** The device runs the services the app started (Robolectric only records them). */
    public static void runStartedServices() throws Exception {
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, id++);
        }
    }

    /**
     * Waits (at most 30 s) until {@code done}, the device running each service the app starts
     * meanwhile (as Android would, whenever the app starts it).
     */
    public static void awaitRunningServices(BooleanSupplier done) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * After sign-in: push registration hands the pod's channel to the PubNub service the app then
     * starts.
     */
    public static void startRealTime() throws Exception {
        awaitRunningServices(() -> PubNubService.running);
        assertTrue("the real-time channel did not start", PubNubService.running);
    }

    /** Every text shown under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays a list out on a phone-sized screen so that its rows are made. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Another seeded user, signed in to the same pod from another device (plain HTTPS, no app). */
    public Pod as(String userName, String password) throws Exception {
        Pod pod = new Pod();
        String salt = field(pod.call("login/salt", "userName=" + userName), "salt");
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getMimeDecoder().decode(salt), 10000, 256);
        String hash = Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        pod.call("login/username_password", "userName=" + userName + "&hPassword=" + URLEncoder.encode(hash, "UTF-8"));
        return pod;
    }

    /** A JSON field's value, found by name (enough for the pod's flat answers). */
    public static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        if (!m.find()) {
            throw new AssertionError(name + " in " + json);
        }
        return m.group(1);
    }

    /** A connection to the pod's {@code path} over HTTPS, trusting the pod's certificate. */
    private HttpsURLConnection open(String path) throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream pem = Files.newInputStream(server.certificatePem())) {
            trusted.setCertificateEntry("pod", CertificateFactory.getInstance("X.509").generateCertificate(pem));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://localhost:" + server.port() + "/" + path).openConnection();
        http.setSSLSocketFactory(tls.getSocketFactory());
        return http;
    }

    /** A session on the stand-in pod. */
    public final class Pod {
        private final Map<String, String> session = new HashMap<>();

        /** Posts a form to the pod's {@code path} and returns the answer (asserts 200). */
        public String call(String path, String form) throws Exception {
            HttpsURLConnection http = open(path);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (session.containsKey("skey")) {
                http.setRequestProperty("Cookie", "skey=" + session.get("skey"));
                http.setRequestProperty("x-symphony-csrf-token", session.get("csrf"));
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(path, 200, http.getResponseCode());
            for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String cookie : header.getValue()) {
                    if (cookie.startsWith("skey=")) {
                        session.put("skey", cookie.substring(5, cookie.indexOf(';') > 0 ? cookie.indexOf(';') : cookie.length()));
                        session.put("csrf", http.getHeaderField("x-symphony-csrf-token"));
                    }
                }
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    // ---------------------------------------------------------------- settings part

    /**
     * Installs another secured (container) app that offers {@code services} through the container
     * runtime.
     */
    public static void installSecuredApp(String packageName, String label, String... services) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".IccActivity";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        activity.exported = true;
        activity.enabled = true;
        shadowOf(packages).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(GDAndroid.ACTION_ICC_COMMAND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String service : services) {
            filter.addCategory(service);
        }
        shadowOf(packages).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /** The next service request the app sent to another secured app, or null. */
    public static Intent sentToSecuredApp() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (GDAndroid.ACTION_ICC_COMMAND.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Posts raw bytes (a file) to the pod's {@code path} in {@code pod}'s session; returns the answer. */
    public String upload(Pod pod, String path, byte[] body) throws Exception {
        HttpsURLConnection http = open(path);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/octet-stream");
        http.setRequestProperty("Cookie", "skey=" + pod.session.get("skey"));
        http.setRequestProperty("x-symphony-csrf-token", pod.session.get("csrf"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        assertEquals(path, 200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- media part

    /** Gets the raw bytes (a file) of the pod's {@code path} in {@code pod}'s session. */
    public byte[] download(Pod pod, String path) throws Exception {
        HttpsURLConnection http = open(path);
        http.setRequestProperty("Cookie", "skey=" + pod.session.get("skey"));
        http.setRequestProperty("x-symphony-csrf-token", pod.session.get("csrf"));
        assertEquals(path, 200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
