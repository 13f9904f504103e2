/*
 * Copies the five address fields of an event from the domain Address onto a new ApiAddress, the
 * reverse of ApiAddressMapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiAddress;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.events.Address;

/**
 * Converts the address of an event back into the network entity; a null address maps to null.
 */
public class ApiAddressInverseMapper implements Mapper<Address, ApiAddress> {

    @Override
    public ApiAddress map(Address address) {
        if (address == null) {
            return null;
        }
        ApiAddress apiAddress = new ApiAddress();
        // Street, zip code and city come back as empty strings, not null, when ApiAddressMapper
        // had filled them in for missing values.
        apiAddress.streetAddress = address.streetAddress();
        apiAddress.zipCode = address.zipCode();
        apiAddress.cityName = address.cityName();
        apiAddress.countryName = address.countryName();
        apiAddress.countryCode = address.countryCode();
        return apiAddress;
    }
}
