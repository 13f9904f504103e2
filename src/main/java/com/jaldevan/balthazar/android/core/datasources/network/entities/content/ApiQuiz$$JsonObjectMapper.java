/*
 * Converts ApiQuiz to and from JSON with a Jackson streaming parser and generator. parse checks
 * that the parser stands on an object, then reads it key by key and hands each value to
 * parseField. parseField fills the scalar fields directly and builds each list by passing every
 * array element to the ApiChild, ApiDimension or ApiQuestion mapper. serialize writes the same
 * keys in alphabetical order and passes list elements back to those same mappers.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiDimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiQuiz: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiQuiz$$JsonObjectMapper extends JsonMapper<ApiQuiz> {
  /**
   * The element mappers are looked up once through LoganSquare when this class is initialized, and
   * every parse and serialize call shares them.
   */
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);
  private static final JsonMapper<ApiDimension> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APIDIMENSION__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiDimension.class);
  private static final JsonMapper<ApiQuestion> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiQuestion.class);

  @Override
  public ApiQuiz parse(JsonParser jsonParser) throws IOException {
    ApiQuiz instance = new ApiQuiz();
    // A fresh parser has no current token, so it is advanced once; when a parent mapper delegates
    // here, the parser already stands on START_OBJECT and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A JSON null, a scalar or an array here is skipped whole and returns null; when this mapper
      // is parsing a list element, that null is added to the list.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // Each pass starts on a FIELD_NAME token, and the following nextToken moves to its value
      // before dispatch; if a key repeats, the later value overwrites the earlier one.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // skipChildren skips the body of an object or array value that no branch read, which keeps
      // the loop aligned on the next key; after a list branch the parser already stands on
      // END_ARRAY, so nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiQuiz instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // Only an array builds a list; any other value, JSON null included, sets categories to null
      // and drops the empty list the entity starts with, while an absent key leaves that empty
      // list in place.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection1 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value1;
          // The element mapper reads one element and leaves the parser on that element's last
          // token, so the loop's nextToken reaches the next element or END_ARRAY; an element that
          // is not an object comes back null and is still added.
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.categories = collection1;
      }
      else {
        instance.categories = null;
      }
    }
    else if ("challengeWebLink".equals(fieldName)) {
      // getValueAsString(null) returns string values unchanged, returns the text of numbers and
      // booleans (42 becomes "42"), and returns null for a JSON null, an object or an array.
      instance.challengeWebLink = jsonParser.getValueAsString(null);
    }
    else if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    }
    else if ("contentType".equals(fieldName)) {
      instance.contentType = jsonParser.getValueAsString(null);
    }
    else if ("dimensions".equals(fieldName)) {
      // The array handling is the same as for categories, but dimensions starts out null in the
      // entity, so a missing key and a non-array value both leave it null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiDimension> collection2 = new ArrayList<ApiDimension>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiDimension value2;
          value2 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APIDIMENSION__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(value2);
        }
        instance.dimensions = collection2;
      }
      else {
        instance.dimensions = null;
      }
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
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
    else if ("questionIds".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection4 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value4;
          // JSON null elements are kept as null entries, and any other scalar is taken as its
          // text, so an id written as the number 7 becomes "7".
          value4 = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
          collection4.add(value4);
        }
        instance.questionIds = collection4;
      }
      else {
        instance.questionIds = null;
      }
    }
    else if ("questions".equals(fieldName)) {
      // questions and questionIds are read independently of each other, so one payload may fill
      // either, both or neither of them.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiQuestion> collection5 = new ArrayList<ApiQuestion>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiQuestion value5;
          value5 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection5.add(value5);
        }
        instance.questions = collection5;
      }
      else {
        instance.questions = null;
      }
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiQuiz object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so a caller can add them to an
    // object it has already opened and will close itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<ApiChild> lcategories = object.categories;
    // A null list writes no key at all, while an empty list writes "categories": [].
    if (lcategories != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (ApiChild element1 : lcategories) {
        // Null elements are left out of the array, so a list that was parsed with null entries,
        // for example from elements that were not objects, is shorter when it is written again.
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.challengeWebLink != null) {
      jsonGenerator.writeStringField("challengeWebLink", object.challengeWebLink);
    }
    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }
    if (object.contentType != null) {
      jsonGenerator.writeStringField("contentType", object.contentType);
    }
    final List<ApiDimension> ldimensions = object.dimensions;
    if (ldimensions != null) {
      jsonGenerator.writeFieldName("dimensions");
      jsonGenerator.writeStartArray();
      for (ApiDimension element2 : ldimensions) {
        if (element2 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APIDIMENSION__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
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
    final List<String> lquestionIds = object.questionIds;
    if (lquestionIds != null) {
      jsonGenerator.writeFieldName("questionIds");
      jsonGenerator.writeStartArray();
      for (String element4 : lquestionIds) {
        // Null ids are dropped as well, so a list holding "a" and null is written as ["a"].
        if (element4 != null) {
          jsonGenerator.writeString(element4);
        }
      }
      jsonGenerator.writeEndArray();
    }
    final List<ApiQuestion> lquestions = object.questions;
    if (lquestions != null) {
      jsonGenerator.writeFieldName("questions");
      jsonGenerator.writeStartArray();
      for (ApiQuestion element5 : lquestions) {
        if (element5 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIQUESTION__JSONOBJECTMAPPER.serialize(element5, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
