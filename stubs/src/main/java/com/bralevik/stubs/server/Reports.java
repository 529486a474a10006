// Stand-in for the app's backend (the real one can't be had here): reports per install, with status and timeline.
package com.bralevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Reports {
    private static final class Report {
        long id;
        String installId, status, address, notes, language;
        Long accountId;
        JsonObject authority, type, category, snapper, feedback;
        double lat, lng;
        boolean closed, nudged, callOnly;
        Instant date, updatedAt;
        JsonArray additionalFields = new JsonArray();
        final List<String> images = new ArrayList<>();
        final List<JsonObject> timeline = new ArrayList<>();
        int readUpTo;
    }

    private final StubServer s;
    private final Map<Long, Report> reports = new LinkedHashMap<>();
    private long nextId = 1001;

    Reports(StubServer s) { this.s = s; }

    Http.Reply route(Http.Request r) {
        String[] m;
        if (r.match("GET", "/reports/uploads/credentials") != null) return Http.Reply.ok(s.s3.credentials());
        if (r.match("POST", "/authorities/reports") != null) return create(r);
        if (r.match("GET", "/reports/v3") != null) {
            String install = r.q("installId");
            Accounts.Account a = s.accounts.user(r, false);
            if (install == null && a == null) throw Http.err(400, "BAD_REQUEST", "installId is required");
            JsonArray out = new JsonArray();
            viewsFor(install, a == null ? null : a.id, r.baseUrl).forEach(out::add);
            return Http.Reply.ok(out);
        }
        if ((m = r.match("GET", "/reports/v3/{}")) != null) return Http.Reply.ok(view(find(r, m[0]), r.baseUrl));
        if ((m = r.match("DELETE", "/reports/{}")) != null) {
            reports.remove(find(r, m[0]).id);
            return Http.Reply.ok(Json.of("id", parseId(m[0]), "deleted", true));
        }
        if ((m = r.match("POST", "/reports/{}/read")) != null) {
            Report p = find(r, m[0]);
            String type = r.q("type") == null ? "timeline" : r.q("type");
            if (type.equalsIgnoreCase("timeline")) p.readUpTo = p.timeline.size();
            return Http.Reply.ok(Json.of("id", p.id, "type", type, "isNewTimelineItems", hasNew(p)));
        }
        if ((m = r.match("POST", "/reports/{}/cancel")) != null) {
            Report p = open(find(r, m[0]));
            String reason = Json.str(r.json(), "reason");
            if (Json.blank(reason)) throw Http.err(400, "RPT-106", "A reason is required");
            p.closed = true;
            append(p, "Cancelled", null, "Report cancelled", reason, "Snapper");
            return Http.Reply.ok(Json.of("id", p.id, "status", p.status));
        }
        if ((m = r.match("POST", "/reports/{}/close")) != null) {
            Report p = open(find(r, m[0]));
            Boolean solved = Json.bool(r.json(), "solved");
            if (solved == null) throw Http.err(400, "RPT-106", "solved is required");
            close(p, solved);
            return Http.Reply.ok(Json.of("id", p.id, "status", p.status));
        }
        if ((m = r.match("POST", "/reports/{}/nudge")) != null) {
            Report p = open(find(r, m[0]));
            if (p.nudged) throw Http.err(400, "RPT-108", "This report was already nudged");
            p.nudged = true;
            append(p, "Nudged", null, "Nudge sent to " + p.authority.get("fullName").getAsString(), null, "Snapper");
            return Http.Reply.ok(Json.of("id", p.id, "status", p.status));
        }
        if ((m = r.match("POST", "/reports/{}/feedback")) != null) return feedback(find(r, m[0]), r.json());
        return null;
    }

    // ---- actions ----

    private Http.Reply create(Http.Request r) {
        JsonObject b = r.json();
        JsonObject rep = Json.obj(b, "report");
        JsonObject device = Json.obj(b, "device", "deviceDetails");
        String install = Json.str(device, "id", "installId", "install_id");
        if (install == null) install = r.q("installId");
        if (rep == null || Json.blank(install)) throw Http.err(400, "RPT-100", "report and device.id are required");
        Double lat = Json.num(rep, "lat", "latitude"), lng = Json.num(rep, "long", "lng", "longitude");
        if (lat == null || lng == null) throw Http.err(400, "RPT-100", "report.lat and report.long are required");
        String authorityId = Json.str(rep, "authorityId", "authority_id");
        JsonObject authority = authorityId == null ? null : s.authorities.byId(authorityId);
        if (authority == null) throw Http.err(400, "RPT-101", "Unknown authority " + authorityId);
        String typeId = Json.str(Json.obj(b, "incidentType", "incident_type"), "id");
        JsonObject type = typeId == null ? null : Authorities.incidentType(authority, typeId);
        if (type == null) throw Http.err(400, "RPT-102", "Authority " + authorityId + " has no incident type " + typeId);
        JsonObject category = Json.obj(b, "category");
        if (category != null) {
            String cid = Json.str(category, "id");
            category = Json.objects(Json.arr(type, "categories")).stream()
                .filter(c -> c.get("id").getAsString().equals(cid)).findFirst()
                .orElseThrow(() -> Http.err(400, "RPT-103", "Incident type " + typeId + " has no category " + cid));
        }
        JsonArray fields = checkFields(type, Json.arr(b, "additionalFields", "additional_fields"));
        List<String> images = new ArrayList<>();
        for (JsonElement e : Json.arr(b, "uploads")) {
            String bucket = Json.str(e.getAsJsonObject(), "bucket", "imageBucket"), key = Json.str(e.getAsJsonObject(), "key", "imageKey");
            if (!s.s3.exists(bucket, key)) throw Http.err(400, "RPT-105", "Upload " + bucket + "/" + key + " was not found");
            images.add(bucket + "/" + key);
        }
        JsonObject snapper = Json.obj(b, "snapper", "userDetails");
        for (JsonElement c : Json.arr(type, "compulsoryFields")) {
            String f = c.getAsString().toLowerCase();
            String v = f.equals("notes") || f.equals("address") ? Json.str(rep, f) : Json.str(snapper, f, f.equals("phone") ? "tel" : f);
            boolean ok = f.equals("photo") || f.equals("image") || f.equals("images") ? !images.isEmpty() : !Json.blank(v);
            if (!ok) throw Http.err(400, "RPT-104", "The field " + f + " is required");
        }
        Accounts.Account a = s.accounts.user(r, false);
        boolean nameUpdated = false;
        if (a != null && snapper != null) {
            String first = Json.str(snapper, "firstName", "first_name"), last = Json.str(snapper, "lastName", "last_name");
            if (Json.blank(a.firstName) && !Json.blank(first)) { a.firstName = first.trim(); nameUpdated = true; }
            if (Json.blank(a.lastName) && !Json.blank(last)) { a.lastName = last.trim(); nameUpdated = true; }
        }
        Report p = new Report();
        p.id = nextId++;
        p.installId = install;
        p.accountId = a == null ? null : a.id;
        p.authority = authority;
        p.type = type;
        p.category = category;
        p.snapper = snapper;
        p.lat = lat;
        p.lng = lng;
        p.address = Json.str(rep, "address");
        p.notes = Json.str(rep, "notes");
        p.language = Json.str(rep, "language");
        p.callOnly = Boolean.TRUE.equals(Json.bool(rep, "isCallOnly"));
        p.additionalFields = fields;
        p.images.addAll(images);
        p.date = s.now();
        String sentTo = Boolean.TRUE.equals(Json.bool(authority, "isReportByLocalEmail"))
            ? "Sent by email to " + firstNonBlank(Json.str(type.getAsJsonObject("incident"), "email"), Json.str(authority, "email"))
            : "Sent to " + authority.get("fullName").getAsString();
        append(p, "Sent", null, p.callOnly ? "Logged as a phone call to " + authority.get("fullName").getAsString() : sentTo, null, "System");
        reports.put(p.id, p);
        // The reporter is asked to rate the report once the authority's expected time to solve it is up.
        return Http.Reply.ok(Json.of("id", p.id, "isSnapperNameUpdated", nameUpdated,
            "rating", Json.of("rateAfterDays", authority.get("expectedSolveDays"))));
    }

    /** Checks the sent values against the incident type's field definitions; returns [{name,value}]. */
    private static JsonArray checkFields(JsonObject type, JsonArray sent) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : sent) values.put(Json.str(e.getAsJsonObject(), "name"), Json.str(e.getAsJsonObject(), "value"));
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(type, "additionalFields")) {
            JsonObject d = e.getAsJsonObject();
            String name = d.get("name").getAsString(), v = values.get(name);
            if (Json.blank(v)) {
                if (Boolean.TRUE.equals(Json.bool(d, "isMandatory"))) throw Http.err(400, "RPT-104", "The field " + name + " is required");
                continue;
            }
            boolean ok;
            switch (d.get("type").getAsString().toUpperCase()) {
                case "INTEGER": ok = v.trim().matches("-?\\d+"); break;
                case "FLOAT": ok = v.trim().matches("-?\\d+([.,]\\d+)?"); break;
                case "SWITCH": ok = v.trim().equalsIgnoreCase("true") || v.trim().equalsIgnoreCase("false"); break;
                case "LIST": ok = Json.arr(d, "options").contains(new com.google.gson.JsonPrimitive(v)); break;
                default: ok = true;
            }
            if (!ok) throw Http.err(400, "RPT-104", "The value '" + v + "' is not valid for " + name);
            out.add(Json.of("name", name, "value", v));
        }
        return out;
    }

    private void close(Report p, boolean solved) {
        p.closed = true;
        append(p, solved ? "Closed" : "Unsolved", null, solved ? "Marked as solved" : "Marked as unsolved", null, "Snapper");
    }

    private Http.Reply feedback(Report p, JsonObject b) {
        if (p.feedback != null) throw Http.err(400, "RPT-109", "Feedback was already given for this report");
        if ("Cancelled".equals(p.status)) throw Http.err(400, "RPT-107", "This report was cancelled");
        Boolean solved = Json.bool(b, "isIssueSolved");
        Double stars = Json.num(b, "starRating");
        if (solved == null || stars == null || stars < 0 || stars > 5)
            throw Http.err(400, "RPT-106", "isIssueSolved and a starRating of 0-5 are required");
        JsonObject update = Json.obj(b, "completionUpdate");
        for (JsonElement e : Json.arr(update, "uploads")) {
            String bucket = Json.str(e.getAsJsonObject(), "bucket"), key = Json.str(e.getAsJsonObject(), "key");
            if (!s.s3.exists(bucket, key)) throw Http.err(400, "RPT-105", "Upload " + bucket + "/" + key + " was not found");
            if (!p.images.contains(bucket + "/" + key)) p.images.add(bucket + "/" + key);
        }
        if (!p.closed) close(p, solved);
        p.feedback = b.deepCopy();
        JsonObject entry = append(p, solved ? "Closed" : "Unsolved", stars.intValue(), Json.str(b, "feedback"), Json.str(update, "message"), "Snapper");
        entry.addProperty("description", firstNonBlank(Json.str(b, "feedback"), "Feedback given"));
        return Http.Reply.ok(Json.of("id", p.id, "status", p.status));
    }

    void authorityUpdate(long id, String status, String message) {
        Report p = reports.get(id);
        if (p == null) throw Http.err(404, "NOT_FOUND", "No report " + id);
        if (!Json.blank(status) && (status.equalsIgnoreCase("Closed") || status.equalsIgnoreCase("Solved"))) p.closed = true;
        append(p, Json.blank(status) ? p.status : status, null, "Update from " + p.authority.get("fullName").getAsString(), message, "Authority");
    }

    private JsonObject append(Report p, String status, Integer stars, String description, String message, String senderType) {
        p.status = status;
        p.updatedAt = s.now();
        String name = senderType.equals("Authority") ? p.authority.get("fullName").getAsString() : senderType.equals("System") ? "Alrevio" : null;
        JsonElement icon = senderType.equals("Authority") ? p.authority.get("logo") : null;
        JsonObject e = Json.of("status", status, "starRating", stars, "description", description, "message", message,
            "createdAt", p.updatedAt, "sentBy", Json.of("type", senderType, "name", name, "iconUrl", icon));
        p.timeline.add(e);
        return e;
    }

    // ---- lookups and views ----

    private Report find(Http.Request r, String id) {
        Report p = reports.get(parseId(id));
        Accounts.Account a = s.accounts.user(r, false);
        String install = r.q("installId");
        boolean mine = p != null && (p.installId.equals(install) || (a != null && Long.valueOf(a.id).equals(p.accountId)));
        if (!mine) throw Http.err(404, "NOT_FOUND", "No report " + id + " for this install");
        return p;
    }

    private static Report open(Report p) {
        if (p.closed) throw Http.err(400, "RPT-107", "This report is already " + p.status.toLowerCase());
        return p;
    }

    static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            throw Http.err(404, "NOT_FOUND", "No report " + id);
        }
    }

    List<JsonObject> viewsFor(String installId, Long accountId, String baseUrl) {
        return reports.values().stream()
            .filter(p -> p.installId.equals(installId) || (accountId != null && accountId.equals(p.accountId)))
            .sorted(Comparator.comparing((Report p) -> p.date).thenComparingLong(p -> p.id).reversed())
            .map(p -> view(p, baseUrl)).collect(Collectors.toList());
    }

    int countFor(long accountId) {
        return (int) reports.values().stream().filter(p -> Long.valueOf(accountId).equals(p.accountId)).count();
    }

    void forgetAccount(long accountId) {
        reports.values().forEach(p -> { if (Long.valueOf(accountId).equals(p.accountId)) p.accountId = null; });
    }

    private static boolean hasNew(Report p) {
        for (int i = p.readUpTo; i < p.timeline.size(); i++) {
            if ("Authority".equals(p.timeline.get(i).getAsJsonObject("sentBy").get("type").getAsString())) return true;
        }
        return false;
    }

    /** ApiReport; authority, images and timeline are always present. */
    private static JsonObject view(Report p, String baseUrl) {
        JsonObject inc = p.type.getAsJsonObject("incident");
        JsonArray images = new JsonArray();
        p.images.forEach(i -> images.add(baseUrl + i));
        JsonArray timeline = new JsonArray();
        p.timeline.forEach(e -> timeline.add(e.deepCopy()));
        boolean enterprise = "Enterprise".equalsIgnoreCase(Json.str(p.authority, "accountType"));
        boolean fromAuthority = p.timeline.stream().anyMatch(e -> "Authority".equals(e.getAsJsonObject("sentBy").get("type").getAsString()));
        return Json.of("id", p.id, "status", p.status, "isClosed", p.closed, "isNudged", p.nudged, "updatedAt", p.updatedAt,
            "shouldWaitBeforeClose", false, "expectedSolveDays", p.authority.get("expectedSolveDays"),
            "authorityReferenceId", enterprise ? "REF-" + p.authority.get("id").getAsString() + "-" + p.id : null,
            "date", p.date, "images", images, "address", p.address, "notes", p.notes, "additionalFields", p.additionalFields.deepCopy(),
            "lat", p.lat, "long", p.lng, "incidentType", firstNonBlank(Json.str(inc, "displayName"), Json.str(inc, "name")),
            "incidentTypeIconUrl", inc.get("iconUrl"),
            "authority", Authorities.legacyView(p.authority),
            "shouldRate", p.closed && p.feedback == null && !"Cancelled".equals(p.status),
            "unsolvedModal", "Unsolved".equals(p.status) ? p.authority.get("unsolvedModal") : null,
            "timeline", timeline, "isUpdatesForSnapper", fromAuthority, "isNewTimelineItems", hasNew(p));
    }

    private static String firstNonBlank(String a, String b) { return Json.blank(a) ? b : a; }
}
