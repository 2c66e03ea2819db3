/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's in-memory
 * state (accounts, sessions, streams, members, messages, keys, bookmarks, follows, connections,
 * attachments, settings), seeded from a JSON file.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PodState {

    /** An account of the pod with its key material. */
    public static final class User {
        public final String id;
        public final String username;
        public final String email;
        String password;
        final Map<String, Object> profile;
        String salt = Keys.newSalt();
        String kmSalt = Keys.newSalt();
        final KeyPair rsa = Keys.rsaKeyPair();
        final byte[] accountKey = Keys.random(32);
        final long accountRotationId = 1;
        final byte[] entityKey = Keys.random(32);
        final String channel = "user-" + Keys.newId();
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Object> appSettings = new LinkedHashMap<>();
        public final Map<String, Object> doNotDisturb = new LinkedHashMap<>();
        public final Set<String> pushDevices = new LinkedHashSet<>();
        final String postStreamId = Keys.newId();
        byte[] avatar;
        public boolean legalNoticeAccepted;
        int failedLogins;

        User(String id, String username, String email, String password, Map<String, Object> profile) {
            this.id = id;
            this.username = username;
            this.email = email;
            this.password = password;
            this.profile = profile;
        }

        /** The avatar image uploaded last, or null. */
        public byte[] avatar() {
            return avatar;
        }

        public String prettyName() {
            Object p = profile.get("prettyName");
            if (p != null) {
                return p.toString();
            }
            String full = (str(profile.get("firstName")) + " " + str(profile.get("lastName"))).trim();
            return full.isEmpty() ? username : full;
        }
    }

    /** A conversation: instant chat ("IM"), room ("ROOM") or a user's post stream ("POST"). */
    public static final class Stream {
        public final String id;
        public final String type;
        public final List<String> members = new ArrayList<>();
        final Set<String> owners = new LinkedHashSet<>();
        final Map<String, Object> attrs = new LinkedHashMap<>();
        final long creationDate = System.currentTimeMillis();
        final Map<String, Long> joinDates = new HashMap<>();
        public final Set<String> hiddenFor = new LinkedHashSet<>();
        public final Set<String> mutedFor = new LinkedHashSet<>();
        public final Set<String> requested = new LinkedHashSet<>();
        final long rotationId = 1;
        final byte[] contentKey = Keys.random(32);
        /** Wrapped content keys a client uploaded for a member: handed back as stored. */
        final Map<String, String> uploadedKeys = new HashMap<>();
        boolean active = true;
        long lastMessageTime;

        Stream(String id, String type) {
            this.id = id;
            this.type = type;
        }

        boolean isRoom() {
            return "ROOM".equals(type);
        }

        public String name() {
            return str(attrs.get("name"));
        }
    }

    /** A stored message: the payload the client sent plus the server's fields. */
    public static final class StoredMessage {
        public final Map<String, Object> data;
        public final Set<String> readBy = new LinkedHashSet<>();
        public final Set<String> deliveredTo = new LinkedHashSet<>();
        public final Set<String> likedBy = new LinkedHashSet<>();

        StoredMessage(Map<String, Object> data) {
            this.data = data;
        }

        public String id() {
            return str(data.get("messageId"));
        }

        public String threadId() {
            return str(data.get("threadId"));
        }

        public String senderId() {
            Object from = data.get("from");
            return from instanceof Map ? str(((Map<?, ?>) from).get("id")) : "";
        }

        public long ingestionDate() {
            Object d = data.get("ingestionDate");
            return d instanceof Number ? ((Number) d).longValue() : 0;
        }
    }

    final int podId;
    /** The pod's public content key (rotation 1): public rooms and users' posts are encrypted with it. */
    final byte[] publicContentKey = Keys.random(32);
    final Map<String, Object> config;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Stream> streams = new LinkedHashMap<>();
    final Map<String, List<StoredMessage>> messages = new HashMap<>();
    final Map<String, StoredMessage> messagesById = new HashMap<>();
    final Map<String, StoredMessage> messagesByHash = new HashMap<>();
    final Map<String, Object[]> attachments = new HashMap<>();
    public final Map<String, Map<String, Object>> bookmarks = new LinkedHashMap<>();
    /** Connection status per "userId>otherId" (from the first to the second). */
    final Map<String, Map<String, Object>> connections = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> channelsOfUser = new HashMap<>();
    /** E-mail invitations to join the pod: address to the inviting user's id. */
    public final Map<String, String> invitations = new LinkedHashMap<>();
    /** Client reports (decryption failures, expression filter violations), newest last. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Mails and text messages the pod sent ({to, link|code}), newest last. */
    public final List<Map<String, Object>> outbox = new ArrayList<>();
    /** E-mail verifications and 2FA registrations: id to {email|phone, verified, code}. */
    final Map<String, Map<String, Object>> verifications = new LinkedHashMap<>();
    final Map<String, String> podSessions = new ConcurrentHashMap<>();
    final Map<String, String> podCsrf = new ConcurrentHashMap<>();
    final Map<String, String> kmSessions = new ConcurrentHashMap<>();
    final Map<String, String> kmCsrf = new ConcurrentHashMap<>();
    long lastIngestion;

    private PodState(Map<String, Object> config) {
        this.config = config;
        Object pod = config.get("podId");
        podId = pod instanceof Number ? ((Number) pod).intValue() : 1;
    }

    /** Changes a pod setting of the seed (such as publicPod) for the calls that follow. */
    public synchronized void configure(String key, Object value) {
        config.put(key, value);
    }

    /** Status of the connection request from one user to another (PENDING, ACCEPTED, REJECTED), or null. */
    public synchronized String connection(String fromUserId, String toUserId) {
        Map<String, Object> c = connections.get(fromUserId + ">" + toUserId);
        return c == null ? null : str(c.get("status"));
    }

    /** Whether one user follows another. */
    public synchronized boolean follows(String userId, String followedId) {
        return users.get(userId).following.contains(followedId);
    }

    @SuppressWarnings("unchecked")
    static PodState load(Path seed) throws java.io.IOException {
        Map<String, Object> cfg = Json.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        PodState s = new PodState(cfg);
        for (Object o : list(cfg.get("users"))) {
            Map<String, Object> u = (Map<String, Object>) o;
            User user = new User(str(u.get("id")), str(u.get("username")), str(u.get("email")), str(u.get("password")), u);
            s.users.put(user.id, user);
            Stream post = new Stream(user.postStreamId, "POST");
            post.members.add(user.id);
            post.owners.add(user.id);
            s.streams.put(post.id, post);
        }
        for (Object o : list(cfg.get("rooms"))) {
            Map<String, Object> r = (Map<String, Object>) o;
            User owner = s.userByName(str(r.get("owner")));
            List<String> members = new ArrayList<>();
            for (Object m : list(r.get("members"))) {
                User mu = s.userByName(str(m));
                if (mu != null) {
                    members.add(mu.id);
                }
            }
            Map<String, Object> attrs = new LinkedHashMap<>(r);
            attrs.remove("owner");
            attrs.remove("members");
            s.createStream("ROOM", owner == null ? members.get(0) : owner.id, members, attrs);
        }
        for (Object o : list(cfg.get("ims"))) {
            List<String> members = new ArrayList<>();
            for (Object m : list(o)) {
                User mu = s.userByName(str(m));
                if (mu != null) {
                    members.add(mu.id);
                }
            }
            s.createStream("IM", members.get(0), members, new LinkedHashMap<>());
        }
        return s;
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o)
                ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : Collections.emptyList();
    }

    /** A user by id, login name or e-mail address. */
    public synchronized User userByName(String name) {
        if (name == null) {
            return null;
        }
        for (User u : users.values()) {
            if (name.equalsIgnoreCase(u.username) || name.equalsIgnoreCase(u.email) || name.equals(u.id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized Stream stream(String id) {
        return id == null ? null : streams.get(id);
    }

    synchronized Stream createStream(String type, String creatorId, List<String> memberIds, Map<String, Object> attrs) {
        Stream st = new Stream(Keys.newId(), type);
        st.attrs.putAll(attrs);
        st.owners.add(creatorId);
        addMembers(st, Collections.singletonList(creatorId));
        addMembers(st, memberIds);
        streams.put(st.id, st);
        return st;
    }

    synchronized void addMembers(Stream st, List<String> ids) {
        for (String id : ids) {
            if (users.containsKey(id) && !st.members.contains(id)) {
                st.members.add(id);
                st.joinDates.put(id, System.currentTimeMillis());
            }
            st.requested.remove(id);
        }
    }

    /** The open IM with exactly these members, or null. */
    synchronized Stream findIm(Set<String> memberIds) {
        for (Stream st : streams.values()) {
            if ("IM".equals(st.type) && st.active && new LinkedHashSet<>(st.members).equals(memberIds)) {
                return st;
            }
        }
        return null;
    }

    /** The streams a user is a member of. */
    public synchronized List<Stream> streamsOf(String userId) {
        List<Stream> out = new ArrayList<>();
        for (Stream st : streams.values()) {
            if (st.members.contains(userId)) {
                out.add(st);
            }
        }
        return out;
    }

    /** Stores a message with server-assigned id, hash and ingestion date; returns it. */
    synchronized StoredMessage ingest(Map<String, Object> payload, User sender, Stream st) {
        long now = Math.max(System.currentTimeMillis(), lastIngestion + 1);
        lastIngestion = now;
        Map<String, Object> data = new LinkedHashMap<>(payload);
        data.put("messageId", Keys.newId());
        data.put("objectHash", Keys.newId());
        data.put("threadId", st.id);
        data.put("ingestionDate", now);
        data.put("chatType", chatType(st));
        data.put("from", Json.obj("id", sender.id, "prettyName", sender.prettyName(), "screenName", sender.username,
                "podId", podId, "userType", "lc"));
        data.putIfAbsent("version", "SOCIALMESSAGE");
        StoredMessage m = new StoredMessage(data);
        m.readBy.add(sender.id);
        m.deliveredTo.add(sender.id);
        messages.computeIfAbsent(st.id, k -> new ArrayList<>()).add(m);
        messagesById.put(m.id(), m);
        messagesByHash.put(str(data.get("objectHash")), m);
        st.lastMessageTime = now;
        st.hiddenFor.clear();
        return m;
    }

    static String chatType(Stream st) {
        return "IM".equals(st.type) ? "instant_chat" : st.isRoom() ? "chatroom" : "post";
    }

    /** The stored messages of a stream, oldest first. */
    public synchronized List<StoredMessage> messagesOf(String streamId) {
        return new ArrayList<>(messages.getOrDefault(streamId, Collections.emptyList()));
    }

    public synchronized StoredMessage message(String id) {
        return messagesById.get(id);
    }

    /** The ids of the messages a user bookmarked. */
    public synchronized List<String> bookmarksOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> b : bookmarks.values()) {
            if (userId.equals(b.get("userId"))) {
                ids.add(str(b.get("messageId")));
            }
        }
        return ids;
    }

    /** A user's signals as stored. */
    public synchronized List<Map<String, Object>> channelsOf(String userId) {
        return new ArrayList<>(channelsOfUser.getOrDefault(userId, Collections.emptyList()));
    }

    synchronized StoredMessage messageByHash(String hash) {
        return messagesByHash.get(hash);
    }

    /** The user of a pod session token, or null. */
    public User podSession(String skey) {
        String id = skey == null ? null : podSessions.get(skey);
        return id == null ? null : user(id);
    }

    User kmSession(String token) {
        String id = token == null ? null : kmSessions.get(token);
        return id == null ? null : user(id);
    }

    /** Opens a pod session: returns {skey, csrf}. */
    String[] openPodSession(User u) {
        String skey = Keys.newId() + Keys.newId();
        String csrf = Keys.newId();
        podSessions.put(skey, u.id);
        podCsrf.put(skey, csrf);
        return new String[] {skey, csrf};
    }

    String[] openKmSession(User u) {
        String token = Keys.newId() + Keys.newId();
        String csrf = Keys.newId();
        kmSessions.put(token, u.id);
        kmCsrf.put(token, csrf);
        return new String[] {token, csrf};
    }

    public void closePodSession(String skey) {
        if (skey != null) {
            podSessions.remove(skey);
            podCsrf.remove(skey);
        }
    }

    void closeKmSession(String token) {
        if (token != null) {
            kmSessions.remove(token);
            kmCsrf.remove(token);
        }
    }
}
