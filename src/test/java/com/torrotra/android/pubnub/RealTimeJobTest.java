package com.torrotra.android.pubnub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubs.server.PodState;

/** Real time: what another user does on the pod reaches the signed-in app through PubNub. */
@RunWith(AppTestRunner.class)
public class RealTimeJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    /** The device runs the services the app starts (Robolectric only records them). */
    private static void runStartedServices() throws Exception {
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, id++);
        }
    }

    /** Bob, on another device, signs in to the pod and sends {@code text} to {@code streamId}. */
    private String bobSends(String streamId, String text) throws Exception {
        Map<String, String> session = new java.util.HashMap<>();
        String salt = field(call("login/salt", "userName=bob", session), "salt");
        PBEKeySpec spec = new PBEKeySpec("Bob-Pass-2".toCharArray(), Base64.getMimeDecoder().decode(salt), 10000, 256);
        String hash = Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        call("login/username_password", "userName=bob&hPassword=" + URLEncoder.encode(hash, "UTF-8"), session);
        String payload = "{\"threadId\":\"" + streamId + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        return field(call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"), session), "messageId");
    }

    private String call(String path, String form, Map<String, String> session) throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream pem = Files.newInputStream(driver.server.certificatePem())) {
            trusted.setCertificateEntry("pod", CertificateFactory.getInstance("X.509").generateCertificate(pem));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://localhost:" + driver.server.port() + "/" + path).openConnection();
        http.setSSLSocketFactory(tls.getSocketFactory());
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

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        assertTrue(name + " in " + json, m.find());
        return m.group(1);
    }

    @Test
    public void aMessageBobSendsReachesAliceThroughTheRealTimeChannel() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        runStartedServices();
        // Push registration hands the pod's channel to the PubNub service it then starts.
        await(() -> DataServer.instance().getPreference("channel") != null);
        runStartedServices();
        await(() -> PubNubService.running);
        assertTrue(PubNubService.running);
        String im = null;
        for (PodState.Stream stream : driver.server.state().streamsOf("10001")) {
            if ("IM".equals(stream.type) && stream.members.contains("10002")) im = stream.id;
        }
        String messageId = bobSends(im, "Real time hello");
        await(() -> DataServer.instance().getMessage(messageId) != null);
        assertNotNull(DataServer.instance().getMessage(messageId));
    }
}
