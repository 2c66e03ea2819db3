/*
 * Stand-in for the app's backend (pod server used in tests and local runs): calls of the posts and
 * attachments jobs that PodApi hands on here. The following feed (webcontroller/posts of the
 * user's following channel lists the posts of the people the user follows) and the download of
 * an attachment without a file key (attachment/download).
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.PodState.StoredMessage;
import stubs.server.PodState.User;

final class PostsApi {

    private final PodState s;
    private final PodApi pod;

    PostsApi(PodState state, PodApi pod) {
        this.s = state;
        this.pod = pod;
    }

    /** Answers the call when it is one of these; false leaves it to PodApi. */
    boolean handle(Call c, String p) throws IOException {
        if (p.equals("/posts") && ("following-" + c.user.id).equals(c.param("streamId"))) {
            followingFeed(c);
            return true;
        } else if (p.equals("/attachment/download")) {
            download(c);
            return true;
        }
        return false;
    }

    /** An attachment's bytes as uploaded (attachment/download?fileid&messageid), to readers of its stream. */
    private void download(Call c) throws IOException {
        Object[] file;
        synchronized (s) {
            file = s.attachments.get(c.param("fileid"));
        }
        PodState.Stream st = file == null ? null : s.stream((String) file[1]);
        if (st == null) {
            c.reply(404, Json.obj("status", "ERROR", "message", "no such file"));
        } else if (pod.canRead(st, c.user)) {
            c.reply(200, (byte[]) file[0], "application/octet-stream");
        } else {
            c.reply(403, Json.obj("status", "ERROR", "message", "not a member"));
        }
    }

    /** Posts of the followed people's post streams in [from, to], newest first, at most limit. */
    private void followingFeed(Call c) throws IOException {
        long from = number(c.param("from"), 0);
        long to = number(c.param("to"), Long.MAX_VALUE);
        List<StoredMessage> picked = new ArrayList<>();
        synchronized (s) {
            for (String id : c.user.following) {
                User u = s.user(id);
                for (StoredMessage m : u == null ? new ArrayList<StoredMessage>() : s.messagesOf(u.postStreamId)) {
                    if (m.ingestionDate() >= from && m.ingestionDate() <= to) {
                        picked.add(m);
                    }
                }
            }
        }
        picked.sort(Comparator.comparingLong(StoredMessage::ingestionDate).reversed());
        List<Object> data = new ArrayList<>();
        for (StoredMessage m : picked.subList(0, (int) Math.min(picked.size(), number(c.param("limit"), 50)))) {
            Map<String, Object> v = new LinkedHashMap<>(m.data);
            v.put("likes", m.likedBy.size());
            data.add(v);
        }
        c.reply(200, Json.obj("data", data));
    }

    private static long number(String v, long fallback) {
        try {
            return v == null ? fallback : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
