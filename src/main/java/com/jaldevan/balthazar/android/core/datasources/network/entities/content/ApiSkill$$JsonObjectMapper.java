/*
 * Converts ApiSkill to and from JSON with a Jackson streaming parser and generator. parse reads
 * one object key by key through parseField, and the questions list is parsed and written one
 * element at a time through the ApiChild mapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiSkill: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiSkill$$JsonObjectMapper extends JsonMapper<ApiSkill> {
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);

  @Override
  public ApiSkill parse(JsonParser jsonParser) throws IOException {
    ApiSkill instance = new ApiSkill();
    // Advances a fresh parser onto its first token; a parser that a parent mapper has already
    // placed on START_OBJECT is left as it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object value such as a JSON null returns null after its contents are skipped.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested content of a value parseField did not read, such as an unknown key
      // holding an object, so the next pass starts on a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiSkill instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("minScore".equals(fieldName)) {
      // getValueAsInt yields 0 for a JSON null, and a missing key leaves the int default of 0, so
      // both read as a minimum score of 0.
      instance.minScore = jsonParser.getValueAsInt();
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("questions".equals(fieldName)) {
      // Any non-array value, null included, sets questions to null instead of the empty list the
      // entity starts with; array elements that are not objects are kept as null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection1 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value1;
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.questions = collection1;
      }
      else {
        instance.questions = null;
      }
    }
    else if ("textFailure".equals(fieldName)) {
      instance.textFailure = jsonParser.getValueAsString(null);
    }
    else if ("textSuccess".equals(fieldName)) {
      instance.textSuccess = jsonParser.getValueAsString(null);
    }
    else if ("weight".equals(fieldName)) {
      instance.weight = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ApiSkill object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // minScore and weight are primitives, so both are always written, even when they are 0.
    jsonGenerator.writeNumberField("minScore", object.minScore);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    final List<ApiChild> lquestions = object.questions;
    if (lquestions != null) {
      jsonGenerator.writeFieldName("questions");
      jsonGenerator.writeStartArray();
      for (ApiChild element1 : lquestions) {
        // Null entries are left out of the array, so a list parsed with null elements is shorter
        // when it is written back.
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.textFailure != null) {
      jsonGenerator.writeStringField("textFailure", object.textFailure);
    }
    if (object.textSuccess != null) {
      jsonGenerator.writeStringField("textSuccess", object.textSuccess);
    }
    jsonGenerator.writeNumberField("weight", object.weight);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
