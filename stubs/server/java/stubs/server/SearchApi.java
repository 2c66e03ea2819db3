/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the search calls the
 * search, connections, profile and follow screens make that PodApi hands on here.
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.PodState.StoredMessage;
import stubs.server.PodState.Stream;

final class SearchApi {

    private final PodState s;

    SearchApi(PodState state) {
        this.s = state;
    }

    /** Answers the calls of these screens that PodApi does not; false for any other. */
    boolean handle(Call c, String path) throws IOException {
        if (path.equals("/v2/invitations")) {
            invite(c);
            return true;
        }
        return path.equals("/search/FilterQuery") && mentions(c);
    }

    /** POST v2/invitations {"emails": [...]}: each address gets an invitation from the caller. */
    private void invite(Call c) throws IOException {
        List<?> emails = PodState.list(c.json == null ? null : c.json.get("emails"));
        for (Object e : emails) {
            if (!PodState.str(e).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                c.reply(400, Json.obj("status", "ERROR", "message", "not an e-mail address: " + e));
                return;
            }
        }
        synchronized (s) {
            for (Object e : emails) {
                s.invitations.put(PodState.str(e), c.user.id);
            }
        }
        c.reply(200, Json.obj("data", true));
    }

    /**
     * POST search/FilterQuery for the caller's own mentions signal ("mentions-{userId}" in the
     * unifiedList of filterQueryBag): the messages of the caller's streams whose plain entities
     * mention the caller, newest first. Returns false for any other filter.
     */
    @SuppressWarnings("unchecked")
    boolean mentions(Call c) throws IOException {
        Map<String, Object> bag = c.param("filterQueryBag") == null ? null : Json.parseObject(c.param("filterQueryBag"));
        boolean mine = false;
        for (Object f : PodState.list(bag == null ? null : bag.get("unifiedList"))) {
            mine |= f instanceof Map && ("mentions-" + c.user.id).equals(PodState.str(((Map<String, Object>) f).get("filterId")));
        }
        if (!mine) {
            return false;
        }
        long from = bag.get("from") instanceof Number ? ((Number) bag.get("from")).longValue() : 0;
        long to = bag.get("to") instanceof Number ? ((Number) bag.get("to")).longValue() : Long.MAX_VALUE;
        List<StoredMessage> hits = new ArrayList<>();
        for (Stream st : s.streamsOf(c.user.id)) {
            for (StoredMessage m : s.messagesOf(st.id)) {
                Object entities = m.data.get("entities");
                boolean mentioned = false;
                for (Object e : PodState.list(entities instanceof Map ? ((Map<String, Object>) entities).get("userMentions") : null)) {
                    mentioned |= e instanceof Map && c.user.id.equals(PodState.str(((Map<String, Object>) e).get("id")));
                }
                if (mentioned && !c.user.id.equals(m.senderId()) && m.ingestionDate() >= from && m.ingestionDate() <= to) {
                    hits.add(m);
                }
            }
        }
        hits.sort((a, b) -> Long.compare(b.ingestionDate(), a.ingestionDate()));
        if ("true".equals(c.param("countOnly"))) {
            c.reply(200, Json.obj("count", (double) hits.size()));
            return true;
        }
        int max = bag.get("maxrow") instanceof Number ? ((Number) bag.get("maxrow")).intValue() : hits.size();
        List<Object> results = new ArrayList<>();
        for (StoredMessage m : hits.subList(0, Math.min(max, hits.size()))) {
            results.add(Json.obj("match", new LinkedHashMap<>(m.data)));
        }
        c.reply(200, Json.obj("queryResults", Arrays.asList(Json.obj("results", results,
                "nextStartNumber", (double) results.size(), "totalNumberFound", (double) hits.size()))));
        return true;
    }
}
