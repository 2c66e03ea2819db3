/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's sign-in and
 * onboarding pages and calls that PodApi leaves out. The pod's web client page (the forgot-password
 * form the app shows in a web view) and the mails and text messages the pod sends, kept in
 * PodState.outbox instead of being delivered.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class SignInApi {

    private final PodState s;

    SignInApi(PodState state) {
        this.s = state;
    }

    /** Answers the call if it is one of these endpoints; false leaves it to PodApi. */
    boolean handle(Call c) throws IOException {
        switch (c.path) {
            case "/":
                page(c, "<form method=\"post\" action=\"/webcontroller/forgotPassword\">"
                        + "<input type=\"email\" name=\"recover-email\"><button type=\"submit\">Send reset link</button></form>");
                return true;
            case "/forgotPassword":
                forgotPassword(c);
                return true;
            default:
                return false;
        }
    }

    private static void page(Call c, String body) throws IOException {
        c.reply(200, ("<html><head><title>Pod</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Mails a known user a reset link with a new one-time token; the page doesn't tell whether the address is known. */
    @SuppressWarnings("unchecked")
    private void forgotPassword(Call c) throws IOException {
        String email = c.param("recover-email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
            page(c, "<p class=\"error\">Enter a valid e-mail address.</p>");
            return;
        }
        PodState.User u = s.userByName(email);
        if (u != null) {
            String token = Keys.newId();
            synchronized (s) {
                ((Map<String, Object>) s.config.computeIfAbsent("resetTokens", k -> Json.obj())).put(u.id, token);
                s.outbox.add(Json.obj("to", u.email, "link", "https://" + c.host().split(":")[0] + "/?plid=" + token + "&userId=" + u.id));
            }
        }
        page(c, "<p>If " + email + " has an account, a link to reset its password is on its way.</p>");
    }
}
