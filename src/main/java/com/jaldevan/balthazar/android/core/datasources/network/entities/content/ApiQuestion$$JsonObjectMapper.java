/*
 * Converts ApiQuestion to and from JSON through Jackson tokens: parse walks the object's keys and
 * passes each value to parseField, which delegates categories and medias to the ApiChild mapper
 * and choices to the ApiQuestionChoice mapper. allowMultipleResponses, index and value are
 * reference types that keep JSON null as null, while difficulty is a primitive int that reads null
 * as 0 and is always written. serialize emits keys alphabetically and leaves out null fields and
 * null list elements.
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
 * LoganSquare mapper for ApiQuestion: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiQuestion$$JsonObjectMapper extends JsonMapper<ApiQuestion> {
  /**
   * Shared nested mappers fetched once at class load from LoganSquare and used by both parse and
   * serialize.
   */
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);
  private static final JsonMapper<ApiQuestionChoice> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTIONCHOICE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiQuestionChoice.class);

  @Override
  public ApiQuestion parse(JsonParser jsonParser) throws IOException {
    ApiQuestion instance = new ApiQuestion();
    // Only a fresh parser lacks a current token; a parser already positioned by an enclosing
    // mapper stays on its opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, JSON null included, is skipped and the method returns null
    // rather than an empty question.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skipping children after parseField discards unknown keys whose values are objects or
      // arrays, so the next nextToken lands on a key or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiQuestion instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("allowMultipleResponses".equals(fieldName)) {
      // Checking VALUE_NULL first keeps a JSON null as null instead of the false that
      // getValueAsBoolean would return, so three states survive: true, false and not set.
      instance.allowMultipleResponses = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("categories".equals(fieldName)) {
      // Non-array values, JSON null included, set categories to null, while a missing key leaves
      // the field as ApiQuestion initialises it; choices and medias follow the same rule.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection1 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value1;
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.categories = collection1;
      }
      else {
        instance.categories = null;
      }
    }
    else if ("choices".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiQuestionChoice> collection2 = new ArrayList<ApiQuestionChoice>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiQuestionChoice value2;
          // Each choice is appended as returned by the ApiQuestionChoice mapper, with no null
          // check.
          value2 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTIONCHOICE__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(value2);
        }
        instance.choices = collection2;
      }
      else {
        instance.choices = null;
      }
    }
    else if ("content".equals(fieldName)) {
      // Null, object or array values give null; numbers and booleans are kept as text.
      instance.content = jsonParser.getValueAsString(null);
    }
    else if ("difficulty".equals(fieldName)) {
      // Unlike index and value, difficulty has no null guard: JSON null or a non-numeric string
      // such as "hard" becomes 0, indistinguishable from a real 0.
      instance.difficulty = jsonParser.getValueAsInt();
    }
    else if ("explanation".equals(fieldName)) {
      instance.explanation = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // The id is read as text, so a numeric id like 12 is stored as "12".
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("index".equals(fieldName)) {
      // A numeric string is converted, so "index": "3" gives 3, whereas JSON null stays null; a
      // non-numeric string gives 0.
      instance.index = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
    else if ("medias".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection3 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value3;
          value3 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection3.add(value3);
        }
        instance.medias = collection3;
      }
      else {
        instance.medias = null;
      }
    }
    else if ("memberBranchesIndex".equals(fieldName)) {
      instance.memberBranchesIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberCountriesIndex".equals(fieldName)) {
      instance.memberCountriesIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberCurrentDegreeFieldsIndex".equals(fieldName)) {
      instance.memberCurrentDegreeFieldsIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberCurrentDegreesIndex".equals(fieldName)) {
      instance.memberCurrentDegreesIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberLevelOfEducationsIndex".equals(fieldName)) {
      instance.memberLevelOfEducationsIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberMajorsIndex".equals(fieldName)) {
      instance.memberMajorsIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberMinorsIndex".equals(fieldName)) {
      instance.memberMinorsIndex = jsonParser.getValueAsString(null);
    }
    else if ("memberObtainedDegreesIndex".equals(fieldName)) {
      instance.memberObtainedDegreesIndex = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
    else if ("value".equals(fieldName)) {
      // Same null-preserving read as index: JSON null stays null, while 5 or "5" gives 5.
      instance.value = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(ApiQuestion object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The null check also guards the unboxing that writeBooleanField needs, which would throw on a
    // null Boolean.
    if (object.allowMultipleResponses != null) {
      jsonGenerator.writeBooleanField("allowMultipleResponses", object.allowMultipleResponses);
    }
    final List<ApiChild> lcategories = object.categories;
    if (lcategories != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (ApiChild element1 : lcategories) {
        // Null children and choices are skipped, so the written array can be shorter than the
        // list.
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    final List<ApiQuestionChoice> lchoices = object.choices;
    if (lchoices != null) {
      jsonGenerator.writeFieldName("choices");
      jsonGenerator.writeStartArray();
      for (ApiQuestionChoice element2 : lchoices) {
        if (element2 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTIONCHOICE__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }
    // Always written, so a question parsed without difficulty is sent back with "difficulty": 0.
    jsonGenerator.writeNumberField("difficulty", object.difficulty);
    if (object.explanation != null) {
      jsonGenerator.writeStringField("explanation", object.explanation);
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    // Guarding index and value leaves their keys out when unset, so they round-trip as absent
    // rather than 0; the check also prevents unboxing a null Integer.
    if (object.index != null) {
      jsonGenerator.writeNumberField("index", object.index);
    }
    final List<ApiChild> lmedias = object.medias;
    if (lmedias != null) {
      jsonGenerator.writeFieldName("medias");
      jsonGenerator.writeStartArray();
      for (ApiChild element3 : lmedias) {
        if (element3 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element3, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.memberBranchesIndex != null) {
      jsonGenerator.writeStringField("memberBranchesIndex", object.memberBranchesIndex);
    }
    if (object.memberCountriesIndex != null) {
      jsonGenerator.writeStringField("memberCountriesIndex", object.memberCountriesIndex);
    }
    if (object.memberCurrentDegreeFieldsIndex != null) {
      jsonGenerator.writeStringField("memberCurrentDegreeFieldsIndex", object.memberCurrentDegreeFieldsIndex);
    }
    if (object.memberCurrentDegreesIndex != null) {
      jsonGenerator.writeStringField("memberCurrentDegreesIndex", object.memberCurrentDegreesIndex);
    }
    if (object.memberLevelOfEducationsIndex != null) {
      jsonGenerator.writeStringField("memberLevelOfEducationsIndex", object.memberLevelOfEducationsIndex);
    }
    if (object.memberMajorsIndex != null) {
      jsonGenerator.writeStringField("memberMajorsIndex", object.memberMajorsIndex);
    }
    if (object.memberMinorsIndex != null) {
      jsonGenerator.writeStringField("memberMinorsIndex", object.memberMinorsIndex);
    }
    if (object.memberObtainedDegreesIndex != null) {
      jsonGenerator.writeStringField("memberObtainedDegreesIndex", object.memberObtainedDegreesIndex);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.value != null) {
      jsonGenerator.writeNumberField("value", object.value);
    }
    // With writeStartAndEnd false no braces are written, so the caller must open and close the
    // object around these fields.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
