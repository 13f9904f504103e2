/*
 * Converts ApiPost to and from JSON by walking Jackson tokens: parse checks that it sits on an
 * object, then hands each key and its value to parseField, which fills the matching field and
 * delegates nested objects to the mappers for ApiChild, ApiPayloadCorrige, ApiTestAnalysisMessage
 * and ApiTestsSphere. serialize writes the keys in alphabetical order, omitting null references
 * and null list elements but always emitting the int and boolean fields. The nested mappers are
 * shared static instances and the mapper keeps no per-call state of its own.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestsSphere;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiPost: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiPost$$JsonObjectMapper extends JsonMapper<ApiPost> {
  /**
   * Looked up once when the class loads through LoganSquare.mapperFor and reused for every element
   * and nested object, in both parse and serialize.
   */
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);
  private static final JsonMapper<ApiPayloadCorrige> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIPAYLOADCORRIGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiPayloadCorrige.class);
  private static final JsonMapper<ApiTestAnalysisMessage> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISMESSAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiTestAnalysisMessage.class);
  private static final JsonMapper<ApiTestsSphere> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTSSPHERE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiTestsSphere.class);

  @Override
  public ApiPost parse(JsonParser jsonParser) throws IOException {
    ApiPost instance = new ApiPost();
    // On a fresh parser the current token is still null, so one step brings it to the opening
    // brace; when an enclosing mapper calls this, the parser already sits on the value's first
    // token and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, scalar or array where the post should be is skipped, and the method returns
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads one key, steps onto its value, lets parseField consume it, then skips any
    // children, so an unknown key holding an object or array is passed over whole and the next
    // nextToken lands on the following key or the closing brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiPost instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // Any non-array value, JSON null included, replaces the field with null, while an absent key
      // leaves the field's initial value; linksToItem, medias, quizzesWithDimensions,
      // testAnalysisMessages and testSpheres follow the same rule.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection1 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value1;
          // Each element is handed to the ApiChild mapper with the parser on its first token, and
          // whatever comes back is appended without a null check.
          value1 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.categories = collection1;
      }
      else {
        instance.categories = null;
      }
    }
    else if ("content".equals(fieldName)) {
      // JSON null, or an object or array in this slot, gives null; a number or boolean is kept as
      // its text.
      instance.content = jsonParser.getValueAsString(null);
    }
    else if ("contentType".equals(fieldName)) {
      instance.contentType = jsonParser.getValueAsString(null);
    }
    else if ("excerpt".equals(fieldName)) {
      instance.excerpt = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // A numeric id such as 42 is stored as the string "42", since getValueAsString converts
      // scalars.
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("linksToItem".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection2 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild value2;
          value2 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(value2);
        }
        instance.linksToItem = collection2;
      }
      else {
        instance.linksToItem = null;
      }
    }
    else if ("maxAnalysisMessagesDisplay".equals(fieldName)) {
      // A JSON null, a missing key or a non-numeric string leaves 0, because getValueAsInt falls
      // back to 0 and the field is a primitive; a numeric string such as "3" gives 3.
      instance.maxAnalysisMessagesDisplay = jsonParser.getValueAsInt();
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
      // The member...Index keys fill strings that ApiPost inherits rather than declares; all eight
      // are read and written the same way as the other text fields.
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
    else if ("nbBestSpheresDisplay".equals(fieldName)) {
      instance.nbBestSpheresDisplay = jsonParser.getValueAsInt();
    }
    else if ("nbWorstSpheresDisplay".equals(fieldName)) {
      instance.nbWorstSpheresDisplay = jsonParser.getValueAsInt();
    }
    else if ("payload".equals(fieldName)) {
      // The payload object is always read with the ApiPayloadCorrige mapper whatever
      // payload_schema says, since the two keys may arrive in either order; under another schema
      // only a maxGrade key is kept and every other key is skipped.
      instance.payload = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIPAYLOADCORRIGE__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("payload_schema".equals(fieldName)) {
      // The JSON key uses an underscore while the Java field is payloadSchema, and both directions
      // of the mapping must keep that spelling.
      instance.payloadSchema = jsonParser.getValueAsString(null);
    }
    else if ("quizzesWithDimensions".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection4 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value4;
          // Elements are taken as text: JSON null becomes a null entry, and a number such as 7
          // becomes "7".
          value4 = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
          collection4.add(value4);
        }
        instance.quizzesWithDimensions = collection4;
      }
      else {
        instance.quizzesWithDimensions = null;
      }
    }
    else if ("testAnalysisMessages".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiTestAnalysisMessage> collection5 = new ArrayList<ApiTestAnalysisMessage>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiTestAnalysisMessage value5;
          value5 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISMESSAGE__JSONOBJECTMAPPER.parse(jsonParser);
          collection5.add(value5);
        }
        instance.testAnalysisMessages = collection5;
      }
      else {
        instance.testAnalysisMessages = null;
      }
    }
    else if ("testSpheres".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiTestsSphere> collection6 = new ArrayList<ApiTestsSphere>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiTestsSphere value6;
          value6 = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTSSPHERE__JSONOBJECTMAPPER.parse(jsonParser);
          collection6.add(value6);
        }
        instance.testSpheres = collection6;
      }
      else {
        instance.testSpheres = null;
      }
    }
    else if ("textToSpeech".equals(fieldName)) {
      // JSON null or an unreadable value gives false; getValueAsBoolean also reads the string
      // "true" and a nonzero integer as true.
      instance.textToSpeech = jsonParser.getValueAsBoolean();
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiPost object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false the caller owns the enclosing braces, which lets these fields
    // be written into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Copying the list reference to a local keeps the null check and the loop on the same list; a
    // null list omits the key entirely, while an empty one writes [].
    final List<ApiChild> lcategories = object.categories;
    if (lcategories != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (ApiChild element1 : lcategories) {
        // Null elements are dropped rather than written as JSON null, so a list of [a, null, b]
        // comes out with two entries and does not keep its length.
        if (element1 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Null strings are left out instead of being written as JSON null; a reader then sees a
    // missing key, which parse treats as leaving the field at its initial value.
    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }
    if (object.contentType != null) {
      jsonGenerator.writeStringField("contentType", object.contentType);
    }
    if (object.excerpt != null) {
      jsonGenerator.writeStringField("excerpt", object.excerpt);
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    final List<ApiChild> llinksToItem = object.linksToItem;
    if (llinksToItem != null) {
      jsonGenerator.writeFieldName("linksToItem");
      jsonGenerator.writeStartArray();
      for (ApiChild element2 : llinksToItem) {
        if (element2 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Int and boolean fields have no null state and are always written, so a post that arrived
    // without this key is sent back with 0.
    jsonGenerator.writeNumberField("maxAnalysisMessagesDisplay", object.maxAnalysisMessagesDisplay);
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
    jsonGenerator.writeNumberField("nbBestSpheresDisplay", object.nbBestSpheresDisplay);
    jsonGenerator.writeNumberField("nbWorstSpheresDisplay", object.nbWorstSpheresDisplay);
    // The nested payload is written as its own object; passing true makes the inner mapper emit
    // its braces.
    if (object.payload != null) {
      jsonGenerator.writeFieldName("payload");
      COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APIPAYLOADCORRIGE__JSONOBJECTMAPPER.serialize(object.payload, jsonGenerator, true);
    }
    if (object.payloadSchema != null) {
      jsonGenerator.writeStringField("payload_schema", object.payloadSchema);
    }
    final List<String> lquizzesWithDimensions = object.quizzesWithDimensions;
    if (lquizzesWithDimensions != null) {
      jsonGenerator.writeFieldName("quizzesWithDimensions");
      jsonGenerator.writeStartArray();
      for (String element4 : lquizzesWithDimensions) {
        if (element4 != null) {
          jsonGenerator.writeString(element4);
        }
      }
      jsonGenerator.writeEndArray();
    }
    final List<ApiTestAnalysisMessage> ltestAnalysisMessages = object.testAnalysisMessages;
    if (ltestAnalysisMessages != null) {
      jsonGenerator.writeFieldName("testAnalysisMessages");
      jsonGenerator.writeStartArray();
      for (ApiTestAnalysisMessage element5 : ltestAnalysisMessages) {
        if (element5 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTANALYSISMESSAGE__JSONOBJECTMAPPER.serialize(element5, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    final List<ApiTestsSphere> ltestSpheres = object.testSpheres;
    if (ltestSpheres != null) {
      jsonGenerator.writeFieldName("testSpheres");
      jsonGenerator.writeStartArray();
      for (ApiTestsSphere element6 : ltestSpheres) {
        if (element6 != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_DIMENSIONTEST_APITESTSSPHERE__JSONOBJECTMAPPER.serialize(element6, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeBooleanField("textToSpeech", object.textToSpeech);
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
