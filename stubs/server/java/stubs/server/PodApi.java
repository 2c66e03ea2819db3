/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's endpoints.
 * Pod login, key manager (/relay), web controller, maestro, agent/ingestor, keystore, search,
 * connections, attachments, profanity lists, version requirement, legal notice and push
 * registration; every answer is computed from the request and the in-memory PodState.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.PodState.Stream;
import stubs.server.PodState.StoredMessage;
import stubs.server.PodState.User;

final class PodApi {

    static final String KM = "/relay";

    private final PodState s;
    private final PubNubHub pubnub;
    private final SettingsApi settings;

    PodApi(PodState state, PubNubHub pubnub) {
        this.s = state;
        this.pubnub = pubnub;
        this.settings = new SettingsApi(state, pubnub);
    }

    private Object cfg(String key, Object fallback) {
        Object v = s.config.get(key);
        return v == null ? fallback : v;
    }

    // ---------------------------------------------------------------- routing

    void handle(Call c) throws IOException {
        String p = c.path;
        if (p.equals(KM) || p.startsWith(KM + "/")) {
            keyManager(c, p.substring(KM.length()));
            return;
        }
        if (new SignInApi(s).handle(c)) return;
        // Open to everybody
        switch (p) {
            case "/login/salt": salt(c, false); return;
            case "/login/username_password": login(c); return;
            case "/login/checkauth": checkAuth(c); return;
            case "/login/logout":
                s.closePodSession(podToken(c));
                c.reply(200, Json.obj("status", "OK"));
                return;
            case "/keymanager/info": c.reply(200, Json.obj("skeyAuth", cfg("skeyAuth", true))); return;
            case "/public/podInfo":
                c.reply(200, Json.obj("data", Json.obj("publicPod", cfg("publicPod", false), "keyManagerUrl",
                        "https://" + c.host() + KM, "logPerformance", cfg("logPerformance", false), "cep", false, "podId", s.podId)));
                return;
            case "/public/podEntitlements": c.reply(200, cfg("podEntitlements", Json.obj())); return;
            case "/podLoginInformation": podLoginInformation(c); return;
            case "/v3/version-requirement":
                c.reply(200, Json.obj("androidMinVersion", cfg("androidMinVersion", "1.0.0")));
                return;
            case "/password/reset": resetPassword(c); return;
            case "/v2/users":
                if ("POST".equals(c.method)) {
                    register(c);
                    return;
                }
                break;
            default:
                break;
        }
        String token = podToken(c);
        c.user = s.podSession(token);
        if (c.user == null) {
            c.reply(401, Json.obj("status", "ERROR", "message", "not signed in", "authenticationType", "PASSWORD"));
            return;
        }
        // A changing call that names a CSRF token must name the session's (the app sends the header
        // name itself while it holds none).
        String csrf = c.header("x-symphony-csrf-token");
        if (!"GET".equals(c.method) && csrf != null && !csrf.equals("x-symphony-csrf-token")
                && !csrf.equals(s.podCsrf.get(token))) {
            c.reply(403, Json.obj("status", "ERROR", "message", "CSRF token does not match the session"));
            return;
        }
        pod(c, p);
    }

    /** The pod session key from the skey cookie or the skey header. */
    static String podToken(Call c) {
        String t = c.cookie("skey");
        if (t == null) {
            t = c.header("skey");
            if (t != null) {
                t = t.split(";")[0].trim();
                t = t.startsWith("skey=") ? t.substring(5) : t;
            }
        }
        return t;
    }

    private static String[] segments(String path) {
        return path.substring(1).split("/");
    }

    private void pod(Call c, String p) throws IOException {
        if (settings.handle(c, p)) return;
        String[] seg = segments(p);
        if (new RichApi().handle(c, p)) return;
        if (new PostsApi(s, this).handle(c, p)) return;
        if (new SearchApi(s).handle(c, p)) return;
        if (p.equals("/login/refresh_token")) {
            // A new session key; the old one stays valid, as requests the app sent with it meanwhile still arrive.
            openPodSession(c, c.user);
        } else if (p.equals("/maestro/Account")) {
            account(c);
        } else if (p.equals("/maestro/UserInfo")) {
            userInfo(c);
        } else if (p.equals("/api/v1/streams/unread")) {
            unread(c);
        } else if (p.equals("/api/v1/settings/me/system")) {
            c.reply(200, cfg("podSettings", new ArrayList<>()));
        } else if (p.startsWith("/api/v1/settings/me/app")) {
            appSettings(c, seg.length > 5 ? seg[5] : null);
        } else if (p.startsWith("/api/v1/settings/me/stream/") && seg.length > 5) {
            mute(c, seg[5]);
        } else if (p.equals("/keystore/wrappedAccountKeys")) {
            wrappedAccountKeys(c);
        } else if (p.startsWith("/keystore/") && p.contains("ublicContentKeys")) {
            publicContentKeys(c);
        } else if (p.startsWith("/keystore/") && p.contains("wrappedContentKeys")) {
            wrappedContentKeys(c);
        } else if (p.equals("/api/v3/conversations")) {
            conversations(c);
        } else if (p.equals("/api/v3/conversations/settings/hidden") || p.equals("/maestro/hidden")) {
            hide(c, c.param("threadId") != null ? c.param("threadId") : c.param("threadid"),
                    Boolean.parseBoolean(c.param("isHidden") != null ? c.param("isHidden") : c.param("hidden")));
        } else if (p.equals("/dataquery/retrieve_message_by_thread") || p.equals("/dataquery/messages")) {
            messagesOfThread(c);
        } else if (p.startsWith("/dataquery/messages/") && seg.length > 2) {
            messageById(c, seg[2]);
        } else if (p.equals("/ingestor/v2/MessageService") || p.equals("/ingestor/MessageService")) {
            sendMessage(c, p.contains("/v2/"));
        } else if (p.equals("/ingestor/v1/ObjectStatus")) {
            objectStatus(c);
        } else if (p.equals("/ingestor/v1/ReadReceipt") || p.equals("/send_read_receipt")) {
            readReceipt(c);
        } else if (p.equals("/dataquery/messageStates")) {
            messageStates(c);
        } else if (p.equals("/maestro/RoomManager")) {
            roomManager(c);
        } else if (p.equals("/maestro/api/v1/streams")) {
            createRoom(c);
        } else if (p.startsWith("/api/v3/im/session/") && seg.length > 4) {
            createIm(c, seg[4]);
        } else if (p.equals("/maestro/immanager/im")) {
            Stream st = memberStream(c, c.param("threadid"));
            if (st != null) {
                c.reply(200, Json.obj("result", streamView(st, c.user)));
            }
        } else if (p.equals("/pubnub/UpdateChannel")) {
            updateChannel(c);
        } else if (p.startsWith("/pubnub/jersey/settings")) {
            doNotDisturb(c);
        } else if (p.startsWith("/search/") && !p.equals("/search/FilterQuery")) {
            search(c, seg.length > 1 ? seg[1] : "");
        } else if (p.equals("/search/FilterQuery")) {
            filterQuery(c);
        } else if (p.startsWith("/userConnections")) {
            connections(c, seg.length > 1 ? seg[1] : null);
        } else if (p.startsWith("/maestro/followees/lc/") || p.startsWith("/maestro/followers/lc/")) {
            follow(c, seg[1], seg.length > 3 ? seg[3] : c.user.id);
        } else if (p.startsWith("/maestro/bookmarks")) {
            bookmarks(c, seg.length > 2 ? seg[2] : null);
        } else if (p.equals("/maestro/api/v1/attachments") || p.equals("/attachment/download") && "GET".equals(c.method)) {
            attachment(c);
        } else if (p.equals("/users/me/avatar")) {
            avatar(c);
        } else if (p.startsWith("/avatars/") && seg.length > 1) {
            User u = s.user(seg[1].replace(".jpg", ""));
            if (u == null || u.avatar == null) {
                c.reply(404, Json.obj("message", "no avatar"));
            } else {
                c.reply(200, u.avatar, "image/jpeg");
            }
        } else if (p.equals("/profanities/config")) {
            c.reply(200, Json.obj("data", Json.obj("enabled", !PodState.list(cfg("profanities", null)).isEmpty(), "version", 1)));
        } else if (p.equals("/profanities") || p.equals("/profanities/list")) {
            profanities(c);
        } else if (p.toLowerCase(Locale.ROOT).startsWith("/legalnotice")) {
            legalNotice(c, p.endsWith("/acknowledge") || "POST".equals(c.method));
        } else if (p.startsWith("/v2/users/") && p.endsWith("/password")) {
            changePassword(c);
        } else if (p.startsWith("/room/") && seg.length > 1) {
            room(c, seg[1]);
        } else if (p.equals("/stream")) {
            List<Object> data = new ArrayList<>();
            for (String id : String.valueOf(c.param("id")).split(",")) {
                Stream st = s.stream(id.trim());
                if (st != null && canRead(st, c.user)) {
                    data.add(streamView(st, c.user));
                }
            }
            c.reply(200, Json.obj("data", data));
        } else if (p.equals("/stream/hidden")) {
            hide(c, c.param("threadId"), Boolean.parseBoolean(c.param("hidden")));
        } else if (p.equals("/messages") || p.equals("/posts")) {
            messagesPage(c, p.equals("/posts"));
        } else if (p.equals("/messages/states")) {
            messageStates(c);
        } else if (p.equals("/messages/read")) {
            readReceipt(c);
        } else if (p.equals("/attachments")) {
            attachmentsOfStream(c);
        } else if (p.equals("/maestro/api/v1/attachments/thumbnail")) {
            attachment(c);
        } else if (p.equals("/followers") || p.equals("/following")) {
            follow(c, p.equals("/followers") ? "followers" : "followees", c.param("userId"));
        } else if (p.equals("/following/start")) {
            follow(c, "followees", c.param("userId"));
        } else if (p.equals("/posts/like") || p.equals("/posts/delete")) {
            post(c, p.endsWith("like"));
        } else if (p.equals("/channels") || p.equals("/maestro/channels")) {
            channels(c);
        } else if (p.equals("/keystore/signatures")) {
            signatures(c);
        } else if (p.equals("/cloud-log-harvester/api/v1/logs") || p.equals("/maestro/api/v1/ef/violation")) {
            synchronized (s) {
                s.reports.add(Json.obj("path", p, "user", c.user.id, "body", c.json != null ? c.json : c.form));
            }
            c.reply(200, Json.obj("status", "OK"));
        } else if (p.startsWith("/v2/users/me/emailVerifications") || p.equals("/v2/users/emailVerifications")) {
            verification(c, p);
        } else {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such endpoint " + c.method + " " + p));
        }
    }

    // ---------------------------------------------------------------- pod login

    private void salt(Call c, boolean keyManager) throws IOException {
        String name = c.param("userName") != null ? c.param("userName") : c.param("email");
        User u = s.userByName(name);
        if (u == null) {
            // An unknown name gets a stable salt of its own, so names can't be told apart.
            c.reply(200, Json.obj("salt", Keys.hashPassword(String.valueOf(name), Keys.b64(new byte[16])).substring(0, 22) + "=="));
            return;
        }
        c.reply(200, Json.obj("salt", keyManager ? u.kmSalt : u.salt));
    }

    /** True when the hash is the user's password hashed with the given salt, as the app does. */
    static boolean passwordMatches(User u, String hash, boolean keyManager) {
        if (hash == null) {
            return false;
        }
        if (u.password.isEmpty() && u.profile.get("hPassword") != null) {
            return hash.equals(u.profile.get(keyManager ? "khPassword" : "hPassword"));
        }
        return hash.equals(Keys.hashPassword(u.password, keyManager ? u.kmSalt : u.salt));
    }

    private void login(Call c) throws IOException {
        User u = s.userByName(c.param("userName") != null ? c.param("userName") : c.param("email"));
        int maxFailures = ((Number) cfg("maxFailedLogins", 5L)).intValue();
        if (u != null && Boolean.TRUE.equals(u.profile.get("suspended"))) {
            c.reply(403, Json.obj("status", "ERROR", "type", "SUSPENDED_ACCOUNT", "message", "SUSPENDED_ACCOUNT"));
            return;
        }
        if (u != null && u.failedLogins >= maxFailures) {
            c.reply(423, Json.obj("status", "ERROR", "type", "LOCKED_OUT", "message", "LOCKED_OUT"));
            return;
        }
        if (u == null || !passwordMatches(u, c.param("hPassword"), false)) {
            if (u != null) {
                u.failedLogins++;
            }
            c.reply(401, Json.obj("status", "ERROR", "type", "INVALID_LOGIN", "message", "INVALID_LOGIN"));
            return;
        }
        u.failedLogins = 0;
        openPodSession(c, u);
    }

    private void openPodSession(Call c, User u) throws IOException {
        String[] session = s.openPodSession(u);
        c.setHeader("Set-Cookie", "skey=" + session[0]);
        c.setHeader("x-symphony-csrf-token", session[1]);
        c.reply(200, Json.obj("status", "OK", "type", "SUCCESS", "userId", u.id));
    }

    private void checkAuth(Call c) throws IOException {
        User u = s.podSession(podToken(c));
        if (u == null) {
            c.reply(401, Json.obj("status", "ERROR", "authenticationType", cfg("authenticationType", "PASSWORD"),
                    "ssoDisabledForMobile", false));
        } else {
            c.reply(200, Json.obj("status", "OK", "userId", u.id, "authenticationType", "PASSWORD"));
        }
    }

    private void podLoginInformation(Call c) throws IOException {
        String email = c.param("emailAddress");
        User u = s.userByName(email);
        if (u == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no pod for " + email));
        } else {
            c.reply(200, Json.obj("podDomain", cfg("podDomain", c.host().split(":")[0])));
        }
    }

    @SuppressWarnings("unchecked")
    private void register(Call c) throws IOException {
        Map<String, Object> d = c.json != null && c.json.get("data") instanceof Map
                ? (Map<String, Object>) c.json.get("data") : c.json;
        String email = d == null ? null : PodState.str(d.get("emailAddress"));
        if (email == null || email.isEmpty() || s.userByName(email) != null) {
            c.reply(400, Json.obj("status", "ERROR", "message", "email address not available",
                    "errors", Arrays.asList(Json.obj("field", "emailAddress", "message", "not available"))));
            return;
        }
        long id;
        synchronized (s) {
            id = 10000;
            for (String k : s.users.keySet()) {
                id = Math.max(id, Long.parseLong(k) + 1);
            }
        }
        Map<String, Object> profile = new LinkedHashMap<>(d);
        User u = new User(String.valueOf(id), email, email, "", profile);
        // The app sends its own salts with the hashes: keep both, so its next salt requests match.
        replaceSalts(u, PodState.str(d.get("salt")), PodState.str(d.get("kSalt")));
        synchronized (s) {
            s.users.put(u.id, u);
            Stream post = new Stream(u.postStreamId, "POST");
            post.members.add(u.id);
            s.streams.put(post.id, post);
        }
        c.reply(200, Json.obj("status", "OK", "id", u.id, "data", Json.obj("id", u.id, "emailAddress", email)));
    }

    private static void replaceSalts(User u, String salt, String kSalt) {
        u.salt = salt;
        u.kmSalt = kSalt;
    }

    /** Reset with the token the seed issued for the user ("resetTokens": {userId: token}). */
    @SuppressWarnings("unchecked")
    private void resetPassword(Call c) throws IOException {
        User u = s.user(c.param("userId"));
        Object tokens = cfg("resetTokens", Json.obj());
        Object issued = u == null || !(tokens instanceof Map) ? null : ((Map<String, Object>) tokens).get(u.id);
        if (u == null || issued == null || !issued.equals(c.param("token")) || c.param("newHPassword") == null) {
            c.reply(400, Json.obj("status", "ERROR", "userId", c.param("userId"), "message", "invalid or used token"));
            return;
        }
        ((Map<String, Object>) tokens).remove(u.id);
        u.profile.put("hPassword", c.param("newHPassword"));
        u.profile.put("khPassword", c.param("hPassword"));
        replaceSalts(u, c.param("newSalt"), c.param("salt"));
        u.password = "";
        u.failedLogins = 0;
        c.reply(200, Json.obj("status", "OK", "userId", u.id, "message", null));
    }

    @SuppressWarnings("unchecked")
    private void changePassword(Call c) throws IOException {
        Map<String, Object> d = c.json != null && c.json.get("data") instanceof Map
                ? (Map<String, Object>) c.json.get("data") : new LinkedHashMap<>();
        User u = c.user;
        if (!passwordMatches(u, PodState.str(d.get("oldHPassword")), false)) {
            c.reply(400, Json.obj("status", "ERROR", "message", "update_password_invalid",
                    "errors", Arrays.asList(Json.obj("field", "oldHPassword", "message", "invalid"))));
            return;
        }
        u.profile.put("hPassword", d.get("newHPassword"));
        u.profile.put("khPassword", d.get("newKhPassword"));
        replaceSalts(u, PodState.str(d.get("salt")), PodState.str(d.get("kSalt")));
        u.password = "";
        c.reply(200, Json.obj("status", "OK"));
    }

    // ---------------------------------------------------------------- key manager

    private void keyManager(Call c, String p) throws IOException {
        switch (p) {
            case "/salt": salt(c, true); return;
            case "/username_password": {
                User u = s.userByName(c.param("userName"));
                if (u == null || !passwordMatches(u, c.param("hPassword"), true)) {
                    c.reply(401, Json.obj("status", "ERROR", "message", "INVALID_LOGIN"));
                } else {
                    openKmSession(c, u);
                }
                return;
            }
            case "/setsession": {
                String skey = c.param("skey");
                User u = skey == null ? null : s.podSession(skey.split(";")[0].trim());
                if (u == null) {
                    c.reply(401, Json.obj("status", "ERROR", "message", "invalid session"));
                } else {
                    openKmSession(c, u);
                }
                return;
            }
            case "/version": c.reply(200, Json.obj("version", "stand-in-1")); return;
            default: break;
        }
        User u = s.kmSession(c.cookie("kmsession"));
        if (u == null) {
            c.reply(401, Json.obj("status", "ERROR", "message", "not signed in to the key manager"));
            return;
        }
        switch (p) {
            case "/checkauth":
                c.reply(200, Json.obj("status", "OK", "userId", u.id));
                break;
            case "/logout":
                s.closeKmSession(c.cookie("kmsession"));
                c.reply(200, Json.obj("status", "OK"));
                break;
            case "/keys/me":
                c.reply(200, Json.obj("privateKey", Keys.pem("PRIVATE KEY", u.rsa.getPrivate().getEncoded()),
                        "publicKey", Keys.pem("PUBLIC KEY", u.rsa.getPublic().getEncoded()),
                        "privateKeySignature", "", "publicKeySignature", ""));
                break;
            case "/keys/entity":
            case "/entitykey":
            case "/keys/me/entity":
                c.reply(200, Json.obj("entityKey", Keys.wrapV1(u.accountKey, u.entityKey, u.accountRotationId, s.podId),
                        "rotationId", u.accountRotationId));
                break;
            default:
                c.reply(404, Json.obj("status", "ERROR", "message", "no such key manager endpoint " + p));
        }
    }

    private void openKmSession(Call c, User u) throws IOException {
        String[] session = s.openKmSession(u);
        c.setHeader("Set-Cookie", "kmsession=" + session[0]);
        c.setHeader("x-km-csrf-token", session[1]);
        c.reply(200, Json.obj("status", "OK", "userId", u.id));
    }

    // ---------------------------------------------------------------- keystore

    private void wrappedAccountKeys(Call c) throws IOException {
        String userId = c.param("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals("null") && !userId.equals(c.user.id)) {
            c.reply(403, Json.obj("status", "ERROR", "message", "not your keys"));
            return;
        }
        User u = c.user;
        List<Object> data = Arrays.asList(Json.obj("rotationId", u.accountRotationId,
                "wrappedAccountKey", Keys.rsaWrap(u.rsa.getPublic(), u.accountKey)));
        c.reply(200, Json.obj("offset", 0, "data", data, "totalMatched", data.size()));
    }

    /** A stream's content key for a member: the one a client uploaded, or the pod's, wrapped. */
    private Map<String, Object> contentKey(Stream st, User u) {
        String wrapped = st.uploadedKeys.get(u.id);
        if (wrapped == null) {
            boolean open = "POST".equals(st.type) || st.isRoom() && Boolean.TRUE.equals(st.attrs.get("publicRoom"));
            wrapped = Keys.wrapV1(u.accountKey, open ? s.publicContentKey : st.contentKey, u.accountRotationId, s.podId);
        }
        return Json.obj("streamId", st.id, "threadId", st.id, "rotationId", st.rotationId, "wrappedContentKey", wrapped,
                "accountKeyRotationId", u.accountRotationId);
    }

    boolean canRead(Stream st, User u) {
        return st.members.contains(u.id) || (st.isRoom() && Boolean.TRUE.equals(st.attrs.get("publicRoom")))
                || "POST".equals(st.type);
    }

    /** GET: keys of the caller's streams whose rotation is in a range; POST: of listed streams. */
    @SuppressWarnings("unchecked")
    private void wrappedContentKeys(Call c) throws IOException {
        List<Object> data = new ArrayList<>();
        if ("POST".equals(c.method)) {
            Object list = c.json == null ? null : c.json.get("data");
            if (list == null && c.json != null) {
                list = c.json.get("streams");
            }
            for (Object o : PodState.list(list)) {
                Map<String, Object> want = (Map<String, Object>) o;
                Stream st = s.stream(PodState.str(want.getOrDefault("threadId", want.get("streamId"))));
                if (st != null && canRead(st, c.user)) {
                    data.add(contentKey(st, c.user));
                }
            }
        } else {
            long start = parseLong(c.param("startRotationId"), Long.MIN_VALUE);
            long stop = parseLong(c.param("stopRotationId"), Long.MAX_VALUE);
            for (Stream st : s.streamsOf(c.user.id)) {
                if (st.rotationId >= start && st.rotationId <= stop) {
                    data.add(contentKey(st, c.user));
                }
            }
        }
        c.reply(200, Json.obj("offset", 0, "data", data, "contentKeys", data, "totalMatched", data.size()));
    }

    private void publicContentKeys(Call c) throws IOException {
        List<Object> data = new ArrayList<>();
        synchronized (s) {
            for (Stream st : s.streams.values()) {
                if (st.isRoom() && Boolean.TRUE.equals(st.attrs.get("publicRoom")) || "POST".equals(st.type)) {
                    data.add(contentKey(st, c.user));
                }
            }
        }
        c.reply(200, Json.obj("publicContentKeys", data, "data", data));
    }

    private static long parseLong(String v, long fallback) {
        try {
            return v == null ? fallback : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- users

    Map<String, Object> userView(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : Arrays.asList("company", "department", "title", "location", "workPhone", "mobilePhone",
                "firstName", "lastName")) {
            if (u.profile.get(k) != null) {
                m.put(k, u.profile.get(k));
            }
        }
        int followers = 0;
        synchronized (s) {
            for (User o : s.users.values()) {
                followers += o.following.contains(u.id) ? 1 : 0;
            }
        }
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("prettyName", u.prettyName());
        m.put("screenName", u.username);
        m.put("email", u.email);
        m.put("emailAddress", u.email);
        m.put("postStreamId", u.postStreamId);
        m.put("followers", followers);
        m.put("activeFollowers", followers);
        m.put("following", u.following.size());
        m.put("isFollowed", viewer != null && viewer.following.contains(u.id));
        m.put("crossPod", false);
        m.put("podId", s.podId);
        if (u.avatar != null && viewer != null) {
            String url = "/avatars/" + u.id + ".jpg";
            m.put("imageUrl", url);
            m.put("imageUrl50", url);
            m.put("imageUrl150", url);
            m.put("imageUrl500", url);
        }
        m.put("entitlements", entitlements(u));
        return m;
    }

    /** The pod's "entitlements" of the seed, overridden by the user's own. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> entitlements(User u) {
        Map<String, Object> e = new LinkedHashMap<>();
        Object pod = cfg("entitlements", null);
        if (pod instanceof Map) {
            e.putAll((Map<String, Object>) pod);
        }
        if (u.profile.get("entitlements") instanceof Map) {
            e.putAll((Map<String, Object>) u.profile.get("entitlements"));
        }
        return e;
    }

    private void account(Call c) throws IOException {
        User u = c.user;
        c.reply(200, Json.obj("userId", u.id, "podId", s.podId, "myCurrentThreadId", u.postStreamId,
                "publicContentKeyRotationId", 1, "user", userView(u, u), "username", u.username,
                "entitlement", entitlements(u), "followingChannel", ownChannel(u, "following", "USER_FOLLOW", u.id),
                "mentionsChannel", ownChannel(u, "mentions", "KEYWORD", "@" + u.username)));
    }

    /** A user's own signals that the app keeps with its settings: the people it follows, its mentions. */
    private static Map<String, Object> ownChannel(User u, String name, String definitionType, String text) {
        Map<String, Object> rule = Json.obj("connectorId", "lc", "definitionType", definitionType,
                "id", name + "-rule-" + u.id, "text", text, "creationDate", 0L);
        return Json.obj("_id", name + "-" + u.id, "creationDate", 0L, "name", name, "creatorName", u.prettyName(),
                "userId", u.id, "ruleGroup", Json.obj("operator", "ANY", "rules", List.of(rule)),
                "editable", false, "searchable", false);
    }

    /** POST (web controller): {"data": [users]}; GET (Kotlin modules): [{"person": user}]. */
    private void userInfo(Call c) throws IOException {
        List<Object> data = new ArrayList<>();
        List<Object> persons = new ArrayList<>();
        String ids = c.param("userids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            User u = s.user(id.trim());
            if (u != null) {
                Map<String, Object> v = userView(u, c.user);
                data.add(v);
                Map<String, Object> person = new LinkedHashMap<>(v);
                person.put("surname", v.get("lastName"));
                person.put("companyName", v.get("company"));
                person.put("deptName", v.get("department"));
                person.put("mobileNumber", v.get("mobilePhone"));
                person.put("isCrossPodUser", false);
                if (v.get("imageUrl") != null) {
                    person.put("images", Json.obj("150", v.get("imageUrl150"), "500", v.get("imageUrl500")));
                }
                persons.add(Json.obj("person", person));
            }
        }
        if ("GET".equals(c.method)) {
            c.reply(200, persons);
        } else {
            c.reply(200, Json.obj("data", data));
        }
    }

    /** Per stream of the caller: messages of others not yet read, and whether one mentions the caller. */
    private void unread(Call c) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Stream st : s.streamsOf(c.user.id)) {
            int count = 0;
            boolean mention = false;
            for (StoredMessage m : s.messagesOf(st.id)) {
                synchronized (s) {
                    if (!m.readBy.contains(c.user.id)) {
                        count++;
                        mention |= mentions(m.data).contains(c.user.id);
                    }
                }
            }
            if (count > 0) {
                out.add(Json.obj("streamId", st.id, "count", count, "hasMention", mention));
            }
        }
        c.reply(200, Json.obj("unreadMessages", out));
    }

    private void appSettings(Call c, String type) throws IOException {
        if ("POST".equals(c.method) || "PUT".equals(c.method)) {
            if (c.json != null) {
                c.user.appSettings.put(type == null ? "default" : type, c.json);
            }
        }
        Object v = type == null ? c.user.appSettings : c.user.appSettings.getOrDefault(type, Json.obj());
        c.reply(200, Json.obj("data", v, "type", type));
    }

    private void doNotDisturb(Call c) throws IOException {
        if ("DELETE".equals(c.method)) {
            c.user.doNotDisturb.clear();
        } else if (("POST".equals(c.method) || "PUT".equals(c.method)) && c.json != null) {
            c.user.doNotDisturb.clear();
            c.user.doNotDisturb.putAll(c.json);
        } else if (c.user.doNotDisturb.isEmpty()) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no quiet mode settings"));
            return;
        }
        c.reply(200, Json.obj("data", c.user.doNotDisturb));
    }

    private void avatar(Call c) throws IOException {
        byte[] image = c.files.isEmpty() ? c.body : c.files.values().iterator().next();
        c.user.avatar = image;
        Map<String, Object> view = userView(c.user, c.user);
        c.reply(200, Json.obj("imageUrl", view.get("imageUrl"), "imageUrl50", view.get("imageUrl50"),
                "imageUrl150", view.get("imageUrl150"), "imageUrl500", view.get("imageUrl500")));
    }

    // ---------------------------------------------------------------- streams

    /** The stream if the caller may see it; otherwise replies 404/403 and returns null. */
    private Stream memberStream(Call c, String id) throws IOException {
        Stream st = s.stream(id);
        if (st == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such stream"));
            return null;
        }
        if (!canRead(st, c.user)) {
            c.reply(403, Json.obj("status", "ERROR", "message", "not a member"));
            return null;
        }
        return st;
    }

    /** A stream as the web controller and maestro answer it (rooms with their members). */
    Map<String, Object> streamView(Stream st, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("threadId", st.id);
        m.put("id", st.id);
        m.put("type", st.isRoom() ? "ROOM" : st.type);
        m.putAll(st.attrs);
        m.put("name", st.isRoom() ? st.name() : imTitle(st, viewer));
        m.putIfAbsent("description", "");
        for (String flag : Arrays.asList("publicRoom", "discoverable", "readOnly", "copyDisabled", "multiLateralRoom",
                "scheduledMeeting", "crossPod")) {
            m.putIfAbsent(flag, false);
        }
        m.putIfAbsent("memberAddUserEnabled", true);
        m.put("creationDate", st.creationDate);
        m.put("lastMessageTime", st.lastMessageTime);
        m.put("userJoinDate", st.joinDates.getOrDefault(viewer.id, st.creationDate));
        m.put("active", st.active);
        m.put("hidden", st.hiddenFor.contains(viewer.id));
        m.put("muted", st.mutedFor.contains(viewer.id));
        m.put("isOwner", st.owners.contains(viewer.id));
        m.put("requested", st.requested.contains(viewer.id));
        m.put("memberCount", st.members.size());
        m.put("rotationId", st.rotationId);
        m.put("chatType", PodState.chatType(st));
        List<Object> members = new ArrayList<>();
        for (String id : st.members) {
            User u = s.user(id);
            if (u != null) {
                Map<String, Object> view = userView(u, viewer);
                view.put("owner", st.owners.contains(id));
                members.add(view);
            }
        }
        m.put("members", members);
        return m;
    }

    private String imTitle(Stream st, User viewer) {
        List<String> names = new ArrayList<>();
        for (String id : st.members) {
            User u = s.user(id);
            if (u != null && !id.equals(viewer.id)) {
                names.add(u.prettyName());
            }
        }
        return String.join(", ", names);
    }

    /** The conversation list (api/v3/conversations) of the caller. */
    private void conversations(Call c) throws IOException {
        boolean nonHidden = !"false".equals(c.param("nonHiddenThreads"));
        List<Stream> mine = new ArrayList<>();
        for (Stream st : s.streamsOf(c.user.id)) {
            if (!"POST".equals(st.type) && (!nonHidden || !st.hiddenFor.contains(c.user.id))) {
                mine.add(st);
            }
        }
        mine.sort(Comparator.comparingLong((Stream st) -> Math.max(st.lastMessageTime, st.creationDate)).reversed());
        int offset = (int) parseLong(c.param("offset"), 0);
        int limit = (int) parseLong(c.param("limit"), Integer.MAX_VALUE);
        List<Object> items = new ArrayList<>();
        for (int i = offset; i < mine.size() && items.size() < limit; i++) {
            items.add(conversationView(mine.get(i), c.user));
        }
        c.reply(200, Json.obj("items", items));
    }

    private Map<String, Object> conversationView(Stream st, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("threadId", st.id);
        m.put("creationTime", st.creationDate);
        m.put("type", st.isRoom() ? "room" : "im");
        Map<String, Object> rotation = Json.obj("acceptedRotationId", st.rotationId);
        if (st.isRoom()) {
            Map<String, Object> v = streamView(st, viewer);
            m.put("roomView", Json.obj("name", st.name(), "description", v.get("description"),
                    "hidden", st.hiddenFor.contains(viewer.id), "scheduledMeeting", v.get("scheduledMeeting"),
                    "active", st.active, "crossPodRoom", false, "muteStream", st.mutedFor.contains(viewer.id),
                    "publicRoom", v.get("publicRoom"), "readOnly", v.get("readOnly"),
                    "memberAddUserEnabled", v.get("memberAddUserEnabled"), "memberCount", st.members.size(),
                    "copyDisabled", v.get("copyDisabled"), "discoverable", v.get("discoverable"),
                    "requested", st.requested.contains(viewer.id), "simplified", false, "cryptoRotationInfo", rotation));
        } else {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String id : st.members) {
                if (!id.equals(viewer.id) && s.user(id) != null) {
                    ids.add(id);
                    names.add(s.user(id).prettyName());
                }
            }
            m.put("instantChatView", Json.obj("isHidden", st.hiddenFor.contains(viewer.id), "active", st.active,
                    "crossPod", false, "muteStream", st.mutedFor.contains(viewer.id), "userIds", ids,
                    "userPrettyNames", names, "cryptoRotationInfo", rotation));
        }
        List<StoredMessage> msgs = s.messagesOf(st.id);
        if (!msgs.isEmpty()) {
            StoredMessage last = msgs.get(msgs.size() - 1);
            m.put("lastSocialMessage", publicView(last));
            m.put("messageDeliveryStatus", state(last, st));
        }
        return m;
    }

    /**
     * SENT (ingested), DELIVERED_TO_ALL (every member fetched it) or READ_BY_ALL (every member
     * read it); the ingestor's own answers say APPROVED for SENT (ingestedState).
     */
    private String state(StoredMessage m, Stream st) {
        synchronized (s) {
            if (m.readBy.containsAll(st.members)) {
                return "READ_BY_ALL";
            }
            return m.deliveredTo.containsAll(st.members) ? "DELIVERED_TO_ALL" : "SENT";
        }
    }

    /**
     * The state the ingestor and the message pages give an ingested message: APPROVED (the
     * ingestor took it) until it is delivered to or read by all; SENT is only the conversation
     * list's word for it (modules' MessageState).
     */
    private String ingestedState(StoredMessage m, Stream st) {
        String state = state(m, st);
        return "SENT".equals(state) ? "APPROVED" : state;
    }

    /** Records that a member fetched messages; a sender hears of a message now delivered to all. */
    private void markDelivered(Collection<StoredMessage> msgs, User u) {
        for (StoredMessage m : msgs) {
            Stream st = s.stream(m.threadId());
            String before = state(m, st);
            synchronized (s) {
                m.deliveredTo.add(u.id);
            }
            if (!before.equals(state(m, st))) {
                push(s.user(m.senderId()), st, deliveryStatus(m, st));
            }
        }
    }

    private Map<String, Object> publicView(StoredMessage m) {
        return new LinkedHashMap<>(m.data);
    }

    private void hide(Call c, String threadId, boolean hidden) throws IOException {
        Stream st = memberStream(c, threadId);
        if (st == null) {
            return;
        }
        if (hidden) {
            st.hiddenFor.add(c.user.id);
        } else {
            st.hiddenFor.remove(c.user.id);
        }
        pushStream(c.user, st, hidden ? "STREAM_HIDDEN" : "STREAM_UNHIDDEN");
        c.reply(200, Json.obj("status", "OK", "threadId", st.id, "isHidden", hidden));
    }

    private void mute(Call c, String id) throws IOException {
        Stream st = memberStream(c, id);
        if (st == null) {
            return;
        }
        String muted = c.param("muteStream") != null ? c.param("muteStream") : c.param("muted");
        if ("true".equalsIgnoreCase(muted)) {
            st.mutedFor.add(c.user.id);
        } else {
            st.mutedFor.remove(c.user.id);
        }
        c.reply(200, Json.obj("status", "OK", "muted", st.mutedFor.contains(c.user.id)));
    }

    // ---------------------------------------------------------------- messages

    private void messagesOfThread(Call c) throws IOException {
        String id = c.param("id") != null ? c.param("id") : c.param("threadId");
        Stream st = memberStream(c, id);
        if (st == null) {
            return;
        }
        long from = parseLong(c.param("from"), 0);
        long to = parseLong(c.param("to"), Long.MAX_VALUE);
        int limit = (int) parseLong(c.param("limit"), 50);
        List<StoredMessage> all = s.messagesOf(st.id);
        List<StoredMessage> picked = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && picked.size() < limit; i--) {
            long d = all.get(i).ingestionDate();
            if (d >= from && d <= to) {
                picked.add(all.get(i));
            }
        }
        markDelivered(picked, c.user);
        List<Object> envelopes = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        for (StoredMessage m : picked) {
            Map<String, Object> v = publicView(m);
            envelopes.add(Json.obj("message", v, "messageDeliveryStatus", state(m, st), "isRead",
                    m.readBy.contains(c.user.id)));
            data.add(v);
        }
        c.reply(200, Json.obj("envelopes", envelopes, "data", data));
    }

    private void messageById(Call c, String id) throws IOException {
        StoredMessage m = s.message(id);
        Stream st = m == null ? null : memberStream(c, m.threadId());
        if (m == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such message"));
        } else if (st != null) {
            markDelivered(List.of(m), c.user);
            c.reply(200, Json.obj("data", publicView(m)));
        }
    }

    /**
     * webcontroller/messages (streamId, direction OLDER|NEWER, since, until, limit) and
     * webcontroller/posts (streamId, from, to, limit): {"data": [messages]}, newest first.
     */
    private void messagesPage(Call c, boolean posts) throws IOException {
        Stream st = memberStream(c, c.param("streamId"));
        if (st == null) {
            return;
        }
        boolean newer = "NEWER".equalsIgnoreCase(c.param("direction"));
        long since = parseLong(c.param(posts ? "from" : "since"), newer ? Long.MIN_VALUE : Long.MAX_VALUE);
        long until = parseLong(c.param(posts ? "to" : "until"), newer ? Long.MAX_VALUE : Long.MIN_VALUE);
        if (posts) {
            since = parseLong(c.param("from"), 0);
            until = parseLong(c.param("to"), Long.MAX_VALUE);
        }
        int limit = (int) parseLong(c.param("limit"), 50);
        List<StoredMessage> picked = new ArrayList<>();
        for (StoredMessage m : s.messagesOf(st.id)) {
            long d = m.ingestionDate();
            boolean in = posts ? d >= since && d <= until
                    : newer ? d > since && d <= until : d < since && (c.param("until") == null || d >= until);
            if (in) {
                picked.add(m);
            }
        }
        picked.sort(Comparator.comparingLong(StoredMessage::ingestionDate).reversed());
        if (newer) {
            picked.sort(Comparator.comparingLong(StoredMessage::ingestionDate));
        }
        if (picked.size() > limit) {
            picked = new ArrayList<>(picked.subList(0, limit));
        }
        markDelivered(picked, c.user);
        List<Object> data = new ArrayList<>();
        for (StoredMessage m : picked) {
            Map<String, Object> v = publicView(m);
            v.put("state", ingestedState(m, st));
            v.put("likes", m.likedBy.size());
            data.add(v);
        }
        c.reply(200, Json.obj("data", data));
    }

    @SuppressWarnings("unchecked")
    private void sendMessage(Call c, boolean v2) throws IOException {
        String payload = c.param("messagepayload");
        Map<String, Object> msg = payload != null ? Json.parseObject(payload) : c.json;
        if (msg == null) {
            c.reply(400, Json.obj("status", "ERROR", "message", "no messagepayload"));
            return;
        }
        Stream st = s.stream(PodState.str(msg.get("threadId")));
        if (st == null && msg.get("share") != null) {
            st = s.stream(c.user.postStreamId);
        }
        if (st == null || !(st.members.contains(c.user.id) || "POST".equals(st.type) && st.id.equals(c.user.postStreamId))) {
            c.reply(403, Json.obj("status", "ERROR", "message", "not a member of the stream"));
            return;
        }
        if (!st.active || st.isRoom() && Boolean.TRUE.equals(st.attrs.get("readOnly")) && !st.owners.contains(c.user.id)) {
            c.reply(403, Json.obj("status", "ERROR", "message", "stream is read-only or inactive"));
            return;
        }
        StoredMessage m = s.ingest(msg, c.user, st);
        // attachments are kept as not blocked and not to be scanned; those already uploaded are tied to the message
        for (Object a : PodState.list(m.data.get("attachments"))) {
            if (a instanceof Map) {
                ((Map<String, Object>) a).putIfAbsent("blocked", false);
                ((Map<String, Object>) a).putIfAbsent("malwareScanRequired", false);
                Object[] file = s.attachments.get(PodState.str(((Map<String, Object>) a).get("fileId")));
                if (file != null) {
                    file[2] = m.id();
                }
            }
        }
        Map<String, Object> event = Json.obj("type", "socialmessage", "chatType", PodState.chatType(st),
                "threadId", st.id, "messageId", m.id(), "objectHash", m.data.get("objectHash"),
                "ingestionDate", m.ingestionDate(), "userId", c.user.id);
        Set<String> mentioned = mentions(msg);
        for (String member : st.members) {
            User u = s.user(member);
            if (u != null) {
                push(u, st, event);
                if (mentioned.contains(member) && !member.equals(c.user.id)) {
                    push(u, st, Json.obj("type", "stream", "event", "MENTION", "threadId", st.id, "messageId", m.id()));
                }
            }
        }
        if ("POST".equals(st.type)) {
            synchronized (s) {
                for (User u : s.users.values()) {
                    if (u.following.contains(c.user.id)) {
                        push(u, st, Json.obj("type", "socialmessage", "chatType", "post", "event", "FOLLOWING_ALERT",
                                "threadId", st.id, "messageId", m.id(), "objectHash", m.data.get("objectHash")));
                    }
                }
            }
        }
        push(c.user, st, deliveryStatus(m, st));
        c.reply(200, v2 ? Json.obj("objectHash", m.data.get("objectHash"), "messageId", m.id(),
                "ingestionDate", m.ingestionDate())
                : Json.obj("messageId", m.id(), "ingestionDate", m.ingestionDate(), "objectHash",
                m.data.get("objectHash"), "disclaimer", cfg("disclaimer", null)));
    }

    /** User ids mentioned in the plain entities of a message. */
    @SuppressWarnings("unchecked")
    private static Set<String> mentions(Map<String, Object> msg) {
        Set<String> ids = new LinkedHashSet<>();
        Object entities = msg.get("entities");
        if (entities instanceof Map) {
            for (Object o : PodState.list(((Map<String, Object>) entities).get("userMentions"))) {
                if (o instanceof Map) {
                    ids.add(PodState.str(((Map<String, Object>) o).get("id")));
                }
            }
        }
        return ids;
    }

    private Map<String, Object> deliveryStatus(StoredMessage m, Stream st) {
        return Json.obj("type", "OBJECT_STATUS", "chatType", PodState.chatType(st), "threadId", st.id,
                "messageId", m.id(), "objectHash", m.data.get("objectHash"), "status", ingestedState(m, st),
                "ingestionDate", m.ingestionDate(), "responseStatusCode", 200);
    }

    /** Delivery statuses of the caller's messages by object hash. */
    private void objectStatus(Call c) throws IOException {
        List<Object> data = new ArrayList<>();
        String hashes = c.param("objectHashes");
        for (String h : hashes == null ? new String[0] : hashes.split(",")) {
            StoredMessage m = s.messageByHash(h.trim());
            Stream st = m == null ? null : s.stream(m.threadId());
            if (m != null && st != null && st.members.contains(c.user.id)) {
                data.add(deliveryStatus(m, st));
            }
        }
        c.reply(200, Json.obj("data", data));
    }

    /** Marks messages read by the caller (ids or a thread up to now) and tells the members. */
    private void readReceipt(Call c) throws IOException {
        List<StoredMessage> read = new ArrayList<>();
        String ids = c.param("messageIds") != null ? c.param("messageIds") : c.param("messageId");
        if (ids != null) {
            for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
                StoredMessage m = s.message(id);
                if (m != null) {
                    read.add(m);
                }
            }
        }
        String thread = c.param("threadId") != null ? c.param("threadId") : c.param("threadid");
        if (thread != null && ids == null) {
            read.addAll(s.messagesOf(thread));
        }
        Set<String> streamsTouched = new LinkedHashSet<>();
        synchronized (s) {
            for (StoredMessage m : read) {
                Stream st = s.stream(m.threadId());
                if (st != null && st.members.contains(c.user.id) && m.readBy.add(c.user.id)) {
                    m.deliveredTo.add(c.user.id);
                    streamsTouched.add(st.id);
                }
            }
        }
        for (StoredMessage m : read) {
            Stream st = s.stream(m.threadId());
            if (st != null && streamsTouched.contains(st.id)) {
                User sender = s.user(m.senderId());
                if (sender != null) {
                    push(sender, st, deliveryStatus(m, st));
                }
            }
        }
        for (String id : streamsTouched) {
            pushStream(c.user, s.stream(id), "STREAM_READ");
        }
        c.reply(200, Json.obj("status", "OK", "read", read.size()));
    }

    /** Per member of the message's stream: read, delivered or sent. */
    @SuppressWarnings("unchecked")
    private void messageStates(Call c) throws IOException {
        StoredMessage m = s.message(c.param("messageId") != null ? c.param("messageId") : c.param("id"));
        Stream st = m == null ? null : memberStream(c, m.threadId());
        if (m == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such message"));
            return;
        }
        if (st == null) {
            return;
        }
        List<Object> data = new ArrayList<>();
        for (String id : st.members) {
            User u = s.user(id);
            String state = m.readBy.contains(id) ? "UserRead" : m.deliveredTo.contains(id) ? "UserDelivered" : "UserSent";
            data.add(Json.obj("userId", id, "prettyName", u == null ? "" : u.prettyName(), "status", state,
                    "timestamp", m.ingestionDate()));
        }
        c.reply(200, Json.obj("data", data, "status", state(m, st)));
    }

    // ---------------------------------------------------------------- rooms and IMs

    @SuppressWarnings("unchecked")
    private void createRoom(Call c) throws IOException {
        Map<String, Object> body = c.json != null ? new LinkedHashMap<>(c.json) : new LinkedHashMap<>(c.form);
        Object members0 = body.get("members");
        if (body.get("stream") instanceof Map) {
            // the app sends {"stream": {room attributes}, "members": [user ids]}
            body = new LinkedHashMap<>((Map<String, Object>) body.get("stream"));
            body.put("members", members0);
        }
        body.remove("type");
        // a form sends its flags as text
        body.replaceAll((k, v) -> "true".equals(v) || "false".equals(v) ? Boolean.valueOf((String) v) : v);
        String name = PodState.str(body.get("name")).trim();
        if (name.isEmpty()) {
            c.reply(400, Json.obj("status", "ERROR", "message", "a room needs a name"));
            return;
        }
        synchronized (s) {
            for (Stream st : s.streams.values()) {
                if (st.isRoom() && st.active && name.equalsIgnoreCase(st.name())) {
                    c.reply(409, Json.obj("status", "ERROR", "message", "a room with this name exists"));
                    return;
                }
            }
        }
        List<String> members = new ArrayList<>();
        for (Object o : PodState.list(body.remove("members"))) {
            members.add(o instanceof Map ? PodState.str(((Map<String, Object>) o).get("id")) : PodState.str(o));
        }
        Stream st = s.createStream("ROOM", c.user.id, members, body);
        for (String member : st.members) {
            pushStream(s.user(member), st, "JOIN_ROOM");
        }
        c.reply(200, Json.obj("data", streamView(st, c.user)));
    }

    @SuppressWarnings("unchecked")
    private void createIm(Call c, String ids) throws IOException {
        Set<String> members = new LinkedHashSet<>();
        members.add(c.user.id);
        for (String id : ids.split(",")) {
            if (s.user(id.trim()) == null) {
                c.reply(404, Json.obj("status", "ERROR", "message", "no user " + id));
                return;
            }
            members.add(id.trim());
        }
        Stream st = s.findIm(members);
        boolean created = st == null;
        if (created) {
            st = s.createStream("IM", c.user.id, new ArrayList<>(members), new LinkedHashMap<>());
        }
        String keys = c.param("encryptionKeys");
        if (keys != null) {
            Map<String, String> uploaded = new LinkedHashMap<>();
            for (Object o : PodState.list(Json.parse(keys))) {
                Map<String, Object> k = (Map<String, Object>) o;
                uploaded.put(PodState.str(k.get("userId")), PodState.str(k.get("encryptionKey")));
            }
            // kept only when every member has one, so all members share one key
            if (created && uploaded.keySet().containsAll(st.members)) {
                st.uploadedKeys.putAll(uploaded);
            }
        }
        st.hiddenFor.remove(c.user.id);
        if (created) {
            for (String member : st.members) {
                push(s.user(member), st, Json.obj("type", "stream", "event", "CREATE_IM", "threadId", st.id,
                        "userId", c.user.id));
            }
        }
        c.reply(200, Json.obj("result", streamView(st, c.user)));
    }

    /** maestro/RoomManager: action findrooms, updateuser, adduser, removeuser, deactivate, update. */
    @SuppressWarnings("unchecked")
    private void roomManager(Call c) throws IOException {
        String action = String.valueOf(c.param("action")).toLowerCase(Locale.ROOT);
        if (action.equals("findroomsbyuser") || action.equals("participation")) {
            String userId = c.param("userid") != null ? c.param("userid") : c.user.id;
            List<Object> rooms = new ArrayList<>();
            for (Stream st : s.streamsOf(userId)) {
                if (st.isRoom() && st.active && (st.members.contains(c.user.id)
                        || Boolean.TRUE.equals(st.attrs.get("discoverable")))) {
                    rooms.add(streamView(st, c.user));
                }
            }
            c.reply(200, Json.obj("result", rooms, "data", rooms));
            return;
        }
        Stream st = memberStream(c, c.param("threadid"));
        if (st == null) {
            return;
        }
        boolean owner = st.owners.contains(c.user.id);
        String target = c.param("userid");
        switch (action) {
            case "findrooms":
                break;
            case "updateuser": {
                if (!owner || !st.members.contains(target)) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners change members"));
                    return;
                }
                String cfg = String.valueOf(c.param("userroomconfig")).toLowerCase(Locale.ROOT);
                if (cfg.contains("owner") && !cfg.contains("false") && !cfg.contains("member")) {
                    st.owners.add(target);
                } else if (st.owners.size() > 1 || !target.equals(c.user.id)) {
                    st.owners.remove(target);
                }
                break;
            }
            case "adduser": {
                boolean memberMayAdd = !Boolean.FALSE.equals(st.attrs.get("memberAddUserEnabled"));
                boolean selfJoinPublic = Boolean.TRUE.equals(st.attrs.get("publicRoom"));
                List<String> ids = new ArrayList<>();
                for (String id : String.valueOf(target != null ? target : c.param("userids")).split(",")) {
                    ids.add(id.trim());
                }
                boolean self = ids.size() == 1 && ids.get(0).equals(c.user.id);
                if (!(owner || (st.members.contains(c.user.id) && memberMayAdd) || (self && selfJoinPublic))) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "not allowed to add members"));
                    return;
                }
                s.addMembers(st, ids);
                for (String id : ids) {
                    pushStream(s.user(id), st, "JOIN_ROOM");
                }
                break;
            }
            case "removeuser": {
                if (target == null) {
                    target = c.user.id;
                }
                if (!target.equals(c.user.id) && !owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners remove members"));
                    return;
                }
                synchronized (s) {
                    st.members.remove(target);
                    st.owners.remove(target);
                }
                pushStream(s.user(target), st, "LEAVE_ROOM");
                if (target.equals(c.user.id)) {
                    c.reply(200, Json.obj("status", "OK", "result", Json.obj("threadId", st.id, "userId", target)));
                    return;
                }
                break;
            }
            case "deactivate":
            case "deactivateroom":
                if (!owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners deactivate"));
                    return;
                }
                st.active = false;
                for (String id : st.members) {
                    pushStream(s.user(id), st, "DEACTIVATE_ROOM");
                }
                break;
            case "update":
            case "updateroom":
                if (!owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners change the room"));
                    return;
                }
                for (String k : Arrays.asList("name", "description", "discoverable", "memberAddUserEnabled",
                        "readOnly", "copyDisabled", "publicRoom")) {
                    String v = c.param(k);
                    if (v != null) {
                        st.attrs.put(k, v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : v);
                    }
                }
                break;
            default:
                c.reply(400, Json.obj("status", "ERROR", "message", "unknown action " + action));
                return;
        }
        c.reply(200, Json.obj("status", "OK", "result", streamView(st, c.user)));
    }

    /** room/addMembers, join, removeMember, deactivate, update, participation. */
    private void room(Call c, String action) throws IOException {
        if (action.equals("participation")) {
            String userId = c.param("userId") != null ? c.param("userId") : c.user.id;
            List<Object> visible = new ArrayList<>();
            List<Object> hidden = new ArrayList<>();
            for (Stream st : s.streamsOf(userId)) {
                if (st.isRoom() && st.active && (st.members.contains(c.user.id) || Boolean.TRUE.equals(st.attrs.get("discoverable")))) {
                    (st.hiddenFor.contains(userId) ? hidden : visible).add(streamView(st, c.user));
                }
            }
            c.reply(200, Json.obj("userId", userId, "result", visible, "hidden_result", hidden));
            return;
        }
        Stream st = s.stream(c.param("threadId"));
        if (st == null || !st.isRoom()) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such room"));
            return;
        }
        boolean owner = st.owners.contains(c.user.id);
        boolean member = st.members.contains(c.user.id);
        switch (action) {
            case "join": {
                // a public room is joined at once; a searchable private one records an access
                // request that an owner grants by adding the person (addMembers)
                boolean open = member || Boolean.TRUE.equals(st.attrs.get("publicRoom"));
                if (!open && !Boolean.TRUE.equals(st.attrs.get("discoverable"))) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "the room is not open"));
                    return;
                }
                if (!open) {
                    st.requested.add(c.user.id);
                    break;
                }
                s.addMembers(st, List.of(c.user.id));
                pushStream(c.user, st, "JOIN_ROOM");
                break;
            }
            case "addMembers": {
                // anybody may add themselves to a public room (how the app joins one)
                boolean selfJoinPublic = String.valueOf(c.param("userIds")).equals(c.user.id)
                        && Boolean.TRUE.equals(st.attrs.get("publicRoom"));
                if (!(owner || selfJoinPublic || member && !Boolean.FALSE.equals(st.attrs.get("memberAddUserEnabled")))) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "not allowed to add members"));
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (String id : String.valueOf(c.param("userIds")).split(",")) {
                    if (s.user(id.trim()) != null) {
                        ids.add(id.trim());
                    }
                }
                s.addMembers(st, ids);
                for (String id : ids) {
                    pushStream(s.user(id), st, "JOIN_ROOM");
                }
                break;
            }
            case "removeMember": {
                String target = c.param("userId") != null ? c.param("userId") : c.user.id;
                if (!target.equals(c.user.id) && !owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners remove members"));
                    return;
                }
                synchronized (s) {
                    st.members.remove(target);
                    st.owners.remove(target);
                }
                pushStream(s.user(target), st, "LEAVE_ROOM");
                c.reply(200, Json.obj("status", "OK", "threadId", st.id, "userId", target));
                return;
            }
            case "deactivate":
                if (!owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners deactivate"));
                    return;
                }
                st.active = false;
                for (String id : st.members) {
                    pushStream(s.user(id), st, "DEACTIVATE_ROOM");
                }
                break;
            case "update":
                if (!owner) {
                    c.reply(403, Json.obj("status", "ERROR", "message", "only owners change the room"));
                    return;
                }
                for (String k : Arrays.asList("name", "description", "discoverable", "memberAddUserEnabled",
                        "readOnly", "copyDisabled")) {
                    String v = c.param(k);
                    if (v != null) {
                        st.attrs.put(k, v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : v);
                    }
                }
                break;
            default:
                c.reply(404, Json.obj("status", "ERROR", "message", "no room action " + action));
                return;
        }
        c.reply(200, Json.obj("status", "OK", "result", streamView(st, c.user)));
    }

    // ---------------------------------------------------------------- real-time and push

    private void push(User u, Stream st, Map<String, Object> data) {
        if (u != null) {
            pubnub.publish(u.channel, Json.obj("chatType", PodState.chatType(st), "data", data));
        }
    }

    private void pushStream(User u, Stream st, String event) {
        push(u, st, Json.obj("type", "stream", "event", event, "threadId", st.id, "chatType", PodState.chatType(st)));
    }

    private void updateChannel(Call c) throws IOException {
        String device = c.param("deviceId") + "/" + c.param("deviceToken");
        if ("remove".equals(c.param("action"))) {
            c.user.pushDevices.removeIf(d -> d.startsWith(c.param("deviceId") + "/"));
        } else {
            c.user.pushDevices.add(device);
        }
        c.reply(200, Json.obj("pubNubChannel", c.user.channel, "pubNubSubscribeKey", pubnub.subscribeKey,
                "devices", c.user.pushDevices.size()));
    }

    // ---------------------------------------------------------------- search

    /**
     * search/people?q, search/rooms?q&member, search/messages?q=[tokens]&offset&limit. Messages are
     * end-to-end encrypted, so they match by the search tokens the client sent with them.
     */
    private void search(Call c, String kind) throws IOException {
        String q = c.param("q") == null ? "" : c.param("q");
        String needle = q.toLowerCase(Locale.ROOT).trim();
        int offset = (int) parseLong(c.param("offset"), 0);
        int limit = (int) parseLong(c.param("limit"), 50);
        List<Object> data = new ArrayList<>();
        if (kind.startsWith("people") || kind.startsWith("user")) {
            synchronized (s) {
                for (User u : s.users.values()) {
                    String hay = (u.prettyName() + " " + u.username + " " + u.email).toLowerCase(Locale.ROOT);
                    if (hay.contains(needle)) {
                        data.add(userView(u, c.user));
                    }
                }
            }
        } else if (kind.startsWith("room") || kind.startsWith("stream")) {
            boolean onlyMine = "true".equals(c.param("member"));
            synchronized (s) {
                for (Stream st : s.streams.values()) {
                    boolean member = st.members.contains(c.user.id);
                    boolean visible = member || !onlyMine && (Boolean.TRUE.equals(st.attrs.get("discoverable"))
                            || Boolean.TRUE.equals(st.attrs.get("publicRoom")));
                    String hay = (st.name() + " " + PodState.str(st.attrs.get("description"))).toLowerCase(Locale.ROOT);
                    if (st.isRoom() && st.active && visible && hay.contains(needle)) {
                        data.add(streamView(st, c.user));
                    }
                }
            }
        } else {
            Set<String> tokens = new LinkedHashSet<>();
            Object parsed = q.trim().startsWith("[") ? Json.parse(q) : null;
            for (Object t : parsed instanceof List ? (List<?>) parsed : Arrays.asList((Object[]) q.split("[, ]+"))) {
                if (!PodState.str(t).isEmpty()) {
                    tokens.add(PodState.str(t));
                }
            }
            for (Stream st : s.streamsOf(c.user.id)) {
                for (StoredMessage m : s.messagesOf(st.id)) {
                    boolean hit = false;
                    for (Object t : PodState.list(m.data.get("tokenIds"))) {
                        hit |= tokens.contains(PodState.str(t));
                    }
                    if (hit) {
                        User from = s.user(m.senderId());
                        data.add(Json.obj("message", publicView(m), "user", from == null ? null : userView(from, c.user),
                                "chatRoomName", st.isRoom() ? st.name() : null));
                    }
                }
            }
        }
        int total = data.size();
        List<Object> page = new ArrayList<>(data.subList(Math.min(offset, total), Math.min(total, offset + limit)));
        c.reply(200, Json.obj("data", page, "count", page.size(), "totalMatched", total, "offset", offset));
    }

    /**
     * Signals / following feed: posts of the users the caller follows (and the caller's own) that
     * meet one of the query's signals.
     */
    private void filterQuery(Call c) throws IOException {
        List<Object> results = new ArrayList<>();
        List<User> authors = new ArrayList<>();
        authors.add(c.user);
        for (String id : c.user.following) {
            if (s.user(id) != null) {
                authors.add(s.user(id));
            }
        }
        Map<String, Object> bag = c.param("filterQueryBag") == null ? null : Json.parseObject(c.param("filterQueryBag"));
        List<?> signals = PodState.list(bag == null ? null : bag.get("unifiedList"));
        for (User a : authors) {
            for (StoredMessage m : s.messagesOf(a.postStreamId)) {
                Set<String> tokens = new LinkedHashSet<>();
                for (Object t : PodState.list(m.data.get("tokenIds"))) {
                    tokens.add(String.valueOf(t));
                }
                boolean match = signals.isEmpty();
                for (Object signal : signals) {
                    match |= signal instanceof Map && meets((Map<?, ?>) signal, tokens);
                }
                if (match) {
                    results.add(Json.obj("match", publicView(m)));
                }
            }
        }
        if ("true".equals(c.param("countOnly"))) {
            c.reply(200, Json.obj("count", (double) results.size()));
            return;
        }
        c.reply(200, Json.obj("queryResults", Arrays.asList(Json.obj("results", results, "nextStartNumber", -1.0,
                "totalNumberFound", (double) results.size()))));
    }

    /**
     * Whether a post's search tokens meet one signal of a filter query (filterId, eQuery: [{connector:
     * [[token]]}], one map a content key): with one key, every tag when the stored signal's operator is
     * ALL, else any tag. A signal without eQuery meets every post.
     */
    private boolean meets(Map<?, ?> signal, Set<String> tokens) {
        Object eq = signal.get("eQuery");
        if (eq == null) {
            return true;
        }
        boolean all = "ALL".equals(operatorOf(PodState.str(signal.get("filterId"))));
        for (Object terms : PodState.list(Json.parse(eq.toString()))) {
            for (Object lists : ((Map<?, ?>) terms).values()) {
                boolean met = all;
                for (Object one : PodState.list(lists)) {
                    boolean hit = false;
                    for (Object t : PodState.list(one)) {
                        hit |= tokens.contains(String.valueOf(t));
                    }
                    met = all ? met && hit : met || hit;
                }
                if (met) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The operator (ALL or ANY) of the stored signal with this id; ANY for an unknown one. */
    private String operatorOf(String signalId) {
        synchronized (s) {
            for (List<Map<String, Object>> mine : s.channelsOfUser.values()) {
                for (Map<String, Object> ch : mine) {
                    if (signalId.equals(PodState.str(ch.get("_id"))) && ch.get("ruleGroup") instanceof Map) {
                        return PodState.str(((Map<?, ?>) ch.get("ruleGroup")).get("operator"));
                    }
                }
            }
        }
        return "ANY";
    }

    // ---------------------------------------------------------------- connections, follows, bookmarks

    private void connections(Call c, String otherId) throws IOException {
        String me = c.user.id;
        if ("GET".equals(c.method)) {
            String ids = c.param("ids");
            Set<String> wanted = ids == null || ids.isEmpty() ? null : new LinkedHashSet<>(Arrays.asList(ids.split(",")));
            List<Object> resources = new ArrayList<>();
            synchronized (s) {
                for (Map.Entry<String, Map<String, Object>> e : s.connections.entrySet()) {
                    String[] pair = e.getKey().split(">");
                    String other = pair[0].equals(me) ? pair[1] : pair[1].equals(me) ? pair[0] : null;
                    if (other != null && (wanted == null || wanted.contains(other))) {
                        String status = PodState.str(e.getValue().get("status"));
                        if (status.equals("PENDING") ) {
                            status = pair[0].equals(me) ? "PENDING_OUTGOING" : "PENDING_INCOMING";
                        }
                        resources.add(Json.obj("userId", other, "status", status, "updatedAt", e.getValue().get("updatedAt")));
                    }
                }
            }
            c.reply(200, Json.obj("data", Json.obj("resources", resources)));
            return;
        }
        if ("DELETE".equals(c.method)) {
            String ids = c.param("ids") != null ? c.param("ids") : otherId;
            synchronized (s) {
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    s.connections.remove(me + ">" + id);
                    s.connections.remove(id + ">" + me);
                }
            }
            c.reply(200, Json.obj("status", "OK"));
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> d = c.json != null && c.json.get("data") instanceof Map
                ? (Map<String, Object>) c.json.get("data") : c.json != null ? c.json : new LinkedHashMap<>();
        String other = otherId != null ? otherId : PodState.str(d.get("userId"));
        String status = PodState.str(d.get("status"));
        if (s.user(other) == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no user " + other));
            return;
        }
        long now = System.currentTimeMillis();
        String result;
        synchronized (s) {
            Map<String, Object> incoming = s.connections.get(other + ">" + me);
            if (status.equals("PENDING_OUTGOING") || status.isEmpty()) {
                s.connections.put(me + ">" + other, Json.obj("status", "PENDING", "updatedAt", now));
                result = "PENDING_OUTGOING";
            } else if (incoming == null) {
                c.reply(409, Json.obj("status", "ERROR", "message", "no request from " + other));
                return;
            } else {
                result = status.equals("ACCEPTED") ? "ACCEPTED" : "REJECTED";
                incoming.put("status", result);
                incoming.put("updatedAt", now);
            }
        }
        User u = s.user(other);
        pubnub.publish(u.channel, Json.obj("chatType", "undefined", "data", Json.obj("type", "CONNECTION_REQUEST_ALERT",
                "event", "CONNECTION_REQUEST_ALERT", "userId", me, "status", result)));
        c.reply(200, Json.obj("data", Json.obj("userId", other, "status", result, "updatedAt", now)));
    }

    private void follow(Call c, String list, String userId) throws IOException {
        User target = s.user(userId);
        if (target == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no user " + userId));
            return;
        }
        if ("POST".equals(c.method) || "PUT".equals(c.method)) {
            if (!target.id.equals(c.user.id)) {
                c.user.following.add(target.id);
            }
        } else if ("DELETE".equals(c.method)) {
            c.user.following.remove(target.id);
        } else {
            List<Object> data = new ArrayList<>();
            synchronized (s) {
                for (User u : s.users.values()) {
                    boolean hit = list.equals("followers") ? u.following.contains(target.id) : target.following.contains(u.id);
                    if (hit) {
                        data.add(userView(u, c.user));
                    }
                }
            }
            c.reply(200, Json.obj("data", data, "count", data.size()));
            return;
        }
        c.reply(200, Json.obj("status", "OK", "data", userView(target, c.user)));
    }

    @SuppressWarnings("unchecked")
    private void bookmarks(Call c, String id) throws IOException {
        if ("GET".equals(c.method)) {
            long from = parseLong(c.param("fromTime") != null ? c.param("fromTime") : c.param("from"), 0);
            long to = parseLong(c.param("toTime") != null ? c.param("toTime") : c.param("to"), Long.MAX_VALUE);
            // "to" 0 is the app's open request: no upper bound
            to = to <= 0 ? Long.MAX_VALUE : to;
            int limit = (int) parseLong(c.param("limit"), 100);
            List<Object> data = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> b : s.bookmarks.values()) {
                    long at = ((Number) b.get("createdDate")).longValue();
                    if (c.user.id.equals(b.get("userId")) && at >= from && at <= to && data.size() < limit) {
                        StoredMessage m = s.message(PodState.str(b.get("messageId")));
                        if (m != null) {
                            Map<String, Object> v = publicView(m);
                            v.put("bookmarkId", b.get("id"));
                            v.put("bookmarkDate", b.get("createdDate"));
                            v.put("note", b.get("note"));
                            data.add(v);
                        }
                    }
                }
            }
            c.reply(200, Json.obj("data", data, "bookmarks", data));
            return;
        }
        if ("DELETE".equals(c.method)) {
            String messageId = id;
            synchronized (s) {
                Map<String, Object> b = s.bookmarks.get(id);
                if (b == null) {
                    // also by message id
                    for (Map<String, Object> x : s.bookmarks.values()) {
                        if (c.user.id.equals(x.get("userId")) && recode(PodState.str(x.get("messageId"))).equals(recode(id))) {
                            messageId = PodState.str(x.get("messageId"));
                        }
                    }
                    s.bookmarks.values().removeIf(x -> c.user.id.equals(x.get("userId"))
                            && recode(PodState.str(x.get("messageId"))).equals(recode(id)));
                } else if (c.user.id.equals(b.get("userId"))) {
                    messageId = PodState.str(b.get("messageId"));
                    s.bookmarks.remove(id);
                }
            }
            pubnub.publish(c.user.channel, Json.obj("chatType", "undefined", "data", Json.obj("type", "BOOKMARK",
                    "messageType", "BOOKMARK", "bookmarkType", "DELETE", "messageId", messageId)));
            c.reply(200, Json.obj("status", "OK"));
            return;
        }
        Map<String, Object> body = c.json != null ? c.json : new LinkedHashMap<>(c.form);
        String messageId = PodState.str(body.get("messageId"));
        StoredMessage m = s.message(messageId);
        if (m == null || s.stream(m.threadId()) == null || !canRead(s.stream(m.threadId()), c.user)) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such message"));
            return;
        }
        Map<String, Object> b;
        synchronized (s) {
            String bid = id != null && s.bookmarks.containsKey(id) ? id : Keys.newId();
            b = Json.obj("id", bid, "userId", c.user.id, "messageId", messageId, "streamId", m.threadId(),
                    "createdDate", System.currentTimeMillis(), "note", body.get("note"));
            s.bookmarks.put(bid, b);
        }
        pubnub.publish(c.user.channel, Json.obj("chatType", "undefined", "data", Json.obj("type", "BOOKMARK",
                "messageType", "BOOKMARK", "bookmarkType", "NEW", "messageId", messageId, "threadId", m.threadId(),
                "bookmarkDate", b.get("createdDate"))));
        c.reply(200, Json.obj("data", b));
    }

    // ---------------------------------------------------------------- attachments, lists, notices

    /** A message id in the URL-safe form the app puts in paths. */
    private static String recode(String id) {
        return id.replace('+', '-').replace('/', '_').replace("=", "");
    }

    private void attachment(Call c) throws IOException {
        if ("GET".equals(c.method)) {
            Object[] file = s.attachments.get(c.param("fileId") != null ? c.param("fileId") : c.param("fileid"));
            Stream st = file == null ? null : s.stream((String) file[1]);
            if (file == null) {
                c.reply(404, Json.obj("status", "ERROR", "message", "no such file"));
            } else if (st == null || canRead(st, c.user)) {
                c.reply(200, (byte[]) file[0], "application/octet-stream");
            } else {
                c.reply(403, Json.obj("status", "ERROR", "message", "not a member"));
            }
            return;
        }
        String streamId = c.param("streamId") != null ? c.param("streamId") : c.param("STREAM_ID");
        Stream st = memberStream(c, streamId);
        if (st == null) {
            return;
        }
        List<Object> metas = new ArrayList<>();
        Map<String, byte[]> files = c.files.isEmpty() ? Map.of("file", c.body) : c.files;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String fileId = Keys.newId();
            synchronized (s) {
                s.attachments.put(fileId, new Object[] {f.getValue(), st.id, null});
            }
            metas.add(Json.obj("fileId", fileId, "name", c.fileNames.getOrDefault(f.getKey(), f.getKey()), "streamId", st.id, "sizeInBytes",
                    f.getValue().length, "date", System.currentTimeMillis(), "creatorId", Long.parseLong(c.user.id),
                    "encrypted", !"false".equals(c.param("is-encrypted")), "contentType",
                    c.fileTypes.getOrDefault(f.getKey(), "application/octet-stream")));
        }
        c.reply(200, Json.obj("fileMetaDatas", metas));
    }

    /** The files sent in a stream (streamId, before, after, limit). */
    private void attachmentsOfStream(Call c) throws IOException {
        Stream st = memberStream(c, c.param("streamId"));
        if (st == null) {
            return;
        }
        long before = parseLong(c.param("before"), Long.MAX_VALUE);
        long after = parseLong(c.param("after"), Long.MIN_VALUE);
        int limit = (int) parseLong(c.param("limit"), 50);
        List<Object> data = new ArrayList<>();
        List<StoredMessage> msgs = s.messagesOf(st.id);
        for (int i = msgs.size() - 1; i >= 0 && data.size() < limit; i--) {
            StoredMessage m = msgs.get(i);
            if (m.ingestionDate() < before && m.ingestionDate() > after) {
                for (Object a : PodState.list(m.data.get("attachments"))) {
                    if (a instanceof Map && data.size() < limit) {
                        Map<String, Object> v = new LinkedHashMap<>();
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) a).entrySet()) {
                            v.put(String.valueOf(e.getKey()), e.getValue());
                        }
                        v.put("messageId", m.id());
                        v.put("streamId", st.id);
                        v.putIfAbsent("date", m.ingestionDate());
                        v.putIfAbsent("creatorId", Long.parseLong(m.senderId()));
                        data.add(v);
                    }
                }
            }
        }
        c.reply(200, Json.obj("data", data));
    }

    /** posts/like toggles the caller's like; posts/delete removes the caller's own post. */
    private void post(Call c, boolean like) throws IOException {
        StoredMessage m = s.message(c.param("messageId"));
        Stream st = m == null ? null : s.stream(m.threadId());
        if (m == null || st == null || !canRead(st, c.user)) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such post"));
            return;
        }
        if (like) {
            synchronized (s) {
                if (!m.likedBy.remove(c.user.id)) {
                    m.likedBy.add(c.user.id);
                }
            }
            c.reply(200, Json.obj("status", "OK", "messageId", m.id(), "liked", m.likedBy.contains(c.user.id),
                    "likes", m.likedBy.size()));
            return;
        }
        if (!m.senderId().equals(c.user.id)) {
            c.reply(403, Json.obj("status", "ERROR", "message", "only the author deletes a post"));
            return;
        }
        synchronized (s) {
            s.messages.getOrDefault(st.id, new ArrayList<>()).remove(m);
            s.messagesById.remove(m.id());
            s.messagesByHash.remove(PodState.str(m.data.get("objectHash")));
        }
        c.reply(200, Json.obj("status", "OK", "messageId", m.id()));
    }

    /** Signals: GET channels?userId lists them, POST maestro/channels ("channel" JSON) stores one. */
    @SuppressWarnings("unchecked")
    private void channels(Call c) throws IOException {
        if ("GET".equals(c.method)) {
            String userId = c.param("userId") != null ? c.param("userId") : c.user.id;
            List<Object> data;
            synchronized (s) {
                data = new ArrayList<>(s.channelsOfUser.getOrDefault(userId, new ArrayList<>()));
            }
            c.reply(200, Json.obj("data", data));
            return;
        }
        String text = c.param("channel");
        Map<String, Object> ch = text != null ? Json.parseObject(text) : c.json;
        if (ch == null || PodState.str(ch.get("name")).trim().isEmpty()) {
            c.reply(400, Json.obj("status", "ERROR", "message", "a signal needs a name"));
            return;
        }
        ch = new LinkedHashMap<>(ch);
        ch.putIfAbsent("_id", Keys.newId());
        ch.put("userId", c.user.id);
        ch.put("creatorName", c.user.prettyName());
        ch.putIfAbsent("creationDate", System.currentTimeMillis());
        synchronized (s) {
            List<Map<String, Object>> mine = s.channelsOfUser.computeIfAbsent(c.user.id, k -> new ArrayList<>());
            String id = PodState.str(ch.get("_id"));
            mine.removeIf(x -> id.equals(PodState.str(x.get("_id"))));
            mine.add(ch);
        }
        c.reply(200, Json.obj("data", ch));
    }

    /** Signatures of stream content keys the caller may read (SHA-256 over stream, rotation and key). */
    @SuppressWarnings("unchecked")
    private void signatures(Call c) throws IOException {
        List<Object> data = new ArrayList<>();
        for (Object o : PodState.list(c.json == null ? null : c.json.get("streams"))) {
            Map<String, Object> want = (Map<String, Object>) o;
            Stream st = s.stream(PodState.str(want.get("streamId")));
            if (st != null && canRead(st, c.user)) {
                try {
                    java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
                    md.update((st.id + ":" + st.rotationId).getBytes(StandardCharsets.UTF_8));
                    md.update(st.contentKey);
                    data.add(Json.obj("streamId", st.id, "rotationId", st.rotationId, "signature", Keys.b64(md.digest())));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        c.reply(200, Json.obj("data", data));
    }

    /**
     * E-mail verification (send, verify token, status); tokens are made here. (Two-factor phone
     * registration and the verification users a setting names are SignInApi's.)
     */
    private void verification(Call c, String p) throws IOException {
        String[] seg = segments(p);
        Map<String, Object> v;
        if (p.startsWith("/v2/users/me/emailVerifications/")) {
            synchronized (s) {
                v = s.verifications.get(seg[seg.length - 1]);
            }
            if (v == null) {
                c.reply(404, Json.obj("status", "ERROR", "error_id", "NOT_FOUND", "message", "no such verification"));
                return;
            }
            c.reply(200, Json.obj("data", Json.obj("id", seg[seg.length - 1], "verified", v.get("verified"),
                    "verificationPending", !Boolean.TRUE.equals(v.get("verified")))));
            return;
        }
        if (p.equals("/v2/users/emailVerifications")) {
            String token = c.param("token");
            synchronized (s) {
                v = s.verifications.get(token);
            }
            if (v == null) {
                c.reply(400, Json.obj("status", "ERROR", "message", "invalid token"));
                return;
            }
            v.put("verified", true);
            c.reply(200, Json.obj("status", "OK", "data", Json.obj("id", token, "verified", true)));
            return;
        }
        String id = Keys.newId();
        v = Json.obj("email", c.param("email"), "phone", c.param("phoneNumber"), "verified", false, "failures", 0);
        synchronized (s) {
            s.verifications.put(id, v);
        }
        c.reply(200, Json.obj("status", "OK", "data", Json.obj("id", id)));
    }

    /** A page of the profanity list: "result" word to replacement, "total" on this page, "hasMore". */
    @SuppressWarnings("unchecked")
    private void profanities(Call c) throws IOException {
        Object cfgList = cfg("profanities", null);
        List<Map.Entry<String, Object>> all = new ArrayList<>();
        if (cfgList instanceof Map) {
            all.addAll(((Map<String, Object>) cfgList).entrySet());
        } else {
            for (Object w : PodState.list(cfgList)) {
                all.add(Map.entry(PodState.str(w), "*".repeat(PodState.str(w).length())));
            }
        }
        int offset = (int) parseLong(c.param("offset"), 0);
        int limit = (int) parseLong(c.param("limit"), 0);
        limit = limit <= 0 ? 100 : limit;
        Map<String, Object> page = new LinkedHashMap<>();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            page.put(all.get(i).getKey(), all.get(i).getValue());
        }
        c.reply(200, Json.obj("result", page, "total", page.size(), "offset", offset,
                "hasMore", offset + page.size() < all.size(), "data", new ArrayList<>(page.keySet())));
    }

    /** The seed's notice ("data": title, text, buttonText, type) until the user acknowledged it. */
    @SuppressWarnings("unchecked")
    private void legalNotice(Call c, boolean acknowledge) throws IOException {
        Object notice = cfg("legalNotice", null);
        if (acknowledge) {
            c.user.legalNoticeAccepted = true;
        }
        if (!(notice instanceof Map) || c.user.legalNoticeAccepted) {
            c.reply(200, Json.obj("status", "OK", "data", Json.obj()));
            return;
        }
        Map<String, Object> n = (Map<String, Object>) notice;
        c.reply(200, Json.obj("data", Json.obj("title", n.get("title"), "text", n.get("text"),
                "buttonText", n.get("buttonText"), "type", n.getOrDefault("type", 1L))));
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
