// Plain stand-in for com.google.android.libraries.places.api.model.AddressComponent (Places SDK): name, short name and types.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real class, which compares by value and is Parcelable, instances here compare by
 * identity and cannot be parcelled.
 */
public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    private AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    public static Builder builder(String name, List<String> types) {
        return new Builder(name, types);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "AddressComponent{name=" + name + ", shortName=" + shortName + ", types=" + types + "}";
    }

    public static final class Builder {
        private final String name;
        private final List<String> types;
        private String shortName;

        private Builder(String name, List<String> types) {
            this.name = name;
            this.types = types;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public AddressComponent build() {
            if (name == null || name.isEmpty()) {
                throw new IllegalStateException("Name must not be null or empty.");
            }
            return new AddressComponent(name, shortName, Collections.unmodifiableList(new ArrayList<>(types)));
        }
    }
}
