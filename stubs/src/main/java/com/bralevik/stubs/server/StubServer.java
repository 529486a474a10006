// Stand-in for the app's backend (the real one can't be had here): the HTTP server, routing and test hooks.
package com.bralevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small in-memory replacement for the backend the app calls (accounts, authorities, reports), plus a
 * minimal path-style S3 and Google reverse geocoding. Start with {@link #start(int)}; point every base URL
 * (API, gateway, S3 endpoint, Google) at {@link #baseUrl()}.
 */
public final class StubServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Object lock = new Object();
    private Duration clockOffset = Duration.ZERO;

    final JsonObject data = Json.loadData();
    final Authorities authorities = new Authorities(this);
    final Accounts accounts = new Accounts(this);
    final Reports reports = new Reports(this);
    final S3 s3 = new S3(this);
    final Geocoding geocoding = new Geocoding(this);

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    /** E.g. "http://127.0.0.1:8080/". */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test hooks ----

    /** Confirms a pending email sign-in, as clicking the link in the email would. */
    public void confirmMagicLink(String sessionId) {
        synchronized (lock) { accounts.confirmMagicLink(sessionId); }
    }

    /** The push token last registered for this device id, or null. */
    public String pushToken(String deviceId) {
        synchronized (lock) { return accounts.pushToken(deviceId); }
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (lock) { return accounts.smsCode(phone); }
    }

    /** How many referral shares the account with this email has sent. */
    public int referralsSent(String email) {
        synchronized (lock) { return accounts.referralsSent(email); }
    }

    /** How many installs confirmed the referral code of the account with this email. */
    public int referredInstalls(String email) {
        synchronized (lock) { return accounts.referredInstalls(email); }
    }

    /** The reports of an install, as the app receives them (ApiReport JSON). */
    public List<JsonObject> reports(String installId) {
        synchronized (lock) { return reports.viewsFor(installId, null, baseUrl()); }
    }

    /** The authority posts a timeline update (e.g. status "In Progress") to a report. */
    public void authorityUpdate(long reportId, String status, String message) {
        synchronized (lock) { reports.authorityUpdate(reportId, status, message); }
    }

    /** Moves the server clock forward, so tokens, SMS codes and magic links can expire. */
    public void advanceTime(Duration by) {
        synchronized (lock) { clockOffset = clockOffset.plus(by); }
    }

    Instant now() { return Instant.now().plus(clockOffset); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Http.Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod().toUpperCase();
            // Paths the app resolves against the base URL path: serve them under any base path too.
            if (method.equals("POST") && path.matches("/.+/reports/[^/]+/(read|nudge|feedback)/?")) {
                path = path.substring(path.lastIndexOf("/reports/"));
            } else if (method.equals("GET") && path.matches("/.+/maps/api/geocode/json/?")) {
                path = path.substring(path.lastIndexOf("/maps/api/geocode/json"));
            }
            String decoded = java.net.URLDecoder.decode(path.replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
            Http.Request r = new Http.Request(method, decoded, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, baseUrl());
            synchronized (lock) { reply = route(r); }
        } catch (Http.ApiError e) {
            reply = Http.Reply.json(e.status, Json.of("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.Reply.json(500, Json.of("code", "SERVER_ERROR", "message", String.valueOf(e)));
        }
        if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = ex.getRequestMethod().equalsIgnoreCase("HEAD") || reply.body.length == 0;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Http.Reply route(Http.Request r) {
        String[] m;
        if ((m = r.match("POST", "/_test/magicLink/{}/confirm")) != null) {
            accounts.confirmMagicLink(m[0]);
            return Http.Reply.ok(Json.of("sessionId", m[0], "confirmed", true));
        }
        if (r.match("GET", "/_test/smsCode") != null) {
            String code = accounts.smsCode(r.q("phone"));
            if (code == null) throw Http.err(404, "NOT_FOUND", "No SMS code was sent to " + r.q("phone"));
            return Http.Reply.ok(Json.of("phone", r.q("phone"), "code", code));
        }
        if (r.match("GET", "/_test/reports") != null) {
            JsonArray a = new JsonArray();
            reports.viewsFor(r.q("installId"), null, r.baseUrl).forEach(a::add);
            return Http.Reply.ok(a);
        }
        if ((m = r.match("POST", "/_test/reports/{}/update")) != null) {
            JsonObject b = r.json();
            reports.authorityUpdate(Reports.parseId(m[0]), Json.str(b, "status"), Json.str(b, "message"));
            return Http.Reply.ok(new JsonObject());
        }
        if (r.match("POST", "/_test/advanceTime") != null) {
            clockOffset = clockOffset.plusSeconds(Long.parseLong(r.q("seconds")));
            return Http.Reply.ok(Json.of("now", now()));
        }
        Http.Reply reply = accounts.route(r);
        if (reply == null) reply = reports.route(r);
        if (reply == null) reply = authorities.route(r);
        if (reply == null) reply = geocoding.route(r);
        if (reply == null) reply = s3.route(r);
        if (reply == null) throw Http.err(404, "NOT_FOUND", "No route " + r.method + " " + r.path);
        return reply;
    }
}
