/*
 * Reads and writes ApiMedia with LoganSquare over a Jackson streaming parser and generator. parse
 * walks one JSON object key by key and hands each value to parseField, which matches known keys
 * and ignores the rest. Nested parents objects go through the ApiChild mapper held in a static
 * field. serialize writes the same keys and leaves out any null field.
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

public final class ApiMedia$$JsonObjectMapper extends JsonMapper<ApiMedia> {
  /**
   * Looked up once when the class loads and shared by parse and serialize.
   */
  private static final JsonMapper<ApiChild> PARENT_API_CHILD_JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);

  @Override
  public ApiMedia parse(JsonParser jsonParser) throws IOException {
    ApiMedia instance = new ApiMedia();
    // A fresh parser has no current token yet, so it advances once; inside an array, the token is
    // already on the element.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as null or an array, is skipped whole and yields null rather than
    // an empty ApiMedia.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // On each pass the current token is a field name: nextToken moves to its value, parseField
    // reads it, and skipChildren jumps past any unread object or array so an unknown nested value
    // cannot derail the loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiMedia instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("appIds".equals(fieldName)) {
      instance.appIds = jsonParser.getValueAsString(null);
    }
    else if ("createdAt".equals(fieldName)) {
      instance.createdAt = jsonParser.getValueAsString(null);
    }
    else if ("forceSync".equals(fieldName)) {
      // JSON null becomes a null Boolean; other values go through Jackson's coercion, so the
      // string "true" also reads as true.
      instance.forceSync = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("height".equals(fieldName)) {
      // Null stays null; otherwise getValueAsInt coerces the value, so 12.7 becomes 12 and an
      // unparsable string becomes 0.
      instance.height = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("mime".equals(fieldName)) {
      instance.mime = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("parents".equals(fieldName)) {
      // A value that is not an array, including null, sets parents to null and replaces the empty
      // default list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> collection1 = new ArrayList<ApiChild>();
        // The loop stops at END_ARRAY, and each element starts on its own token for the ApiChild
        // mapper to consume.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ApiChild item = PARENT_API_CHILD_JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item);
        }
        instance.parents = collection1;
      }
      else {
        instance.parents = null;
      }
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
    else if ("updatedAt".equals(fieldName)) {
      instance.updatedAt = jsonParser.getValueAsString(null);
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
    else if ("urlCompressed".equals(fieldName)) {
      instance.urlCompressed = jsonParser.getValueAsString(null);
    }
    else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(ApiMedia object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields inside an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out instead of written as JSON null, so parse later sees them as
    // absent.
    if (object.appIds != null) {
      jsonGenerator.writeStringField("appIds", object.appIds);
    }
    if (object.createdAt != null) {
      jsonGenerator.writeStringField("createdAt", object.createdAt);
    }
    if (object.forceSync != null) {
      jsonGenerator.writeBooleanField("forceSync", object.forceSync);
    }
    if (object.height != null) {
      jsonGenerator.writeNumberField("height", object.height);
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    if (object.mime != null) {
      jsonGenerator.writeStringField("mime", object.mime);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    // A null list writes no key, and a present list skips null elements, so [a, null, b] becomes a
    // two-item array.
    List<ApiChild> lparents = object.parents;
    if (lparents != null) {
      jsonGenerator.writeFieldName("parents");
      jsonGenerator.writeStartArray();
      for (ApiChild element1 : lparents) {
        if (element1 != null) {
          PARENT_API_CHILD_JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (object.updatedAt != null) {
      jsonGenerator.writeStringField("updatedAt", object.updatedAt);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (object.urlCompressed != null) {
      jsonGenerator.writeStringField("urlCompressed", object.urlCompressed);
    }
    if (object.width != null) {
      jsonGenerator.writeNumberField("width", object.width);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
