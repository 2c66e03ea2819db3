/*
 * Stand-in for the app's backend (pod server used in tests and local runs): one HTTP exchange as
 * the handlers see it (method, path, query, form/JSON/multipart body, cookies) and its reply.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

    final HttpExchange ex;
    final String method;
    /** Path without a leading "/webcontroller". */
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The file name of each file part. */
    final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Each file part's own Content-Type, when it names one. */
    final Map<String, String> fileTypes = new LinkedHashMap<>();
    final byte[] body;
    Map<String, Object> json;
    /** Set by the router once the pod or key manager session is known. */
    PodState.User user;

    Call(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        p = p.replaceAll("/{2,}", "/");
        if (p.startsWith("/webcontroller/") || p.equals("/webcontroller")) {
            p = p.substring("/webcontroller".length());
        }
        path = p.isEmpty() ? "/" : p;
        parseQuery(ex.getRequestURI().getRawQuery(), query);
        body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.contains("json")) {
            Object parsed = Json.parse(new String(body, StandardCharsets.UTF_8));
            json = parsed instanceof Map ? Json.parseObject(new String(body, StandardCharsets.UTF_8))
                    : Json.obj("data", parsed);
        } else if (body.length > 0 && !type.startsWith("application/octet-stream")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                json = Json.parseObject(text);
            } else {
                parseQuery(text, form);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to the form, file parts (with a filename, or binary) to files. */
    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = ex.getRequestHeaders().getFirst("Content-Type");
        boundary = boundary.substring(boundary.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // CRLF before the delimiter
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
                String name = attr(headers, "name");
                if (name != null) {
                    if (attr(headers, "filename") != null || headers.toLowerCase().contains("octet-stream")
                            || headers.toLowerCase().contains("image/")) {
                        files.put(name, content);
                        fileNames.put(name, attr(headers, "filename"));
                        java.util.regex.Matcher partType = java.util.regex.Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)").matcher(headers);
                        if (partType.find()) {
                            fileTypes.put(name, partType.group(1).trim());
                        }
                    } else {
                        form.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A cookie value from the Cookie headers, or null. */
    String cookie(String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all == null) {
            return null;
        }
        for (String line : all) {
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.startsWith(name + "=")) {
                    return t.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** A parameter from the query, the form or the top level of a JSON body. */
    String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (json != null && json.get(name) != null) {
            Object v = json.get(name);
            return v instanceof String ? (String) v : Json.write(v);
        }
        return null;
    }

    /** The Host the request came in with (the pod name the app used). */
    String host() {
        String h = header("Host");
        return h == null ? "localhost" : h;
    }

    void reply(int status, Object jsonBody) throws IOException {
        reply(status, Json.write(jsonBody).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    void reply(int status, byte[] data, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    void setHeader(String name, String value) {
        ex.getResponseHeaders().add(name, value);
    }
}
