// Stand-in for the app's backend (the real one can't be had here): Google reverse geocoding from the data file's places.
package com.bralevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

/**
 * Answers Google's reverse geocoding URL from the data file's "places". The nearest place within
 * 100 km yields four results, from street address down to country; any other point gets
 * ZERO_RESULTS, unlike Google's service, which resolves points anywhere.
 */
final class Geocoding {
    private static final double MAX_KM = 100;
    private final List<JsonObject> places;

    Geocoding(StubServer s) {
        places = Json.objects(s.data.getAsJsonArray("places"));
    }

    /** GET /maps/api/geocode/json?latlng=lat,lng: the nearest known place, Google-shaped; the key= parameter is ignored. */
    Http.Reply route(Http.Request r) {
        if (r.match("GET", "/maps/api/geocode/json") == null) return null;
        String[] ll = r.q("latlng") == null ? new String[0] : r.q("latlng").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return Http.Reply.ok(Json.of("status", "INVALID_REQUEST", "error_message", "Invalid request. Invalid 'latlng' parameter.",
                "results", new JsonArray()));
        }
        JsonObject p = places.stream().min(Comparator.comparingDouble(x -> km(x, lat, lng))).orElse(null);
        JsonArray results = new JsonArray();
        if (p != null && km(p, lat, lng) <= MAX_KM) {
            String suburb = f(p, "suburb"), stateShort = f(p, "stateShort"), postcode = f(p, "postcode"), country = f(p, "country");
            JsonObject number = comp(f(p, "streetNumber"), f(p, "streetNumber"), "street_number");
            JsonObject route = comp(f(p, "route"), f(p, "routeShort"), "route");
            JsonObject locality = comp(suburb, suburb, "locality", "political");
            JsonObject lga = comp(f(p, "lga"), f(p, "lga"), "administrative_area_level_2", "political");
            JsonObject state = comp(f(p, "state"), stateShort, "administrative_area_level_1", "political");
            JsonObject nation = comp(country, f(p, "countryShort"), "country", "political");
            JsonObject post = comp(postcode, postcode, "postal_code");
            String area = suburb + " " + stateShort + " " + postcode + ", " + country;
            results.add(result(p, f(p, "streetNumber") + " " + f(p, "routeShort") + ", " + area, "ROOFTOP",
                types("street_address"), number, route, locality, lga, state, nation, post));
            results.add(result(p, area, "APPROXIMATE", types("locality", "political"), locality, lga, state, nation, post));
            results.add(result(p, f(p, "state") + ", " + country, "APPROXIMATE", types("administrative_area_level_1", "political"), state, nation));
            results.add(result(p, country, "APPROXIMATE", types("country", "political"), nation));
        }
        return Http.Reply.ok(Json.of("status", results.size() == 0 ? "ZERO_RESULTS" : "OK", "results", results));
    }

    private static JsonObject result(JsonObject p, String formatted, String locationType, JsonArray types, JsonObject... comps) {
        JsonArray c = new JsonArray();
        for (JsonObject x : comps) c.add(x);
        // The place_id is made from the hash of the formatted address, so it is not a real Google
        // place ID, and other Google APIs can't resolve it.
        return Json.of("formatted_address", formatted, "address_components", c, "types", types,
            "geometry", Json.of("location", Json.of("lat", p.get("lat"), "lng", p.get("lng")), "location_type", locationType),
            "place_id", "stub-" + Integer.toHexString(formatted.hashCode()));
    }

    private static JsonObject comp(String longName, String shortName, String... types) {
        return Json.of("long_name", longName, "short_name", shortName, "types", types(types));
    }

    private static JsonArray types(String... t) {
        JsonArray a = new JsonArray();
        for (String x : t) a.add(x);
        return a;
    }

    private static String f(JsonObject p, String k) { return Json.str(p, k); }

    private static double km(JsonObject p, double lat, double lng) {
        return Authorities.km(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), lat, lng);
    }
}
