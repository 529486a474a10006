// Stand-in for the app's backend (the real one can't be had here): request, reply and error types.
package com.bralevik.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() {}

    /** An error answer; its body is {"code","message"}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    static ApiError err(int status, String code, String message) {
        return new ApiError(status, code, message);
    }

    static final class Request {
        final String method;
        final String path;
        final String[] segs;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;
        final String baseUrl;

        Request(String method, String path, String rawQuery, Headers headers, byte[] body, String baseUrl) {
            this.method = method;
            this.path = path;
            this.segs = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            this.query = decodeForm(rawQuery);
            this.headers = headers;
            this.body = body;
            this.baseUrl = baseUrl;
        }

        /** First non-blank value of a query parameter. */
        String q(String name) {
            for (String v : query.getOrDefault(name, List.of())) if (!v.isBlank()) return v;
            return null;
        }

        JsonObject json() { return Json.parse(body); }

        Map<String, List<String>> form() { return decodeForm(new String(body, StandardCharsets.UTF_8)); }

        /** The Bearer token (the last Authorization header that has one), or null. */
        String bearer() {
            String token = null;
            for (String h : headers.getOrDefault("Authorization", List.of())) {
                if (h.regionMatches(true, 0, "Bearer ", 0, 7) && !h.substring(7).isBlank()) token = h.substring(7).trim();
            }
            return token;
        }

        /** Matches e.g. "GET /reports/v3/{}"; "{}" takes one segment, a trailing "{*}" the rest. Returns the captures or null. */
        String[] match(String method, String pattern) {
            if (!this.method.equals(method)) return null;
            String[] p = Arrays.stream(pattern.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            List<String> caps = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("{*}")) {
                    if (i >= segs.length) return null;
                    caps.add(String.join("/", Arrays.copyOfRange(segs, i, segs.length)));
                    return caps.toArray(new String[0]);
                }
                if (i >= segs.length) return null;
                if (p[i].equals("{}")) caps.add(segs[i]);
                else if (!p[i].equals(segs[i])) return null;
            }
            return p.length == segs.length ? caps.toArray(new String[0]) : null;
        }
    }

    static Map<String, List<String>> decodeForm(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String firstOf(Map<String, List<String>> m, String... names) {
        for (String n : names) for (String v : m.getOrDefault(n, List.of())) if (!v.isBlank()) return v;
        return null;
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String contentType) { this.status = status; this.body = body; this.contentType = contentType; }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(JsonElement e) { return json(200, e); }

        Reply header(String name, String value) { headers.put(name, value); return this; }
    }
}
