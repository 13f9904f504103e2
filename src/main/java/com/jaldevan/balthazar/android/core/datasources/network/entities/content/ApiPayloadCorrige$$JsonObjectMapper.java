/*
 * Reads and writes ApiPayloadCorrige as a JSON object whose only recognised key is maxGrade,
 * stepping through Jackson tokens.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiPayloadCorrige: fields are matched by JSON key, unknown keys are skipped.
 */
public final class ApiPayloadCorrige$$JsonObjectMapper extends JsonMapper<ApiPayloadCorrige> {
  @Override
  public ApiPayloadCorrige parse(JsonParser jsonParser) throws IOException {
    ApiPayloadCorrige instance = new ApiPayloadCorrige();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, scalar or array in place of the object is skipped and gives null, so a payload
    // of null leaves the caller with no instance at all.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skipping after each value passes over unknown keys whose values are nested objects or
      // arrays.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiPayloadCorrige instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("maxGrade".equals(fieldName)) {
      instance.maxGrade = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ApiPayloadCorrige object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // An int has no absent state, so maxGrade is always written, and a payload that lacked the key
    // or held null comes back out as 0.
    jsonGenerator.writeNumberField("maxGrade", object.maxGrade);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
