/*
 * Converts ApiDimension to and from JSON with a Jackson streaming parser and generator. It reads
 * one object key by key through parseField and writes its four fields in alphabetical key order.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiDimension: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiDimension$$JsonObjectMapper extends JsonMapper<ApiDimension> {
  @Override
  public ApiDimension parse(JsonParser jsonParser) throws IOException {
    ApiDimension instance = new ApiDimension();
    // A parser that has not started is advanced once; a parser already on START_OBJECT, as when
    // the ApiQuiz mapper parses a dimensions element, is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested content of a value that was not read, so the loop stays on keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiDimension instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("max".equals(fieldName)) {
      // getValueAsInt gives 0 for a JSON null, so a null max reads as 0, just as a missing max
      // does through the int default.
      instance.max = jsonParser.getValueAsInt();
    }
    else if ("min".equals(fieldName)) {
      instance.min = jsonParser.getValueAsInt();
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiDimension object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    // max and min are primitives and are always written, even when they are 0.
    jsonGenerator.writeNumberField("max", object.max);
    jsonGenerator.writeNumberField("min", object.min);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
