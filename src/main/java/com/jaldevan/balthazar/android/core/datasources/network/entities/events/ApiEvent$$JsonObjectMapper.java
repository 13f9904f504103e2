/*
 * Converts ApiEvent objects to and from JSON, using the Jackson streaming parser and generator as
 * the LoganSquare mapper for that type. parse walks one JSON object key by key. For each key it
 * positions the parser on the value and passes it to parseField, which fills the matching field
 * and ignores unknown keys. serialize writes the fields back under the same keys and leaves out
 * any that are null. Addresses and list elements go through the shared static mappers for
 * ApiAddress and ApiChild, and the two loosely typed fields go through the Object mapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.events;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ApiEvent$$JsonObjectMapper extends JsonMapper<ApiEvent> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<ApiAddress> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_EVENTS_APIADDRESS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiAddress.class);
  private static final JsonMapper<ApiChild> COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER = LoganSquare.mapperFor(ApiChild.class);

  /**
   * Used for memberLevel and tags, whose JSON shape is not fixed, so whatever value appears is
   * handed to this mapper as a whole.
   */
  private static final JsonMapper<Object> COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER = LoganSquare.mapperFor(Object.class);

  @Override
  public ApiEvent parse(JsonParser jsonParser) throws IOException {
    ApiEvent instance = new ApiEvent();
    // A parser that has not been read yet has no current token, so it is advanced once; when
    // called for a nested value, the parser is already on that value's first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value (null, array, scalar) yields null. skipChildren moves past an array so
    // the caller's stream stays aligned, and it does nothing on a scalar.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token, and the nextToken inside the loop moves onto its
    // value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the value was an object or array that parseField did not consume, such as one under an
      // unknown key, this jumps to its matching end token. Example: in {"extra":{"a":1},"id":"7"},
      // "extra" is skipped up to its closing brace and the loop then reads "id".
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiEvent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("address".equals(fieldName)) {
      instance.address = COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_EVENTS_APIADDRESS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("appIds".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null, objects and arrays, and gives the text of
      // other scalars, so 42 becomes "42".
      instance.appIds = jsonParser.getValueAsString(null);
    } else if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    } else if ("contentType".equals(fieldName)) {
      instance.contentType = jsonParser.getValueAsString(null);
    } else if ("createdAt".equals(fieldName)) {
      instance.createdAt = jsonParser.getValueAsString(null);
    } else if ("createdBy".equals(fieldName)) {
      instance.createdBy = jsonParser.getValueAsString(null);
    } else if ("dateEnd".equals(fieldName)) {
      instance.dateEnd = jsonParser.getValueAsString(null);
    } else if ("dateStart".equals(fieldName)) {
      instance.dateStart = jsonParser.getValueAsString(null);
    } else if ("editor_access".equals(fieldName)) {
      // Keeps three states: JSON null stays null, and any other value is converted by
      // getValueAsBoolean.
      instance.editorAccess = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("entireDays".equals(fieldName)) {
      // A primitive field, so a JSON null here becomes false, and an absent key leaves the default
      // false.
      instance.entireDays = jsonParser.getValueAsBoolean();
    } else if ("externalLink".equals(fieldName)) {
      instance.externalLink = jsonParser.getValueAsString(null);
    } else if ("form".equals(fieldName)) {
      instance.form = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    } else if ("linksToItem".equals(fieldName)) {
      // A non-array value, including null, replaces the field's default empty list with null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> list0 = new ArrayList<ApiChild>();
        // On each pass the parser sits on the first token of one element, which the ApiChild
        // mapper parses in place.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list0.add(COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.linksToItem = list0;
      } else {
        instance.linksToItem = null;
      }
    } else if ("medias".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiChild> list1 = new ArrayList<ApiChild>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list1.add(COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.medias = list1;
      } else {
        instance.medias = null;
      }
    } else if ("memberLevel".equals(fieldName)) {
      // Stored as whatever the Object mapper returns, without any type check.
      instance.memberLevel = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("owner".equals(fieldName)) {
      instance.owner = jsonParser.getValueAsString(null);
    } else if ("parentsFixedAt".equals(fieldName)) {
      instance.parentsFixedAt = jsonParser.getValueAsString(null);
    } else if ("publishState".equals(fieldName)) {
      instance.publishState = jsonParser.getValueAsString(null);
    } else if ("slug".equals(fieldName)) {
      instance.slug = jsonParser.getValueAsString(null);
    } else if ("tags".equals(fieldName)) {
      instance.tags = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    } else if ("updatedAt".equals(fieldName)) {
      instance.updatedAt = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ApiEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened and will
    // close itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null fields are left out rather than written as JSON null, so reading the output back leaves
    // them at their defaults.
    if (object.address != null) {
      jsonGenerator.writeFieldName("address");
      COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_EVENTS_APIADDRESS__JSONOBJECTMAPPER.serialize(object.address, jsonGenerator, true);
    }

    if (object.appIds != null) {
      jsonGenerator.writeStringField("appIds", object.appIds);
    }

    if (object.content != null) {
      jsonGenerator.writeStringField("content", object.content);
    }

    if (object.contentType != null) {
      jsonGenerator.writeStringField("contentType", object.contentType);
    }

    if (object.createdAt != null) {
      jsonGenerator.writeStringField("createdAt", object.createdAt);
    }

    if (object.createdBy != null) {
      jsonGenerator.writeStringField("createdBy", object.createdBy);
    }

    if (object.dateEnd != null) {
      jsonGenerator.writeStringField("dateEnd", object.dateEnd);
    }

    if (object.dateStart != null) {
      jsonGenerator.writeStringField("dateStart", object.dateStart);
    }

    if (object.editorAccess != null) {
      jsonGenerator.writeBooleanField("editor_access", object.editorAccess);
    }

    // Written unconditionally because a primitive boolean cannot be null.
    jsonGenerator.writeBooleanField("entireDays", object.entireDays);

    if (object.externalLink != null) {
      jsonGenerator.writeStringField("externalLink", object.externalLink);
    }

    if (object.form != null) {
      jsonGenerator.writeStringField("form", object.form);
    }

    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }

    // A null list omits the key, while an empty list is written as [].
    List<ApiChild> llinksToItem = object.linksToItem;
    if (llinksToItem != null) {
      jsonGenerator.writeFieldName("linksToItem");
      jsonGenerator.writeStartArray();

      for (ApiChild element : llinksToItem) {
        // Null elements are dropped, so a list [a, null, b] is written with two elements and reads
        // back with two.
        if (element != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    // Same handling as linksToItem: a null list is omitted and null elements are skipped.
    List<ApiChild> lmedias = object.medias;
    if (lmedias != null) {
      jsonGenerator.writeFieldName("medias");
      jsonGenerator.writeStartArray();

      for (ApiChild element : lmedias) {
        if (element != null) {
          COM_JALDEVAN_BALTHAZAR_ANDROID_CORE_DATASOURCES_NETWORK_ENTITIES_CONTENT_APICHILD__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.memberLevel != null) {
      jsonGenerator.writeFieldName("memberLevel");
      COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(object.memberLevel, jsonGenerator, true);
    }

    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }

    if (object.owner != null) {
      jsonGenerator.writeStringField("owner", object.owner);
    }

    if (object.parentsFixedAt != null) {
      jsonGenerator.writeStringField("parentsFixedAt", object.parentsFixedAt);
    }

    if (object.publishState != null) {
      jsonGenerator.writeStringField("publishState", object.publishState);
    }

    if (object.slug != null) {
      jsonGenerator.writeStringField("slug", object.slug);
    }

    // Written through the Object mapper, the same way it was read.
    if (object.tags != null) {
      jsonGenerator.writeFieldName("tags");
      COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(object.tags, jsonGenerator, true);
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
    // Closes the object only when this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
