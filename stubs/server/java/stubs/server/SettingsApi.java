/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's meeting
 * services. Real-time-media tokens (settings-web), the pod's dial-in numbers, each user's dial-in
 * PIN, each room's meeting access code and meeting link (rtc/mas, authorized by a token), and the
 * meeting settings; every answer is computed from the request and the in-memory PodState.
 */
package stubs.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.PodState.Stream;

final class SettingsApi {

    private final PodState s;
    private final SecureRandom random = new SecureRandom();
    /** Token → user id, for the tokens handed out. */
    private final Map<String, String> tokens = new HashMap<>();
    /** User id → dial-in PIN; stream id → meeting access code. */
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, String> accessCodes = new HashMap<>();

    SettingsApi(PodState state) {
        this.s = state;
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
            c.reply(200, Json.obj("enabled", false));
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
