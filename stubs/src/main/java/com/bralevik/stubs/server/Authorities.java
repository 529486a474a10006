// Stand-in for the app's backend (the real one can't be had here): authorities, members and incident types.
package com.bralevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves authority lookups, incident types and members from the data file's "authorities" array,
 * read once when the object is built. Distances are great-circle kilometres on a 6371 km sphere.
 * The nearby list holds public authorities within 50 km, nearest first. Incident types come from
 * the authority with the given private code, or else from the nearest public authority whose
 * radiusKm covers the point. An authority with a non-null privateCode never appears by location
 * and is found only by its code.
 */
final class Authorities {
    private static final double NEARBY_KM = 50;
    private static final String[] API_KEYS = {"id", "fullName", "logo", "address", "suburb", "postcode", "telephone", "email",
        "website", "twitter", "facebook", "primaryColour", "authorityType", "isReportByLocalEmail", "accountType",
        "emergencyNote", "emergencyContact"};

    private final List<JsonObject> all = new ArrayList<>();

    Authorities(StubServer s) {
        for (JsonElement e : s.data.getAsJsonArray("authorities")) all.add(e.getAsJsonObject());
    }

    Http.Reply route(Http.Request r) {
        String[] m;
        if (r.match("GET", "/authorities/nearby") != null) {
            double lat = coord(r.q("latitude"), "latitude"), lng = coord(r.q("longitude"), "longitude");
            JsonArray out = new JsonArray();
            all.stream().filter(a -> !isPrivate(a) && km(a, lat, lng) <= NEARBY_KM)
                .sorted(Comparator.comparingDouble(a -> km(a, lat, lng))).forEach(a -> out.add(view(a)));
            return Http.Reply.ok(out);
        }
        if (r.match("GET", "/authorities/incidentTypes") != null) {
            double lat = coord(r.q("latitude"), "latitude"), lng = coord(r.q("longitude"), "longitude");
            String code = r.q("customAuthorityCode");
            JsonObject a = code != null ? byCode(code) : at(lat, lng);
            if (code != null && a == null) throw Http.err(404, "AUTH-404", "No authority has the code " + code);
            JsonArray out = new JsonArray();
            if (a != null) {
                List<JsonObject> types = new ArrayList<>();
                for (JsonElement t : a.getAsJsonArray("incidentTypes")) types.add(t.getAsJsonObject());
                types.sort(Comparator.comparingInt(t -> t.getAsJsonObject("incident").get("sortOrder").getAsInt()));
                for (JsonObject t : types) out.add(typeView(a, t));
            }
            return Http.Reply.ok(out);
        }
        if ((m = r.match("GET", "/authorities/private/{}")) != null) {
            JsonObject a = byCode(m[0]);
            if (a == null) throw Http.err(404, "AUTH-404", "No authority has the code " + m[0]);
            return Http.Reply.ok(view(a));
        }
        if ((m = r.match("GET", "/authorities/{}/members")) != null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : require(m[0]).getAsJsonArray("members")) out.add(e.deepCopy());
            return Http.Reply.ok(out);
        }
        if ((m = r.match("GET", "/authorities/{}/members/{}")) != null) {
            for (JsonElement e : require(m[0]).getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(m[1])) return Http.Reply.ok(e.deepCopy());
            }
            throw Http.err(404, "AUTH-405", "Authority " + m[0] + " has no member " + m[1]);
        }
        if ((m = r.match("GET", "/authorities/{}")) != null) return Http.Reply.ok(view(require(m[0])));
        return null;
    }

    JsonObject byId(String id) {
        for (JsonObject a : all) if (a.get("id").getAsString().equals(id.trim())) return a;
        return null;
    }

    JsonObject require(String id) {
        JsonObject a = byId(id);
        if (a == null) throw Http.err(404, "AUTH-404", "No authority " + id);
        return a;
    }

    JsonObject byCode(String code) {
        // The app lets only letters and digits be typed, so a code matches ignoring anything else and case.
        for (JsonObject a : all) if (isPrivate(a) && alnum(a.get("privateCode").getAsString()).equalsIgnoreCase(alnum(code))) return a;
        return null;
    }

    /** The public authority whose area holds the point: the nearest centre within its radius. */
    JsonObject at(double lat, double lng) {
        return all.stream().filter(a -> !isPrivate(a) && km(a, lat, lng) <= a.get("radiusKm").getAsDouble())
            .min(Comparator.comparingDouble(a -> km(a, lat, lng))).orElse(null);
    }

    static JsonObject incidentType(JsonObject authority, String incidentId) {
        for (JsonElement t : authority.getAsJsonArray("incidentTypes")) {
            if (t.getAsJsonObject().getAsJsonObject("incident").get("id").getAsString().equals(incidentId)) return t.getAsJsonObject();
        }
        return null;
    }

    /** ApiAuthority. */
    static JsonObject view(JsonObject a) {
        JsonObject o = Json.pick(a, API_KEYS);
        JsonArray members = a.getAsJsonArray("members");
        boolean more = members.size() > 1;
        JsonObject rep = null;
        if (members.size() > 0) {
            JsonObject m = members.get(0).getAsJsonObject();
            rep = Json.of("id", m.get("id"), "fullName", (Json.str(m, "firstName") + " " + Json.str(m, "surname")).trim());
        }
        o.add("authorityMembers", rep == null ? null : Json.of("representative", rep, "hasMore", more));
        o.addProperty("hasMoreMembers", more);
        return o;
    }

    /** The short authority inside ApiReport. */
    static JsonObject legacyView(JsonObject a) {
        return Json.of("id", a.get("id"), "authorityType", Json.of("id", a.get("authorityTypeId"), "type", a.get("authorityType")),
            "fullName", a.get("fullName"), "logo", a.get("logo"), "primaryColour", a.get("primaryColour"), "accountType", a.get("accountType"));
    }

    /** ApiIncidentType; callScreen and infoScreen are always present. */
    static JsonObject typeView(JsonObject a, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.add("authority", view(a));
        if (Json.obj(o, "callScreen") == null)
            o.add("callScreen", Json.of("isCallRecommend", false, "isCallOnly", false, "contactNumber", null, "note", null));
        if (Json.obj(o, "infoScreen") == null) o.add("infoScreen", Json.of("isEnabled", false, "title", null, "content", null));
        if (!o.has("additionalFields")) o.add("additionalFields", new JsonArray());
        if (!o.has("compulsoryFields")) o.add("compulsoryFields", new JsonArray());
        if (!o.has("categories")) o.add("categories", new JsonArray());
        return o;
    }

    static String alnum(String code) {
        return code.replaceAll("[^A-Za-z0-9]", "");
    }

    static boolean isPrivate(JsonObject a) {
        return a.has("privateCode") && !a.get("privateCode").isJsonNull();
    }

    static double coord(String s, String name) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw Http.err(400, "BAD_REQUEST", name + " must be a number");
        }
    }

    static double km(JsonObject a, double lat, double lng) {
        return km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), lat, lng);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
