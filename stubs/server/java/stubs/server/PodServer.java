/*
 * Stand-in for the app's backend (pod server used in tests and local runs). Serves the pod (pod
 * login, web controller, maestro, agent/ingestor, keystore), its key manager (under /relay, the
 * keyManagerUrl that public/podInfo announces) and the real-time channel (PubNub REST calls) over
 * HTTPS with a self-signed certificate for localhost made at start; the PubNub calls are also
 * served on a second, plain-HTTP port. Any Host header is answered as the pod.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PodServer {

    private static final char[] STORE_PASSWORD = "pod-stand-in".toCharArray();

    private final PodState state;
    private final PubNubHub pubnub;
    private final PodApi api;
    private final HttpsServer https;
    private final HttpServer plain;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pod-server");
        t.setDaemon(true);
        return t;
    });
    private final Path certificatePem;

    private PodServer(int port, Path seed) throws Exception {
        state = PodState.load(seed);
        pubnub = new PubNubHub(PodState.str(state.config.getOrDefault("pubNubSubscribeKey", "sub-c-pod")));
        api = new PodApi(state, pubnub);
        Path dir = Files.createTempDirectory("pod-server");
        SSLContext ssl = makeCertificate(dir);
        certificatePem = dir.resolve("pod-cert.pem");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, port), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(executor);
        plain = HttpServer.create(new InetSocketAddress(loopback, 0), 64);
        plain.createContext("/", this::serve);
        plain.setExecutor(executor);
        https.start();
        plain.start();
    }

    /** Starts a pod on the port (0 = a free port) with the accounts and rooms of the seed file. */
    public static PodServer start(int port, Path seed) throws Exception {
        return new PodServer(port, seed);
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** The plain-HTTP port that also serves the PubNub calls. */
    public int pubnubPort() {
        return plain.getAddress().getPort();
    }

    public Path certificatePem() {
        return certificatePem;
    }

    public String pubnubSubscribeKey() {
        return pubnub.subscribeKey;
    }

    public PodState state() {
        return state;
    }

    /** The PubNub channel of a user's pushed events (what pubnub/UpdateChannel hands out). */
    public String channelOf(String userName) {
        PodState.User u = state.userByName(userName);
        return u == null ? null : u.channel;
    }

    /** The payloads delivered so far on a PubNub channel. */
    public List<Object> publishedOn(String channel) {
        return pubnub.published(channel);
    }

    public void stop() {
        https.stop(0);
        plain.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex);
            if (pubnub.handles(call.path)) {
                pubnub.handle(call);
            } else {
                api.handle(call);
            }
        } catch (Exception e) {
            // unreadable input (bad JSON, numbers, ids) is the caller's fault; anything else the pod's
            int status = e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException ? 400 : 500;
            byte[] msg = Json.write(Json.obj("status", "ERROR", "message", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
            try {
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(status, msg.length);
                ex.getResponseBody().write(msg);
            } catch (IOException ignored) {
                // the reply was already under way
            }
            ex.close();
        }
    }

    /** A self-signed certificate for localhost made with the JDK's keytool; PEM written beside it. */
    private static SSLContext makeCertificate(Path dir) throws Exception {
        Path store = dir.resolve("pod.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "pod", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore",
                store.toString(), "-storetype", "PKCS12", "-storepass", new String(STORE_PASSWORD), "-keypass",
                new String(STORE_PASSWORD)).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store.toFile())) {
            ks.load(in, STORE_PASSWORD);
        }
        Files.write(dir.resolve("pod-cert.pem"),
                Keys.pem("CERTIFICATE", ks.getCertificate("pod").getEncoded()).getBytes(StandardCharsets.US_ASCII));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Arguments: [port (default 8443)] [seed file (default seed.json beside run.sh)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        PodServer server = start(port, seed);
        System.out.println("pod server https://localhost:" + server.port() + " cert " + server.certificatePem());
        System.out.println("pubnub http://localhost:" + server.pubnubPort() + " subscribeKey " + server.pubnubSubscribeKey());
        for (Map.Entry<String, PodState.User> e : server.state.users.entrySet()) {
            System.out.println("user " + e.getValue().username + " id " + e.getKey() + " channel " + e.getValue().channel);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
