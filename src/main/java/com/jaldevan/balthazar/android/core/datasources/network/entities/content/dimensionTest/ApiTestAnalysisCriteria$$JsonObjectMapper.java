/*
 * Converts ApiTestAnalysisCriteria to and from JSON with a Jackson streaming parser and generator.
 * parse reads one object through parseField, and serialize writes dimension, max and min.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiTestAnalysisCriteria: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiTestAnalysisCriteria$$JsonObjectMapper extends JsonMapper<ApiTestAnalysisCriteria> {
  @Override
  public ApiTestAnalysisCriteria parse(JsonParser jsonParser) throws IOException {
    ApiTestAnalysisCriteria instance = new ApiTestAnalysisCriteria();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any other non-object value is skipped and returns null, not a criteria with
    // zero bounds.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested content of a value parseField left unread, so each pass starts on a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiTestAnalysisCriteria instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dimension".equals(fieldName)) {
      // The dimension is kept as a string, so a numeric value such as 3 is read as "3".
      instance.dimension = jsonParser.getValueAsString(null);
    }
    else if ("max".equals(fieldName)) {
      instance.max = jsonParser.getValueAsInt();
    }
    else if ("min".equals(fieldName)) {
      // A missing or null min reads as 0, so the range of such a criteria starts at 0.
      instance.min = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ApiTestAnalysisCriteria object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.dimension != null) {
      jsonGenerator.writeStringField("dimension", object.dimension);
    }
    // Both bounds are primitives and are always written; only a null dimension is left out.
    jsonGenerator.writeNumberField("max", object.max);
    jsonGenerator.writeNumberField("min", object.min);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
