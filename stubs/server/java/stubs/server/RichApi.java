/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the calls of rich
 * (PresentationML) messages PodApi hands on here. GET version: the pod's version, which the
 * PresentationML renderer asks for through the app (the stand-in's own version, as the key
 * manager's /relay/version gives it).
 */
package stubs.server;

import java.io.IOException;

final class RichApi {

    /** Answers the call when it is one of these; false leaves it to PodApi. */
    boolean handle(Call c, String p) throws IOException {
        if (p.equals("/version") && "GET".equals(c.method)) {
            c.reply(200, Json.obj("version", "stand-in-1"));
            return true;
        }
        return false;
    }
}
