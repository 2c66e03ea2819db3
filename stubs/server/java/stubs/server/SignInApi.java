/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the pod's sign-in and
 * onboarding pages and calls that PodApi leaves out. The pod's web client page (the forgot-password
 * form the app shows in a web view), two-factor sign-in for the users the setting
 * "twoFactorUsers" names (a six-digit code sent to the registered phone, valid for
 * "twoFactorCodeMillis", default 5 minutes), e-mail verification for the users the setting
 * "emailVerificationUsers" names (the pod refuses their session until they open the mailed link),
 * phone registration for the new accounts "phoneRegistrationUsers" names (the same refusal until
 * the code texted to the phone comes back), single sign-on when the setting "authenticationType" is SSO (the identity provider, a sign-in
 * service, is not rebuilt: a plain sign-in page on the pod stands for it and hands back the pod and
 * key manager session cookies and the key manager's CSRF token the app's SSO screen collects),
 * and the mails and text messages the pod sends, kept in PodState.outbox instead of being
 * delivered.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

final class SignInApi {

    private static final SecureRandom RANDOM = new SecureRandom();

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
            case "/login/sso/initsso":
                page(c, "<form method=\"post\" action=\"/login/sso/signin\"><input name=\"username\">"
                        + "<input type=\"password\" name=\"password\"><button type=\"submit\">Sign in</button></form>");
                return true;
            case "/login/sso/signin":
                ssoSignIn(c);
                return true;
            case "/login/username_password":
                return twoFactorLogin(c);
            case "/v2/2fas":
                // A number added while signing in names the account; a new account adds it in its session.
                return c.param("username") != null ? addNumber(c) : mustAddPhone(sessionUser(c)) && addNumber(c, sessionUser(c));
            case "/login/checkauth":
                if (sessionUser(c) == null && "SSO".equals(s.config.get("authenticationType"))) {
                    c.reply(401, Json.obj("status", "ERROR", "authenticationType", "SSO", "ssoDisabledForMobile", false,
                            "redirectUrl", "https://" + c.host() + "/login/sso/initsso"));
                    return true;
                }
                if (!mustVerify(sessionUser(c)) && !mustAddPhone(sessionUser(c))) {
                    return false;
                }
                c.reply(405, Json.obj("status", "ERROR", "message", "the e-mail address or the phone is not verified"));
                return true;
            case "/v2/users/me/emailVerifications":
                return mustVerify(sessionUser(c)) && mailVerificationLink(c, sessionUser(c));
            case "/v2/users/emailVerifications":
                return verifyEmail(c);
            default:
                PodState.User u = sessionUser(c);
                if (c.path.startsWith("/v2/users/me/emailVerifications/") && (mustVerify(u) || mustAddPhone(u))) {
                    c.reply(200, Json.obj("data", Json.obj("verified", !mustVerify(u),
                            "verificationPending", u.profile.get("emailToken") != null)));
                    return true;
                }
                return c.path.startsWith("/v2/2fas/") && mustAddPhone(u) && verifyPhone(c, u);
        }
    }

    /** The identity provider's answer: both sessions as cookies, then on to a page naming the key manager's CSRF token. */
    private void ssoSignIn(Call c) throws IOException {
        PodState.User u = s.userByName(c.param("username"));
        String password = c.param("password");
        if (u == null || password == null || !PodApi.passwordMatches(u, Keys.hashPassword(password, u.salt), false)) {
            page(c, "<p class=\"error\">The user name or password is incorrect.</p>");
            return;
        }
        String[] pod = s.openPodSession(u);
        String[] km = s.openKmSession(u);
        c.setHeader("Set-Cookie", "skey=" + pod[0] + "; Path=/");
        c.setHeader("Set-Cookie", "anti-csrf-cookie=" + pod[1] + "; Path=/");
        c.setHeader("Set-Cookie", "kmsession=" + km[0] + "; Path=/");
        c.setHeader("Location", "https://" + c.host() + "/login/sso/done?x-km-csrf-token=" + km[1]);
        c.reply(302, new byte[0], "text/html");
    }

    private PodState.User sessionUser(Call c) {
        return s.podSession(PodApi.podToken(c));
    }

    private boolean mustVerify(PodState.User u) {
        return u != null && PodState.list(s.config.get("emailVerificationUsers")).contains(u.username)
                && !Boolean.TRUE.equals(u.profile.get("emailVerified"));
    }

    /** Users the setting "phoneRegistrationUsers" names, until the code texted to their phone came back. */
    private boolean mustAddPhone(PodState.User u) {
        return u != null && PodState.list(s.config.get("phoneRegistrationUsers")).contains(u.username)
                && !Boolean.TRUE.equals(u.profile.get("phoneVerified"));
    }

    /** The code texted to the new account's phone ({"data": {"code"}}) verifies it; a wrong one is refused. */
    private boolean verifyPhone(Call c, PodState.User u) throws IOException {
        Object data = c.json == null ? null : c.json.get("data");
        String given = data instanceof Map ? PodState.str(((Map<?, ?>) data).get("code")) : c.param("code");
        synchronized (s) {
            int failures = ((Number) u.profile.getOrDefault("twoFaFailures", 0)).intValue();
            if (failures >= 5) {
                c.reply(422, Json.obj("type", "LOCKED_OUT", "errors", List.of(Json.obj("id", 2000, "message", "locked out"))));
                return true;
            }
            if (given == null || !given.equals(u.profile.get("twoFaCode"))) {
                u.profile.put("twoFaFailures", failures + 1);
                c.reply(422, Json.obj("type", "INCORRECT_CODE", "errors", List.of(Json.obj("id", 1000, "message", "wrong code"))));
                return true;
            }
            u.profile.remove("twoFaCode");
            u.profile.put("phoneVerified", true);
        }
        c.reply(200, Json.obj("status", "OK", "data", Json.obj("id", u.profile.get("twoFaPhone"), "verified", true)));
        return true;
    }

    /** Mails the link the app opens (host emailVerification, token evt, the pod's full name). */
    private boolean mailVerificationLink(Call c, PodState.User u) throws IOException {
        String token = Keys.newId();
        String pod = PodState.str(s.config.getOrDefault("podDomain", c.host().split(":")[0]));
        synchronized (s) {
            u.profile.put("emailToken", token);
            s.outbox.add(Json.obj("to", u.email, "link", "app://emailVerification?evt=" + token + "&pod=" + pod));
        }
        c.reply(200, Json.obj("status", "OK", "data", Json.obj("id", u.email)));
        return true;
    }

    /** The token of a mailed link verifies its user's address (once); other tokens are PodApi's. */
    private boolean verifyEmail(Call c) throws IOException {
        String token = c.param("token");
        synchronized (s) {
            for (PodState.User u : s.users.values()) {
                if (token != null && token.equals(u.profile.get("emailToken"))) {
                    u.profile.remove("emailToken");
                    u.profile.put("emailVerified", true);
                    c.reply(200, Json.obj("status", "OK", "data", Json.obj("email", u.email, "verified", true)));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The right password of a two-factor user asks for the number or the code (and texts one);
     * the right code lets PodApi open the session.
     */
    private boolean twoFactorLogin(Call c) throws IOException {
        PodState.User u = s.userByName(c.param("userName") != null ? c.param("userName") : c.param("email"));
        if (u == null || !PodState.list(s.config.get("twoFactorUsers")).contains(u.username)
                || !PodApi.passwordMatches(u, c.param("hPassword"), false)) {
            return false;
        }
        String given = c.param("twoFaCode");
        synchronized (s) {
            if (given == null) {
                boolean hasNumber = u.profile.get("twoFaPhone") != null;
                if (hasNumber) {
                    textCode(u);
                }
                c.reply(200, Json.obj("status", "OK", "type", hasNumber ? "NEED_2FA_CODE" : "NEED_2FA_NUMBER"));
                return true;
            }
            long age = System.currentTimeMillis() - ((Number) u.profile.getOrDefault("twoFaSent", 0L)).longValue();
            if (!given.equals(u.profile.get("twoFaCode"))) {
                c.reply(401, Json.obj("status", "ERROR", "type", "INVALID_LOGIN"));
                return true;
            }
            if (age > ((Number) s.config.getOrDefault("twoFactorCodeMillis", 300_000L)).longValue()) {
                c.reply(401, Json.obj("status", "ERROR", "type", "CODE_EXPIRED"));
                return true;
            }
            u.profile.remove("twoFaCode");
        }
        return false;
    }

    /** Registers the phone of the account named with its password hash (or of the session's) and texts it a code. */
    private boolean addNumber(Call c) throws IOException {
        PodState.User u = s.userByName(c.param("username"));
        if (u == null || !PodApi.passwordMatches(u, c.param("password"), false)) {
            c.reply(401, Json.obj("status", "ERROR", "message", "INVALID_LOGIN"));
            return true;
        }
        return addNumber(c, u);
    }

    private boolean addNumber(Call c, PodState.User u) throws IOException {
        String phone = c.param("phoneNumber");
        if (phone == null || !phone.matches("\\+[0-9]{6,15}")) {
            c.reply(400, Json.obj("status", "ERROR", "message", "invalid phone number"));
        } else {
            synchronized (s) {
                u.profile.put("twoFaPhone", phone);
                textCode(u);
            }
            c.reply(200, Json.obj("status", "OK", "data", Json.obj("id", phone)));
        }
        return true;
    }

    private void textCode(PodState.User u) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        u.profile.put("twoFaCode", code);
        u.profile.put("twoFaSent", System.currentTimeMillis());
        s.outbox.add(Json.obj("to", u.profile.get("twoFaPhone"), "code", code));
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
