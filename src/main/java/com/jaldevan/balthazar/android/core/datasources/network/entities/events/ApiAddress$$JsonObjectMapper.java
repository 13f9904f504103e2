/*
 * Reads an ApiAddress from JSON tokens and writes it back, keeping all five fields as strings.
 * parse checks that it starts on an object, then loops key by key through parseField and skips the
 * subtree of any value parseField did not consume. serialize writes the keys in a fixed
 * alphabetical order.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.events;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiAddress: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiAddress$$JsonObjectMapper extends JsonMapper<ApiAddress> {
  @Override
  public ApiAddress parse(JsonParser jsonParser) throws IOException {
    ApiAddress instance = new ApiAddress();
    // Only a parser with no current token is advanced, so one already on a value passed down from
    // an enclosing mapper is read in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A null or non-object address yields null rather than an empty instance.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiAddress instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cityName".equals(fieldName)) {
      instance.cityName = jsonParser.getValueAsString(null);
    }
    else if ("countryCode".equals(fieldName)) {
      instance.countryCode = jsonParser.getValueAsString(null);
    }
    else if ("countryName".equals(fieldName)) {
      instance.countryName = jsonParser.getValueAsString(null);
    }
    else if ("streetAddress".equals(fieldName)) {
      instance.streetAddress = jsonParser.getValueAsString(null);
    }
    else if ("zipCode".equals(fieldName)) {
      // A numeric zip such as 12345 is kept as the text "12345"; an object or array leaves the
      // field null.
      instance.zipCode = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiAddress object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, into an object the caller has
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.cityName != null) {
      jsonGenerator.writeStringField("cityName", object.cityName);
    }
    if (object.countryCode != null) {
      jsonGenerator.writeStringField("countryCode", object.countryCode);
    }
    if (object.countryName != null) {
      jsonGenerator.writeStringField("countryName", object.countryName);
    }
    if (object.streetAddress != null) {
      jsonGenerator.writeStringField("streetAddress", object.streetAddress);
    }
    if (object.zipCode != null) {
      jsonGenerator.writeStringField("zipCode", object.zipCode);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
