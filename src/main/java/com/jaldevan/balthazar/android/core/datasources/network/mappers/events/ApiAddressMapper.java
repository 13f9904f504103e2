package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiAddress;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.events.Address;

/**
 * Builds the address of an event; returns null for null input. The street, zip code and city are
 * required by the domain address, so missing ones become empty.
 */
public class ApiAddressMapper implements Mapper<ApiAddress, Address> {

    @Override
    public Address map(ApiAddress apiAddress) {
        if (apiAddress == null) {
            return null;
        }
        return Address.create(nonNull(apiAddress.streetAddress),
                nonNull(apiAddress.zipCode),
                nonNull(apiAddress.cityName),
                apiAddress.countryName,
                apiAddress.countryCode);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
