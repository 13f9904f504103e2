/*
 * Immutable address value in which street, zip code and city are required, while country name and
 * code may be null. Equality and hashing cover all five fields. The class is abstract, so only a
 * concrete subclass in this package can be instantiated.
 */
package com.jaldevan.balthazar.android.core.model.events;

import androidx.annotation.Nullable;

abstract class $AutoValue_Address extends Address {

  private final String streetAddress;
  private final String zipCode;
  private final String cityName;
  private final String countryName;
  private final String countryCode;

  $AutoValue_Address(
      String streetAddress,
      String zipCode,
      String cityName,
      @Nullable String countryName,
      @Nullable String countryCode) {
    // Checks run in parameter order, so when several required values are null the exception
    // message names the first one, for example streetAddress before zipCode.
    if (streetAddress == null) {
      throw new NullPointerException("Null streetAddress");
    }
    this.streetAddress = streetAddress;
    if (zipCode == null) {
      throw new NullPointerException("Null zipCode");
    }
    this.zipCode = zipCode;
    if (cityName == null) {
      throw new NullPointerException("Null cityName");
    }
    this.cityName = cityName;
    this.countryName = countryName;
    this.countryCode = countryCode;
  }

  @Override
  public String streetAddress() {
    return streetAddress;
  }

  @Override
  public String zipCode() {
    return zipCode;
  }

  @Override
  public String cityName() {
    return cityName;
  }

  @Nullable
  @Override
  public String countryName() {
    return countryName;
  }

  @Nullable
  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public String toString() {
    return "Address{"
        + "streetAddress=" + streetAddress + ", "
        + "zipCode=" + zipCode + ", "
        + "cityName=" + cityName + ", "
        + "countryName=" + countryName + ", "
        + "countryCode=" + countryCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Address) {
      Address that = (Address) o;
      // The three required fields are compared directly because the constructor guarantees they
      // are non-null. The two country fields use the null-safe form.
      return this.streetAddress.equals(that.streetAddress())
          && this.zipCode.equals(that.zipCode())
          && this.cityName.equals(that.cityName())
          && ((this.countryName == null) ? (that.countryName() == null) : this.countryName.equals(that.countryName()))
          && ((this.countryCode == null) ? (that.countryCode() == null) : this.countryCode.equals(that.countryCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, so the position of a
    // field matters: swapping two values generally changes the result. A null country field
    // contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= streetAddress.hashCode();
    h$ *= 1000003;
    h$ ^= zipCode.hashCode();
    h$ *= 1000003;
    h$ ^= cityName.hashCode();
    h$ *= 1000003;
    h$ ^= (countryName == null) ? 0 : countryName.hashCode();
    h$ *= 1000003;
    h$ ^= (countryCode == null) ? 0 : countryCode.hashCode();
    return h$;
  }

}
