/*
 * Wraps a list of billing address countries; the field is package-private and starts as null.
 */
package com.daldatec.unistore.model;

import java.util.List;

public class CountriesResponse {
    List<BillingAddressCountry> countries;

    public List<BillingAddressCountry> getCountries() {
        return countries;
    }

    public void setCountries(List<BillingAddressCountry> countries) {
        this.countries = countries;
    }
}
