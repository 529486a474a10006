// Stand-in for the app's backend (the real one can't be had here): accounts, sign-in, tokens, profile, awards, bulletins, referrals.
package com.bralevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Serves the account endpoints (sign-in, tokens, profile, phone, referrals, bulletins and awards)
 * from state held only in this object's maps, so nothing outlives it. route tries its paths in
 * turn and returns null for paths it does not serve. Every path under /accounts/ that is not
 * matched before the token check needs a valid bearer token, checked through user. Password grants
 * always fail, so accounts are created only from a token of the form "google:<email>" or from a
 * magic link that confirmMagicLink has marked confirmed. SMS codes are only stored, and smsCode
 * reads them back; nothing here sends them.
 */
final class Accounts {
    private static final Duration ACCESS_LIFETIME = Duration.ofHours(1);
    private static final Duration LINK_LIFETIME = Duration.ofMinutes(15);
    private static final Duration SMS_LIFETIME = Duration.ofMinutes(10);
    private static final int MAX_PENDING_LINKS = 5;
    private static final int MAX_PHONE_UPDATES = 3;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] PREFS = {"isReportUpdateEmailSubscribed", "isReportUpdateNotificationSubscribed",
        "isMarketingEmailSubscribed", "isMarketingNotificationSubscribed", "isNewsEmailSubscribed", "isNewsNotificationSubscribed"};

    static final class Account {
        long id;
        String email, referralCode, firstName, lastName, phone, pendingPhone, deviceToken;
        String address, addressLine2, suburb, state, postcode, country, lga;
        boolean phoneVerified, addressValidated, googleLinked;
        int phoneUpdatesInRow, referralsSent;
        Instant lastPhoneUpdate;
        final JsonObject prefs = new JsonObject();
        final Set<String> referredInstalls = new HashSet<>();
        final Map<Long, Instant> awardsDone = new HashMap<>(), awardsViewed = new HashMap<>();
    }

    private static final class Token { String access, refresh; long accountId; Instant expires; }

    private static final class Link { String id, email, access, refresh; Instant expires; boolean confirmed; }

    private static final class Sms { String code; Instant expires; }

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private final Map<Long, Account> byId = new LinkedHashMap<>();
    private final Map<String, Token> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Set<String> referralConfirmedInstalls = new HashSet<>();

    Accounts(StubServer s) { this.s = s; }

    Http.Reply route(Http.Request r) {
        String[] m;
        if (r.match("POST", "/accounts/signIn") != null) return signIn(r);
        if (r.match("POST", "/accounts/signIn/google") != null) return signInGoogle(r);
        if (r.match("POST", "/accounts/magicLink") != null) return createLink(r);
        if ((m = r.match("GET", "/accounts/magicLink/{}")) != null) return pollLink(m[0]);
        if (r.match("POST", "/accounts/signOut") != null) {
            Token t = r.bearer() == null ? null : byAccess.get(r.bearer());
            if (t != null) revoke(t);
            return Http.Reply.ok(new JsonObject());
        }
        if (r.match("POST", "/accounts/devices/registration") != null) {
            JsonObject b = r.json();
            String install = Json.str(b, "deviceId", "device_id"), push = Json.str(b, "pushToken", "push_token");
            if (Json.blank(push)) throw Http.err(400, "BAD_REQUEST", "pushToken is required");
            if (install != null) pushTokens.put(install, push);
            Account a = user(r, false);
            if (a != null) a.deviceToken = push;
            return Http.Reply.ok(Json.of("deviceId", install, "pushToken", push));
        }
        if (r.match("GET", "/accounts/bulletins") != null) {
            Account a = user(r, false);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("bulletins")) {
                JsonObject b = e.getAsJsonObject();
                if (a != null || !Boolean.TRUE.equals(Json.bool(b, "signedInOnly"))) out.add(Json.pick(b, "id", "type", "url", "header", "background"));
            }
            return Http.Reply.ok(out);
        }
        if (r.match("POST", "/accounts/referral/sent") != null) {
            // The app sends a tracking code "<referralCode>-<source>-<reportId>"; a bare code counts too.
            String code = Json.str(r.json(), "code", "referralCode", "referral_code");
            Account owner = byReferralCode(code == null ? null : code.split("-")[0]);
            if (owner == null) throw Http.err(400, "SSS-108", "Unknown referral code");
            owner.referralsSent++;
            return Http.Reply.ok(Json.of("code", code, "referralsSent", owner.referralsSent));
        }
        if (r.match("POST", "/accounts/referral/confirm") != null) {
            JsonObject b = r.json();
            String code = Json.str(b, "code", "referralCode", "referral_code");
            String install = Json.str(Json.obj(b, "deviceDetails", "device_details"), "id", "installId", "install_id");
            Account owner = byReferralCode(code);
            if (owner == null) throw Http.err(400, "SSS-108", "Unknown referral code");
            if (Json.blank(install)) throw Http.err(400, "BAD_REQUEST", "deviceDetails.id is required");
            Account a = user(r, false);
            if (a != null && owner.id == a.id) throw Http.err(400, "SSS-109", "You can't use your own referral code");
            boolean counted = referralConfirmedInstalls.add(install);
            if (counted) owner.referredInstalls.add(install);
            return Http.Reply.ok(Json.of("code", code, "confirmed", counted));
        }
        if (!r.path.startsWith("/accounts/")) return null;
        Account a = user(r, true);
        if (r.match("GET", "/accounts/profile") != null) {
            String install = r.q("installId");
            if (a.deviceToken == null && install != null) a.deviceToken = pushTokens.get(install);
            return Http.Reply.ok(view(a));
        }
        if (r.match("POST", "/accounts/profile") != null) return Http.Reply.ok(view(updateProfile(a, r.json())));
        if (r.match("DELETE", "/accounts/profile") != null) {
            String reason = Json.str(r.json(), "reason");
            byId.remove(a.id);
            byAccess.values().removeIf(t -> t.accountId == a.id);
            byRefresh.values().removeIf(t -> t.accountId == a.id);
            s.reports.forgetAccount(a.id);
            return Http.Reply.ok(Json.of("deleted", true, "reason", reason));
        }
        if (r.match("POST", "/accounts/profile/address") != null) {
            JsonObject b = r.json();
            a.address = Json.str(b, "address");
            a.addressLine2 = Json.str(b, "addressLine2", "address_line2", "address_line_2");
            a.suburb = Json.str(b, "suburb");
            a.state = Json.str(b, "state");
            a.postcode = Json.str(b, "postcode");
            a.country = Json.str(b, "country");
            a.lga = Json.str(b, "lga");
            a.addressValidated = !Json.blank(a.address) && !Json.blank(a.suburb) && !Json.blank(a.state)
                && a.postcode != null && a.postcode.trim().matches("\\d{4,5}");
            return Http.Reply.ok(view(a));
        }
        if (r.match("DELETE", "/accounts/profile/address") != null) {
            a.address = a.addressLine2 = a.suburb = a.state = a.postcode = a.country = a.lga = null;
            a.addressValidated = false;
            return Http.Reply.ok(view(a));
        }
        if (r.match("DELETE", "/accounts/profile/phone") != null) {
            a.phone = a.pendingPhone = null;
            a.phoneVerified = false;
            return Http.Reply.ok(view(a));
        }
        if (r.match("POST", "/accounts/profile/phone") != null) return sendCode(a, Json.str(r.json(), "phone", "phoneNumber", "phone_number", "tel"));
        if (r.match("POST", "/accounts/profile/phone/verify") != null) return verifyCode(a, Json.str(r.json(), "code"));
        if (r.match("GET", "/accounts/achievements") != null) return Http.Reply.ok(awards(a));
        if (r.match("POST", "/accounts/achievements") != null) {
            Double n = Json.num(r.json(), "id");
            long id = n == null ? -1 : n.longValue();
            if (award(id) == null) throw Http.err(404, "NOT_FOUND", "No award " + Json.str(r.json(), "id"));
            awards(a);
            a.awardsViewed.putIfAbsent(id, s.now());
            return Http.Reply.ok(Json.of("id", id, "viewedAt", a.awardsViewed.get(id)));
        }
        return null;
    }

    // ---- sign-in ----

    private Http.Reply signIn(Http.Request r) {
        Map<String, List<String>> f = r.form();
        JsonObject j = r.json();
        String grant = first(Http.firstOf(f, "grant_type", "grantType"), Json.str(j, "grant_type", "grantType"));
        if ("refresh_token".equalsIgnoreCase(grant)) {
            String refresh = first(Http.firstOf(f, "refresh_token", "refreshToken"), Json.str(j, "refresh_token", "refreshToken"));
            Token old = refresh == null ? null : byRefresh.get(refresh);
            if (old == null || !byId.containsKey(old.accountId)) throw Http.err(400, "SSS-101", "Invalid refresh token");
            revoke(old);
            return signInReply(issue(byId.get(old.accountId), refresh));
        }
        if ("password".equalsIgnoreCase(grant)) throw Http.err(400, "SSS-102", "Wrong email or password");
        throw Http.err(400, "BAD_REQUEST", "Unsupported grant_type " + grant);
    }

    private Http.Reply signInGoogle(Http.Request r) {
        String token = Json.str(r.json(), "token", "idToken", "id_token");
        if (Json.blank(token) || !token.startsWith("google:")) throw Http.err(400, "SSS-103", "Invalid Google token");
        String email = checkEmail(token.substring("google:".length()));
        Account a = accountFor(email);
        a.googleLinked = true;
        return signInReply(issue(a, null));
    }

    private Http.Reply createLink(Http.Request r) {
        String email = checkEmail(Json.str(r.json(), "email"));
        Instant now = s.now();
        links.values().removeIf(l -> l.expires.isBefore(now));
        long pending = links.values().stream().filter(l -> l.email.equals(email) && !l.confirmed).count();
        if (pending >= MAX_PENDING_LINKS) throw Http.err(400, "SSS-104", "Too many sign-in attempts, try again later");
        Link l = new Link();
        l.id = UUID.randomUUID().toString();
        l.email = email;
        l.expires = now.plus(LINK_LIFETIME);
        links.put(l.id, l);
        return Http.Reply.ok(Json.of("sessionId", l.id));
    }

    private Http.Reply pollLink(String id) {
        Link l = links.get(id);
        if (l == null || l.expires.isBefore(s.now())) throw Http.err(404, "SSS-404", "No such sign-in session");
        if (!l.confirmed) throw Http.err(409, "SSS-107", "Waiting for the email link to be opened");
        if (l.access == null || !byAccess.containsKey(l.access)) {
            Token t = issue(accountFor(l.email), null);
            l.access = t.access;
            l.refresh = t.refresh;
        }
        return signInReply(byAccess.get(l.access));
    }

    void confirmMagicLink(String id) {
        Link l = links.get(id);
        if (l == null || l.expires.isBefore(s.now())) throw Http.err(404, "SSS-404", "No such sign-in session " + id);
        l.confirmed = true;
    }

    private static String checkEmail(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw Http.err(400, "SSS-100", "Invalid email format");
        return email.trim().toLowerCase();
    }

    private Account accountFor(String email) {
        for (Account a : byId.values()) if (a.email.equals(email)) return a;
        Account a = new Account();
        a.id = nextId++;
        a.email = email;
        a.referralCode = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        for (String p : PREFS) a.prefs.addProperty(p, !p.startsWith("isMarketing"));
        byId.put(a.id, a);
        return a;
    }

    private Token issue(Account a, String refresh) {
        Token t = new Token();
        t.access = randomCode("0123456789abcdef", 40);
        t.refresh = refresh != null ? refresh : randomCode("0123456789abcdef", 48);
        t.accountId = a.id;
        t.expires = s.now().plus(ACCESS_LIFETIME);
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    private void revoke(Token t) {
        byAccess.remove(t.access);
        byRefresh.remove(t.refresh);
    }

    private static Http.Reply signInReply(Token t) {
        long expiresIn = ACCESS_LIFETIME.getSeconds();
        return Http.Reply.ok(Json.of("accessToken", t.access, "access_token", t.access, "refreshToken", t.refresh,
            "refresh_token", t.refresh, "tokenType", "Bearer", "token_type", "Bearer", "expiresIn", expiresIn, "expires_in", expiresIn));
    }

    /** The signed-in account. No token: null, or 403 when required. Unknown or expired token: 401. */
    Account user(Http.Request r, boolean required) {
        String bearer = r.bearer();
        if (bearer == null) {
            if (required) throw Http.err(403, "SSS-403", "Sign in first");
            return null;
        }
        Token t = byAccess.get(bearer);
        if (t == null || t.expires.isBefore(s.now()) || !byId.containsKey(t.accountId))
            throw Http.err(401, "SSS-401", "Access token is invalid or expired");
        return byId.get(t.accountId);
    }

    // ---- profile ----

    private Account updateProfile(Account a, JsonObject b) {
        JsonObject prefs = Json.obj(b, "preferences");
        if (prefs != null) {
            for (String p : PREFS) {
                Boolean v = Json.bool(prefs, p);
                if (v != null) a.prefs.addProperty(p, v);
            }
        }
        String first = Json.str(b, "firstName", "first_name"), last = Json.str(b, "lastName", "last_name");
        String phone = Json.str(b, "phone", "tel");
        if (first != null) a.firstName = first.trim();
        if (last != null) a.lastName = last.trim();
        if (phone != null && !normalize(phone).equals(normalize(a.phone))) {
            a.phone = phone.trim();
            a.phoneVerified = false;
        }
        return a;
    }

    private Http.Reply sendCode(Account a, String phone) {
        if (phone == null || !normalize(phone).matches("\\+?\\d{8,15}")) throw Http.err(400, "SSS-103", "Invalid phone number");
        if (a.lastPhoneUpdate != null && a.lastPhoneUpdate.plus(Duration.ofHours(1)).isBefore(s.now())) a.phoneUpdatesInRow = 0;
        if (a.phoneUpdatesInRow >= MAX_PHONE_UPDATES) throw Http.err(400, "SSS-104", "Too many attempts, try again later");
        a.phoneUpdatesInRow++;
        a.lastPhoneUpdate = s.now();
        a.pendingPhone = phone.trim();
        Sms code = new Sms();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.expires = s.now().plus(SMS_LIFETIME);
        sms.put(normalize(phone), code);
        return Http.Reply.ok(Json.of("phone", a.pendingPhone, "expiresAt", code.expires));
    }

    private Http.Reply verifyCode(Account a, String code) {
        Sms sent = a.pendingPhone == null ? null : sms.get(normalize(a.pendingPhone));
        if (sent == null || code == null) throw Http.err(400, "SSS-105", "Invalid verification code");
        if (sent.expires.isBefore(s.now())) throw Http.err(400, "SSS-106", "The verification code has expired");
        if (!sent.code.equals(code.trim())) throw Http.err(400, "SSS-105", "Invalid verification code");
        sms.remove(normalize(a.pendingPhone));
        a.phone = a.pendingPhone;
        a.pendingPhone = null;
        a.phoneVerified = true;
        a.phoneUpdatesInRow = 0;
        return Http.Reply.ok(view(a));
    }

    String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    int referralsSent(String email) {
        for (Account a : byId.values()) if (a.email.equalsIgnoreCase(email)) return a.referralsSent;
        return 0;
    }

    int referredInstalls(String email) {
        for (Account a : byId.values()) if (a.email.equalsIgnoreCase(email)) return a.referredInstalls.size();
        return 0;
    }

    String smsCode(String phone) {
        Sms code = phone == null ? null : sms.get(normalize(phone));
        return code == null ? null : code.code;
    }

    private static String normalize(String phone) { return phone == null ? "" : phone.replaceAll("[\\s()\\-.]", ""); }

    /** ApiUserDetails. */
    private static JsonObject view(Account a) {
        return Json.of("id", a.id, "referralCode", a.referralCode, "firstName", a.firstName, "lastName", a.lastName, "email", a.email,
            "address", a.address, "addressLine2", a.addressLine2, "suburb", a.suburb, "state", a.state, "postcode", a.postcode,
            "phone", a.phone, "isPhoneVerified", a.phoneVerified, "country", a.country, "lga", a.lga,
            "isAddressValidated", a.addressValidated, "deviceToken", a.deviceToken, "isPasswordSet", false,
            "isAppleIdLinked", false, "isGoogleIdLinked", a.googleLinked, "preferences", a.prefs.deepCopy());
    }

    private Account byReferralCode(String code) {
        if (code == null) return null;
        for (Account a : byId.values()) if (a.referralCode.equalsIgnoreCase(code.trim())) return a;
        return null;
    }

    // ---- awards ----

    private JsonObject award(long id) {
        for (JsonElement e : s.data.getAsJsonArray("awards")) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** ApiAward list; an award is completed the first time its rule holds. */
    private JsonArray awards(Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("awards")) {
            JsonObject d = e.getAsJsonObject();
            long id = d.get("id").getAsLong();
            if (!a.awardsDone.containsKey(id) && ruleHolds(a, d.get("rule").getAsString())) a.awardsDone.put(id, s.now());
            JsonObject o = Json.pick(d, "id", "name", "icon", "iconIncomplete", "description", "sortOrder", "category");
            o.add("completedAt", Json.val(a.awardsDone.get(id)));
            o.add("viewedAt", Json.val(a.awardsViewed.get(id)));
            out.add(o);
        }
        return out;
    }

    private boolean ruleHolds(Account a, String rule) {
        if (rule.startsWith("reports:")) return s.reports.countFor(a.id) >= Integer.parseInt(rule.substring(8));
        switch (rule) {
            case "signIn": return true;
            case "phoneVerified": return a.phoneVerified;
            case "referral": return !a.referredInstalls.isEmpty();
            default: return false;
        }
    }

    private String randomCode(String alphabet, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    private static String first(String a, String b) { return a != null ? a : b; }
}
