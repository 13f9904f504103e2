/*
 * Converts ApiSponsorFormAppointment to and from JSON by walking Jackson tokens: parse requires an
 * object and hands each key's value to parseField, and serialize writes date before slot.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiSponsorFormAppointment: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiSponsorFormAppointment$$JsonObjectMapper extends JsonMapper<ApiSponsorFormAppointment> {
  @Override
  public ApiSponsorFormAppointment parse(JsonParser jsonParser) throws IOException {
    ApiSponsorFormAppointment instance = new ApiSponsorFormAppointment();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A null or non-object value is stepped over and gives null, keeping the stream aligned for
      // an enclosing parser.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Any nested value under an unrecognized key is skipped here, so the loop's next token is a
      // key or the end of the object.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiSponsorFormAppointment instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      // The date is kept as the text received, with no parsing or checking of its form.
      instance.date = jsonParser.getValueAsString(null);
    }
    else if ("slot".equals(fieldName)) {
      instance.slot = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiSponsorFormAppointment object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      jsonGenerator.writeStringField("date", object.date);
    }
    if (object.slot != null) {
      jsonGenerator.writeStringField("slot", object.slot);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
