/*
 * Converts ApiQuestionChoice to and from JSON with a Jackson streaming parser and generator. parse
 * walks one object and passes each key to parseField, and serialize writes the four fields in
 * alphabetical key order.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiQuestionChoice: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiQuestionChoice$$JsonObjectMapper extends JsonMapper<ApiQuestionChoice> {
  @Override
  public ApiQuestionChoice parse(JsonParser jsonParser) throws IOException {
    ApiQuestionChoice instance = new ApiQuestionChoice();
    // A fresh parser has no current token, so it is advanced once; a parser a parent mapper has
    // already placed on START_OBJECT is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A JSON null, a scalar or an array is skipped whole and returns null instead of an
      // instance.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the body of an object or array value that parseField did not read, so the next
      // nextToken lands on a key; for a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiQuestionChoice instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    }
    else if ("dimensionId".equals(fieldName)) {
      instance.dimensionId = jsonParser.getValueAsString(null);
    }
    else if ("explanation".equals(fieldName)) {
      instance.explanation = jsonParser.getValueAsString(null);
    }
    else if ("weight".equals(fieldName)) {
      // getValueAsInt falls back to 0, so a JSON null gives weight 0, the same as a missing key
      // leaves through the int default.
      instance.weight = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ApiQuestionChoice object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }
    if (object.dimensionId != null) {
      jsonGenerator.writeStringField("dimensionId", object.dimensionId);
    }
    if (object.explanation != null) {
      jsonGenerator.writeStringField("explanation", object.explanation);
    }
    jsonGenerator.writeNumberField("weight", object.weight);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
