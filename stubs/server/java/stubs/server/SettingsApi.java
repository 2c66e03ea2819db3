/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's meeting
 * services. Real-time-media tokens (settings-web), the pod's dial-in numbers, each user's dial-in
 * PIN, each room's meeting access code and meeting link (rtc/mas, authorized by a token), the
 * meeting settings, and the meetings started in conversations (started, joined and stopped from
 * other devices; each change goes to the members over the real-time channel), and the product
 * analytics harvester (batches kept in the pod's reports); every answer is computed from the
 * request and the in-memory PodState.
 */
package stubs.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.PodState.Stream;

final class SettingsApi {

    private final PodState s;
    private final PubNubHub pubnub;
    /** Stream id → the meeting started in it (kept when stopped). */
    private final Map<String, Map<String, Object>> meetings = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Token → user id, for the tokens handed out. */
    private final Map<String, String> tokens = new HashMap<>();
    /** User id → dial-in PIN; stream id → meeting access code. */
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, String> accessCodes = new HashMap<>();

    SettingsApi(PodState state, PubNubHub pubnub) {
        this.s = state;
        this.pubnub = pubnub;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private List<?> dialInNumbers() {
        return PodState.list(s.config.get("dialInNumbers"));
    }

    /** A stream by the URL-safe form of its id that the app puts in paths (no padding). */
    private Stream stream(String pathId) {
        String id = pathId.replace('-', '+').replace('_', '/');
        while (s.stream(id) == null && id.length() % 4 != 0) {
            id += "=";
        }
        return s.stream(id);
    }

    /** A conversation's meeting started, joined, stopped or left, or the list of sessions. */
    private void meeting(Call c, String action) throws IOException {
        if (action.equals("sessions")) {
            boolean stopped = Boolean.parseBoolean(c.param("isStopped"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : meetings.values()) {
                Stream st = s.stream(PodState.str(m.get("streamId")));
                if (st != null && st.members.contains(c.user.id) && m.get("isStoped").equals(stopped)) {
                    Map<String, Object> view = new LinkedHashMap<>(m);
                    view.put("elapsedTime", System.currentTimeMillis() - (Long) m.get("timestamp"));
                    view.put("isJoined", PodState.list(m.get("userIds")).contains(c.user.id));
                    out.add(view);
                }
            }
            c.reply(200, out);
            return;
        }
        String id = c.param("streamId") != null ? c.param("streamId") : c.param("roomId");
        Stream st = id == null ? null : s.stream(id);
        if (st == null || !st.members.contains(c.user.id)) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such conversation"));
            return;
        }
        Map<String, Object> m = meetings.get(st.id);
        String event;
        if (action.equals("initiate")) {
            m = Json.obj("initiatorId", c.user.id, "roomId", st.id, "streamId", st.id, "isStoped", false,
                    "timestamp", System.currentTimeMillis(), "userIds", new ArrayList<>(Arrays.asList(c.user.id)),
                    "startAudioMuted", "true".equals(c.param("startAudioMuted")),
                    "startVideoMuted", "true".equals(c.param("startVideoMuted")));
            meetings.put(st.id, m);
            event = "INITIATE_SCREENSHARING";
        } else if (m == null || Boolean.TRUE.equals(m.get("isStoped"))) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no meeting in the conversation"));
            return;
        } else if (action.equals("stop")) {
            m.put("isStoped", true);
            event = "STOP_SCREENSHARING";
        } else if (action.equals("join") || action.equals("leave")) {
            @SuppressWarnings("unchecked")
            List<Object> users = (List<Object>) m.get("userIds");
            users.remove(c.user.id);
            if (action.equals("join")) {
                users.add(c.user.id);
            }
            event = action.equals("join") ? "JOIN_SCREENSHARING" : "LEAVE_SCREENSHARING";
        } else {
            c.reply(404, Json.obj("status", "ERROR", "message", "no meeting action " + action));
            return;
        }
        for (String member : st.members) {
            PodState.User u = s.user(member);
            if (u != null) {
                pubnub.publish(u.channel, Json.obj("chatType", PodState.chatType(st), "data", Json.obj("type", "stream",
                        "event", event, "threadId", st.id, "chatType", PodState.chatType(st), "userId", c.user.id)));
            }
        }
        c.reply(200, Json.obj("status", "OK", "data", m));
    }

    /** Answers the call if it is one of these services; false otherwise. */
    synchronized boolean handle(Call c, String p) throws IOException {
        String[] seg = p.substring(1).split("/");
        if (p.equals("/settings-web/api/v1/tokens") && "POST".equals(c.method)) {
            String token = Keys.newId() + Keys.newId();
            tokens.put(token, c.user.id);
            // the token list travels as JSON text in "data"
            c.reply(200, Json.obj("data", Json.write(Arrays.asList(Json.obj("token", token)))));
        } else if (p.equals("/api/v1/settings/webrtc/dialin")) {
            c.reply(200, Json.obj("dialInNumbers", dialInNumbers()));
        } else if (p.equals("/api/v1/settings/webrtc/jitsi/settings")) {
            // no v2 conference service: the app reads the meetings of the V1 sessions list
            c.reply(200, Json.obj("hosts", Json.obj("domain", c.host().split(":")[0]), "clientNode", "",
                    "desktopSharingChromeExtId", "", "desktopSharingChromeSources", new ArrayList<>(),
                    "desktopSharingChromeMinExtVersion", "", "callStatsID", "", "callStatsSecret", "",
                    "signalingAppId", ""));
        } else if (p.startsWith("/api/v1/settings/webrtc/screensharing/")) {
            meeting(c, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.equals("/cloud-log-harvester/v1/import") && "POST".equals(c.method)) {
            synchronized (s) {
                s.reports.add(Json.obj("path", p, "user", c.user.id, "body", c.json));
            }
            c.reply(200, Json.obj("success", true));
        } else if (p.startsWith("/cloud-log-harvester/v1/projects/") && p.endsWith("/settings")) {
            // the analytics client's settings: the project's own harvester, no other integrations
            c.reply(200, Json.obj("integrations", Json.obj("Segment.io", Json.obj("apiKey", seg[3])), "plan", Json.obj()));
        } else if (p.equals("/cloud-log-harvester/v1/attribution")) {
            c.reply(200, Json.obj());
        } else if (p.startsWith("/rtc/mas/") && seg.length > 3) {
            if (!c.user.id.equals(tokens.get(c.header("Authorization")))) {
                c.reply(401, Json.obj("status", "ERROR", "message", "no valid token"));
            } else if (seg[2].equals("users") && seg[3].equals(c.user.id)) {
                c.reply(200, Json.obj("userId", c.user.id, "pin", pins.computeIfAbsent(c.user.id, k -> digits(6))));
            } else if (seg[2].equals("streams") || seg[2].equals("meetinglinks")) {
                Stream st = stream(seg[3]);
                if (st == null || !st.members.contains(c.user.id) || !st.isRoom()) {
                    c.reply(404, Json.obj("status", "ERROR", "message", "no such room"));
                    return true;
                }
                String mac = accessCodes.computeIfAbsent(st.id, k -> digits(9));
                c.reply(200, seg[2].equals("streams")
                        ? Json.obj("streamId", st.id, "mac", mac, "dialInEnabled", !dialInNumbers().isEmpty())
                        : Json.obj("link", "https://" + c.host() + "/meet/" + mac));
            } else {
                c.reply(403, Json.obj("status", "ERROR", "message", "not yours"));
            }
        } else {
            return false;
        }
        return true;
    }
}
