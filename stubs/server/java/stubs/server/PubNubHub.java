/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the real-time channel.
 * Serves the PubNub REST calls the app's PubNub client makes (subscribe long-poll, publish, time,
 * presence heartbeat/leave) in PubNub's JSON envelope format, and delivers the pod's events to
 * the subscribed channels.
 */
package stubs.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PubNubHub {

    static final long POLL_MILLIS = 20000;
    static final int KEEP = 500;

    final String subscribeKey;
    private final Map<String, List<Object[]>> events = new HashMap<>();
    private long lastToken;

    PubNubHub(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

    /** PubNub timetokens count 100 ns steps since the epoch; kept strictly increasing. */
    private synchronized long nextToken() {
        lastToken = Math.max(System.currentTimeMillis() * 10000L, lastToken + 1);
        return lastToken;
    }

    /** Queues a payload on a channel and wakes its subscribers. */
    void publish(String channel, Object payload) {
        long token = nextToken();
        synchronized (this) {
            List<Object[]> list = events.computeIfAbsent(channel, k -> new ArrayList<>());
            list.add(new Object[] {token, payload});
            if (list.size() > KEEP) {
                list.remove(0);
            }
            notifyAll();
        }
    }

    /** The events published on a channel so far (for tests). */
    synchronized List<Object> published(String channel) {
        List<Object> out = new ArrayList<>();
        for (Object[] e : events.getOrDefault(channel, new ArrayList<>())) {
            out.add(e[1]);
        }
        return out;
    }

    boolean handles(String path) {
        return path.startsWith("/v2/subscribe/") || path.startsWith("/v2/presence/") || path.startsWith("/time/")
                || path.startsWith("/publish/");
    }

    void handle(Call call) throws IOException, InterruptedException {
        String[] p = call.path.substring(1).split("/");
        if (call.path.startsWith("/time/")) {
            call.reply(200, Arrays.asList(nextToken()));
        } else if (call.path.startsWith("/v2/subscribe/") && p.length >= 4) {
            subscribe(call, URLDecoder.decode(p[3], StandardCharsets.UTF_8).split(","));
        } else if (call.path.startsWith("/publish/") && p.length >= 6) {
            String channel = URLDecoder.decode(p[4], StandardCharsets.UTF_8);
            Object message = p.length >= 7 ? Json.parse(URLDecoder.decode(p[6], StandardCharsets.UTF_8))
                    : Json.parse(new String(call.body, StandardCharsets.UTF_8));
            publish(channel, message);
            call.reply(200, Arrays.asList(1, "Sent", String.valueOf(lastToken)));
        } else if (call.path.endsWith("/leave")) {
            call.reply(200, Json.obj("status", 200, "message", "OK", "action", "leave", "service", "Presence"));
        } else if (call.path.endsWith("/heartbeat")) {
            call.reply(200, Json.obj("status", 200, "message", "OK", "service", "Presence"));
        } else {
            call.reply(200, Json.obj("status", 200, "message", "OK", "service", "Presence", "payload", Json.obj()));
        }
    }

    /**
     * tt=0 answers at once with the current timetoken; otherwise waits until an event newer than
     * tt is on one of the channels, or the poll time ends (empty envelope, same timetoken).
     */
    private void subscribe(Call call, String[] channels) throws IOException, InterruptedException {
        String tt = call.query.getOrDefault("tt", "0");
        long since = tt.isEmpty() ? 0 : Long.parseLong(tt);
        List<Object> messages = new ArrayList<>();
        long cursor;
        synchronized (this) {
            if (since == 0) {
                cursor = Math.max(lastToken, System.currentTimeMillis() * 10000L);
            } else {
                long deadline = System.currentTimeMillis() + POLL_MILLIS;
                cursor = since;
                while (true) {
                    for (String ch : channels) {
                        for (Object[] e : events.getOrDefault(ch, new ArrayList<>())) {
                            long token = (Long) e[0];
                            if (token > since) {
                                messages.add(Json.obj("a", "1", "f", 0, "i", "pod", "p",
                                        Json.obj("t", String.valueOf(token), "r", 1), "k", subscribeKey,
                                        "c", ch, "b", ch, "d", e[1]));
                                cursor = Math.max(cursor, token);
                            }
                        }
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (!messages.isEmpty() || left <= 0) {
                        break;
                    }
                    wait(left);
                }
            }
        }
        call.reply(200, Json.obj("t", Json.obj("t", String.valueOf(cursor), "r", 1), "m", messages));
    }
}
