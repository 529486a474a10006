// Plain stand-in for com.google.android.libraries.places.api.model.Place (Places SDK): only the address components and the location.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    /**
     * The real Places SDK enum has many more values, such as ID, NAME and ADDRESS; only these two
     * exist here.
     */
    public enum Field {
        ADDRESS_COMPONENTS,
        LAT_LNG
    }

    private final AddressComponents addressComponents;
    private final LatLng latLng;

    private Place(Builder builder) {
        this.addressComponents = builder.addressComponents;
        this.latLng = builder.latLng;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Null unless ADDRESS_COMPONENTS was requested. */
    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    /** Null unless LAT_LNG was requested. */
    public LatLng getLatLng() {
        return latLng;
    }

    public static final class Builder {
        private AddressComponents addressComponents;
        private LatLng latLng;

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
