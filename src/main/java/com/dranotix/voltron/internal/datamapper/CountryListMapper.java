/*
 * Turns a Retrofit country-list response into a CountryListData, building one CountryData per
 * country from its id, name and abbrev.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.CountryListData;
import com.dranotix.voltron.datamodel.CountryListData.CountryData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A missing list gives an empty one; null entries are skipped.
 */
public class CountryListMapper extends DataMapper<Response<CountryListResponse>, CountryListData> {
    @Override
    public CountryListData mapResponse(Response<CountryListResponse> serializeResponse) {
        CountryListResponse response = serializeResponse.body();
        // The list is created before any checks, so a null body from a failed response still
        // yields a CountryListData rather than null.
        List<CountryData> countries = new ArrayList<>();
        if (response != null && response.countries != null) {
            for (CountryListResponse.Country country : response.countries) {
                if (country != null) {
                    countries.add(CountryData.builder()
                            .id(country.id)
                            .name(country.name)
                            .abbrev(country.abbrev)
                            .build());
                }
            }
        }
        // For example, countries [null, {id 1, "Australia", "AU"}] give a list of one CountryData.
        return CountryListData.builder().countries(countries).build();
    }
}
