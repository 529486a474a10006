// Plain stand-in for the Places SDK's PlacesClient implementation: autocomplete and place details from five fixed addresses, filtered by the query and countries.
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class InMemoryPlacesClient implements PlacesClient {
    /** The Places SDK's status codes for these failures. */
    private static final int INVALID_REQUEST = 8;
    private static final int NOT_FOUND = 9011;
    private static final int MAX_PREDICTIONS = 5;

    private static final class KnownPlace {
        final String id;
        final String primary;
        final String secondary;
        final LatLng latLng;
        final List<AddressComponent> components;

        KnownPlace(String id, String primary, String secondary, double lat, double lng, AddressComponent... components) {
            this.id = id;
            this.primary = primary;
            this.secondary = secondary;
            this.latLng = new LatLng(lat, lng);
            this.components = Collections.unmodifiableList(Arrays.asList(components));
        }

        String fullText() {
            return primary + ", " + secondary;
        }

        String countryCode() {
            for (AddressComponent c : components) {
                if (c.getTypes().contains("country")) {
                    return c.getShortName();
                }
            }
            return null;
        }
    }

    private static AddressComponent component(String name, String shortName, String... types) {
        return AddressComponent.builder(name, Arrays.asList(types)).setShortName(shortName).build();
    }

    static final List<KnownPlace> PLACES = Collections.unmodifiableList(Arrays.asList(
            new KnownPlace("stub-place-au-sydney-1-martin-place", "1 Martin Place", "Sydney NSW, Australia",
                    -33.8677, 151.2099,
                    component("1", "1", "street_number"),
                    component("Martin Place", "Martin Pl", "route"),
                    component("Sydney", "Sydney", "locality", "political"),
                    component("Council of the City of Sydney", "Sydney", "administrative_area_level_2", "political"),
                    component("New South Wales", "NSW", "administrative_area_level_1", "political"),
                    component("Australia", "AU", "country", "political"),
                    component("2000", "2000", "postal_code")),
            new KnownPlace("stub-place-au-melbourne-200-bourke-street", "200 Bourke Street", "Melbourne VIC, Australia",
                    -37.8126, 144.9681,
                    component("200", "200", "street_number"),
                    component("Bourke Street", "Bourke St", "route"),
                    component("Melbourne", "Melbourne", "locality", "political"),
                    component("Melbourne City", "Melbourne", "administrative_area_level_2", "political"),
                    component("Victoria", "VIC", "administrative_area_level_1", "political"),
                    component("Australia", "AU", "country", "political"),
                    component("3000", "3000", "postal_code")),
            new KnownPlace("stub-place-au-brisbane-100-queen-street", "100 Queen Street", "Brisbane City QLD, Australia",
                    -27.4698, 153.0251,
                    component("100", "100", "street_number"),
                    component("Queen Street", "Queen St", "route"),
                    component("Brisbane City", "Brisbane City", "locality", "political"),
                    component("Brisbane City", "Brisbane", "administrative_area_level_2", "political"),
                    component("Queensland", "QLD", "administrative_area_level_1", "political"),
                    component("Australia", "AU", "country", "political"),
                    component("4000", "4000", "postal_code")),
            new KnownPlace("stub-place-au-perth-10-hay-street", "10 Hay Street", "Perth WA, Australia",
                    -31.9559, 115.8606,
                    component("10", "10", "street_number"),
                    component("Hay Street", "Hay St", "route"),
                    component("Perth", "Perth", "locality", "political"),
                    component("City of Perth", "Perth", "administrative_area_level_2", "political"),
                    component("Western Australia", "WA", "administrative_area_level_1", "political"),
                    component("Australia", "AU", "country", "political"),
                    component("6000", "6000", "postal_code")),
            new KnownPlace("stub-place-nz-auckland-50-queen-street", "50 Queen Street", "Auckland CBD, Auckland, New Zealand",
                    -36.8470, 174.7653,
                    component("50", "50", "street_number"),
                    component("Queen Street", "Queen St", "route"),
                    component("Auckland CBD", "Auckland CBD", "sublocality_level_1", "sublocality", "political"),
                    component("Auckland", "Auckland", "locality", "political"),
                    component("Auckland", "Auckland", "administrative_area_level_1", "political"),
                    component("New Zealand", "NZ", "country", "political"),
                    component("1010", "1010", "postal_code"))));

    /**
     * A place matches when every word of the query is the start of some word of its full text (case
     * ignored) and, if countries are given, its country code is one of them. An empty query fails with
     * INVALID_REQUEST, as the real service does.
     */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<String> queryWords = words(request.getQuery());
        if (queryWords.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(INVALID_REQUEST, "INVALID_REQUEST: query is empty")));
        }
        List<AutocompletePrediction> out = new ArrayList<>();
        // Matches come in this list's order, not ranked by relevance as the real service ranks
        // them.
        for (KnownPlace place : PLACES) {
            if (out.size() == MAX_PREDICTIONS) {
                break;
            }
            if (!inCountries(place, request.getCountries()) || !matches(queryWords, words(place.fullText()))) {
                continue;
            }
            out.add(AutocompletePrediction.builder(place.id)
                    .setPrimaryText(place.primary)
                    .setSecondaryText(place.secondary)
                    .setFullText(place.fullText())
                    .build());
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(out));
    }

    /** Only the requested fields are filled in; an unknown id fails with NOT_FOUND. */
    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (KnownPlace place : PLACES) {
            if (place.id.equals(request.getPlaceId())) {
                Place.Builder builder = Place.builder();
                if (request.getPlaceFields().contains(Place.Field.ADDRESS_COMPONENTS)) {
                    builder.setAddressComponents(AddressComponents.newInstance(place.components));
                }
                if (request.getPlaceFields().contains(Place.Field.LAT_LNG)) {
                    builder.setLatLng(place.latLng);
                }
                return Tasks.forResult(FetchPlaceResponse.newInstance(builder.build()));
            }
        }
        return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: " + request.getPlaceId())));
    }

    private static boolean inCountries(KnownPlace place, List<String> countries) {
        if (countries.isEmpty()) {
            return true;
        }
        for (String code : countries) {
            if (code != null && code.equalsIgnoreCase(place.countryCode())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(List<String> queryWords, List<String> placeWords) {
        for (String q : queryWords) {
            boolean found = false;
            for (String w : placeWords) {
                if (w.startsWith(q)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }
}
