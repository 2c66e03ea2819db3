/*
 * Starts a local HttpServer on a free port, points the GDHttpClient route property at it, and
 * sends a request to an outside host name. The server echoes the Host header and the path it
 * received. The echo shows that the connection went to the local address while the request still
 * named the original host.
 */
package com.solmetro.gd.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** gd.stub.route sends every connection to one local address; the request keeps its Host header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GDHttpClientTest {

    private HttpServer server;

    @After
    public void stop() {
        // The property is cleared after each test, so later tests are not routed to a server that
        // has stopped.
        System.clearProperty(GDHttpClient.ROUTE_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void routeSettingRedirectsConnections() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestHeaders().getFirst("Host") + " " + exchange.getRequestURI())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(GDHttpClient.ROUTE_PROPERTY, "localhost:" + server.getAddress().getPort());

        GDHttpClient client = new GDHttpClient();
        HttpResponse response = client.execute(new HttpGet("http://pod.example.test/webcontroller/x"));
        assertEquals(200, response.getStatusLine().getStatusCode());
        // The echoed body is the Host header, a space, then the request path.
        assertEquals("pod.example.test /webcontroller/x", EntityUtils.toString(response.getEntity()));
        client.getConnectionManager().shutdown();
    }
}
