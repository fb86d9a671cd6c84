// Stand-in for com.google.android.gms.location.places.AutocompleteFilter of Google Play services
// (places).
package com.google.android.gms.location.places;

/**
 * Limits place search results, here to one country (ISO 3166-1 alpha-2 code).
 */
public final class AutocompleteFilter {
    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Builds a filter.
     */
    public static final class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
