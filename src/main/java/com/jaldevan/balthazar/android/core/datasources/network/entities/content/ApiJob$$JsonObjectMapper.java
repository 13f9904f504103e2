/*
 * Converts ApiJob to and from JSON with Jackson's streaming parser and generator: plain string
 * fields are read directly, while the domains, parents and skills arrays are built element by
 * element through the ApiDomain, ApiChild and ApiSkill mappers. parse walks the object's keys and
 * passes each one, with the parser on its value, to parseField; serialize writes the keys in
 * alphabetical order, each list as an array. The array loops advance one token per element, so
 * each nested parse must end on the element's last token, as ApiChild's parse does on its
 * END_OBJECT.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiJob: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiJob$$JsonObjectMapper extends JsonMapper<ApiJob> {
  /**
   * Resolved once when the class loads and shared by every parse and serialize call;
   * LoganSquare.mapperFor looks up the mapper for each class.
   */
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);
  private static final JsonMapper<ApiDomain> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_SPONSORS_APIDOMAIN__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiDomain.class);
  private static final JsonMapper<ApiSkill> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APISKILL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiSkill.class);

  @Override
  public ApiJob parse(JsonParser jsonParser) throws IOException {
    ApiJob instance = new ApiJob();
    // A parser that has not been read yet has no current token, so it is stepped onto the first
    // one; when called for a list element the parser already sits on that element and is not
    // moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object top-level value yields null, not an empty ApiJob; skipChildren consumes it if
    // it is an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key onto its value, which is where parseField expects the parser to be.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes an object or array value that parseField did not read, such as an unknown key
      // holding {"a":1}, so the next nextToken lands on the following key; after a scalar or a
      // list already read to its END_ARRAY it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiJob instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      // getValueAsString(null) turns numbers and booleans into text, so "content": 12 becomes
      // "12", and gives null for JSON null, objects and arrays.
      instance.content = jsonParser.getValueAsString(null);
    }
    else if ("domains".equals(fieldName)) {
      // Only a JSON array builds a list; any other value, including null or an object, sets
      // domains to null, and the parse loop's skipChildren then drops that object's contents.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiDomain> collection1 = new ArrayList<ApiDomain>();
        // Each nextToken puts the parser on an element's first token and the ApiDomain mapper
        // reads from there; the loop ends on the closing bracket, so [] gives an empty list, not
        // null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiDomain value1;
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_SPONSORS_APIDOMAIN__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.domains = collection1;
      }
      else {
        instance.domains = null;
      }
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("memberBranchesIndex".equals(fieldName)) {
      // The member index strings are stored exactly as received, still holding any delimiters;
      // nothing here splits them.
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
    else if ("parents".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection2 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value2;
          // ApiChild's parse returns null for a non-object element without advancing, and the null
          // is still added: [null, {"id":"a"}] gives a two-item list whose first item is null.
          value2 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(value2);
        }
        instance.parents = collection2;
      }
      else {
        instance.parents = null;
      }
    }
    else if ("skills".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiSkill> collection3 = new ArrayList<ApiSkill>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiSkill value3;
          value3 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APISKILL__JSONOBJECTMAPPER.parse(jsonParser);
          collection3.add(value3);
        }
        instance.skills = collection3;
      }
      else {
        instance.skills = null;
      }
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiJob object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }
    // Read once into a local so the null check and the loop work on the same list.
    final List<ApiDomain> ldomains = object.domains;
    // A null list writes no key at all, while an empty list writes "domains":[].
    if (ldomains != null) {
      jsonGenerator.writeFieldName("domains");
      jsonGenerator.writeStartArray();
      // Null elements are left out, so a list parsed from [null, x] is written back as [x].
      for (ApiDomain element1 : ldomains) {
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_SPONSORS_APIDOMAIN__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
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
    final List<ApiChild> lparents = object.parents;
    if (lparents != null) {
      jsonGenerator.writeFieldName("parents");
      jsonGenerator.writeStartArray();
      for (ApiChild element2 : lparents) {
        if (element2 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    final List<ApiSkill> lskills = object.skills;
    if (lskills != null) {
      jsonGenerator.writeFieldName("skills");
      jsonGenerator.writeStartArray();
      for (ApiSkill element3 : lskills) {
        if (element3 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APISKILL__JSONOBJECTMAPPER.serialize(element3, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    // Closes the object only when this call opened it; with writeStartAndEnd false the caller
    // writes both braces around these fields.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
