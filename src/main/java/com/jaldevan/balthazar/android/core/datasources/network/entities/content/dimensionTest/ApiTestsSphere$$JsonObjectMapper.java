/*
 * Reads and writes ApiTestsSphere JSON by walking Jackson tokens, handling the nested score terms
 * here rather than through a separate mapper. parse moves through the top-level object and hands
 * each value to parseField. parseField builds the term list by calling parseScoreTerm once per
 * array element. serialize mirrors this, writing each term as an inline object with only its
 * non-null strings.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LoganSquare mapper for ApiTestsSphere: fields are matched by JSON key, unknown keys are skipped and null fields are not written. The score terms are read in place.
 */
public final class ApiTestsSphere$$JsonObjectMapper extends JsonMapper<ApiTestsSphere> {
  @Override
  public ApiTestsSphere parse(JsonParser jsonParser) throws IOException {
    ApiTestsSphere instance = new ApiTestsSphere();
    // Advances a fresh parser to its first token; a parser that is already positioned is not
    // moved.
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
      // Steps over any object or array that a key left unread, such as a nested unknown key, so
      // the next nextToken lands on a key or on the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApiTestsSphere instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("scoreTerms".equals(fieldName)) {
      // A missing key keeps the empty list the entity starts with, while null or a non-array value
      // replaces it with null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ApiTestsSphere.ApiScoreTerm> collection1 = new ArrayList<ApiTestsSphere.ApiScoreTerm>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each nextToken places the parser on an element's first token, which parseScoreTerm
          // expects; a non-object element is added as a null entry.
          collection1.add(parseScoreTerm(jsonParser));
        }
        instance.scoreTerms = collection1;
      }
      else {
        instance.scoreTerms = null;
      }
    }
  }

  @Override
  public void serialize(ApiTestsSphere object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    final List<ApiTestsSphere.ApiScoreTerm> lscoreTerms = object.scoreTerms;
    if (lscoreTerms != null) {
      jsonGenerator.writeFieldName("scoreTerms");
      jsonGenerator.writeStartArray();
      for (ApiTestsSphere.ApiScoreTerm element1 : lscoreTerms) {
        // Null entries, such as those read from non-object elements, are dropped, so [1,
        // {"sign":"-"}] is written back as [{"sign":"-"}].
        if (element1 != null) {
          jsonGenerator.writeStartObject();
          if (element1.caseAorB != null) {
            jsonGenerator.writeStringField("caseAorB", element1.caseAorB);
          }
          if (element1.dimension != null) {
            jsonGenerator.writeStringField("dimension", element1.dimension);
          }
          if (element1.sign != null) {
            jsonGenerator.writeStringField("sign", element1.sign);
          }
          jsonGenerator.writeEndObject();
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Reads one score term; a value that is not an object gives null.
   */
  private static ApiTestsSphere.ApiScoreTerm parseScoreTerm(JsonParser jsonParser) throws IOException {
    // An array element is skipped whole so the enclosing loop resumes after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    ApiTestsSphere.ApiScoreTerm term = new ApiTestsSphere.ApiScoreTerm();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      if ("caseAorB".equals(fieldName)) {
        // getValueAsString turns a number into its text, so 5 becomes "5", and gives null for
        // null, objects and arrays.
        term.caseAorB = jsonParser.getValueAsString(null);
      }
      else if ("dimension".equals(fieldName)) {
        term.dimension = jsonParser.getValueAsString(null);
      }
      else if ("sign".equals(fieldName)) {
        term.sign = jsonParser.getValueAsString(null);
      }
      jsonParser.skipChildren();
    }
    return term;
  }
}
