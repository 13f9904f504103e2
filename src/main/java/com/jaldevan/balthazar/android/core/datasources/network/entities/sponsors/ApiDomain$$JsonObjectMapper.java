/*
 * Reads and writes ApiDomain JSON by stepping through Jackson tokens. parse requires an object,
 * feeds each key's value to parseField and skips any subtree left unread. serialize writes icon,
 * id, image and name in that order.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper for ApiDomain: fields are matched by JSON key, unknown keys are skipped and null fields are not written.
 */
public final class ApiDomain$$JsonObjectMapper extends JsonMapper<ApiDomain> {
  @Override
  public ApiDomain parse(JsonParser jsonParser) throws IOException {
    ApiDomain instance = new ApiDomain();
    // Moves a fresh parser onto its first token; a parser already positioned by a caller is read
    // where it stands.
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
      // Unknown keys with nested values are stepped over here; for a string value this call does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiDomain instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // A numeric id such as 42 is stored as "42"; an object or array leaves id null.
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("image".equals(fieldName)) {
      instance.image = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiDomain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already started.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    if (object.image != null) {
      jsonGenerator.writeStringField("image", object.image);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
