/*
 * Turns JSON objects into ApiTestAnalysisMessage instances and back by walking Jackson tokens by
 * hand. parse checks that the parser sits on an object. Then, for each key, it moves to the value,
 * lets parseField fill the matching field and skips whatever that left unread. The criteria list
 * is handed element by element to the mapper looked up for ApiTestAnalysisCriteria. serialize
 * writes the same four keys in a fixed order, and its flag lets a caller that has already opened
 * an object add these fields inside it.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiTestAnalysisMessage: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiTestAnalysisMessage$$JsonObjectMapper extends JsonMapper<ApiTestAnalysisMessage> {
  /**
   * Looked up once when the class loads and shared by parse and serialize for every criteria
   * element.
   */
  private static final JsonMapper<ApiTestAnalysisCriteria> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISCRITERIA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiTestAnalysisCriteria.class);

  @Override
  public ApiTestAnalysisMessage parse(JsonParser jsonParser) throws IOException {
    ApiTestAnalysisMessage instance = new ApiTestAnalysisMessage();
    // A fresh parser has no current token yet, so it is advanced once; a parser already placed on
    // a value by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object value, such as null or an array, is stepped over so the caller's stream stays
      // aligned, and null is returned instead of an instance.
      jsonParser.skipChildren();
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
  public void parseField(ApiTestAnalysisMessage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("comment".equals(fieldName)) {
      instance.comment = jsonParser.getValueAsString(null);
    }
    else if ("criteria".equals(fieldName)) {
      // Only an array fills the list; null or any other value sets it to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiTestAnalysisCriteria> collection1 = new ArrayList<ApiTestAnalysisCriteria>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiTestAnalysisCriteria value1;
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISCRITERIA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.criteria = collection1;
      }
      else {
        instance.criteria = null;
      }
    }
    else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiTestAnalysisMessage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.comment != null) {
      jsonGenerator.writeStringField("comment", object.comment);
    }
    final List<ApiTestAnalysisCriteria> lcriteria = object.criteria;
    if (lcriteria != null) {
      jsonGenerator.writeFieldName("criteria");
      jsonGenerator.writeStartArray();
      for (ApiTestAnalysisCriteria element1 : lcriteria) {
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISCRITERIA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
