/*
 * Immutable, Parcelable location of an event. Country name and code may be null, while the other
 * three parts may not. Callers get an instance only through create.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Where an event takes place.
 */
public abstract class Address implements Parcelable {

    /**
     * Throws NullPointerException if streetAddress, zipCode or cityName is null.
     */
    public static Address create(String streetAddress,
                                 String zipCode,
                                 String cityName,
                                 @Nullable String countryName,
                                 @Nullable String countryCode) {
        // AutoValue_Address and its constructor are package-private, so outside this package the
        // factory is the only way to get an instance.
        return new AutoValue_Address(streetAddress, zipCode, cityName, countryName, countryCode);
    }

    public abstract String streetAddress();

    public abstract String zipCode();

    public abstract String cityName();

    @Nullable
    public abstract String countryName();

    @Nullable
    public abstract String countryCode();
}
