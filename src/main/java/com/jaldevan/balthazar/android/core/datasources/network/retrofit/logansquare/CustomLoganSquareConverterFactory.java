/*
 * Plugs LoganSquare into Retrofit in both directions. Both converter methods inspect the declared
 * type and ask hasGeneratedMapper, which looks up the generated mapper class by name. A matching
 * type gets an anonymous Converter that calls LoganSquare.parse, parseList, parseMap or serialize.
 * Responses support a single class, List<X> and Map<String, X>. Request bodies support only a
 * single class and List<X>, so a Map body is left to the next factory.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.logansquare;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory over LoganSquare. It only takes the entities that have a generated
 * LoganSquare mapper (X$$JsonObjectMapper), alone or as the elements of a List or the values of a
 * Map with String keys; for every other type it answers null, so the next factory (Gson) is used.
 */
public final class CustomLoganSquareConverterFactory extends Converter.Factory {

    /**
     * RequestBody.create encodes the serialized JSON String with the UTF-8 charset named here.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Appended to the entity's binary class name: a class a.b.Foo is looked up as
     * a.b.Foo$$JsonObjectMapper, with the dollar signs as literal characters.
     */
    private static final String MAPPER_CLASS_SUFFIX = "$$JsonObjectMapper";

    public static CustomLoganSquareConverterFactory create() {
        return new CustomLoganSquareConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private CustomLoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A plain Class means a single object, such as Call<Foo>. Generic declarations arrive as
        // ParameterizedType and are handled below, and any other Type kind falls through to null.
        if (type instanceof Class) {
            final Class<?> cls = (Class<?>) type;
            if (hasGeneratedMapper(cls)) {
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody value) throws IOException {
                        // The try-with-resources closes the stream, and the finally closes the
                        // ResponseBody, so the body is released even when parsing throws. The same
                        // pattern is repeated in the List and Map converters.
                        try (InputStream inputStream = value.byteStream()) {
                            return LoganSquare.parse(inputStream, cls);
                        } finally {
                            value.close();
                        }
                    }
                };
            }
        } else if (type instanceof ParameterizedType) {
            final ParameterizedType parameterizedType = (ParameterizedType) type;
            final Type rawType = parameterizedType.getRawType();
            final Type[] typeArguments = parameterizedType.getActualTypeArguments();

            // Only List itself matches (rawType == List.class), not ArrayList or another subtype.
            // The element must be a plain class, so List<List<Foo>> or List<?> are refused.
            if (rawType == List.class && typeArguments.length == 1 && typeArguments[0] instanceof Class
                    && hasGeneratedMapper((Class<?>) typeArguments[0])) {
                final Class<?> itemClass = (Class<?>) typeArguments[0];
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody value) throws IOException {
                        try (InputStream inputStream = value.byteStream()) {
                            return LoganSquare.parseList(inputStream, itemClass);
                        } finally {
                            value.close();
                        }
                    }
                };
            }

            // The key type must be exactly String, because parseMap yields String keys. A
            // Map<Integer, Foo>, for example, is left to the next factory.
            if (rawType == Map.class && typeArguments.length == 2 && typeArguments[0] == String.class
                    && typeArguments[1] instanceof Class && hasGeneratedMapper((Class<?>) typeArguments[1])) {
                final Class<?> valueClass = (Class<?>) typeArguments[1];
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody value) throws IOException {
                        try (InputStream inputStream = value.byteStream()) {
                            return LoganSquare.parseMap(inputStream, valueClass);
                        } finally {
                            value.close();
                        }
                    }
                };
            }
        }
        // Reached for every type not claimed above. Returning null makes Retrofit ask the next
        // converter factory.
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Mirrors the response side for a single class and List, but Map is not handled, so a
        // Map<String, Foo> body goes to the next factory.
        if (type instanceof Class) {
            if (hasGeneratedMapper((Class<?>) type)) {
                return new Converter<Object, RequestBody>() {
                    @Override
                    public RequestBody convert(Object value) throws IOException {
                        // serialize turns the object into a JSON String, which is wrapped with the
                        // JSON media type above.
                        return RequestBody.create(MEDIA_TYPE, LoganSquare.serialize(value));
                    }
                };
            }
        } else if (type instanceof ParameterizedType) {
            final ParameterizedType parameterizedType = (ParameterizedType) type;
            final Type rawType = parameterizedType.getRawType();
            final Type[] typeArguments = parameterizedType.getActualTypeArguments();

            if (rawType == List.class && typeArguments.length == 1 && typeArguments[0] instanceof Class
                    && hasGeneratedMapper((Class<?>) typeArguments[0])) {
                final Class<?> itemClass = (Class<?>) typeArguments[0];
                return new Converter<Object, RequestBody>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public RequestBody convert(Object value) throws IOException {
                        // The unchecked casts are needed because Retrofit passes the body as
                        // Object, while serialize(List, Class) is typed by the element class.
                        // itemClass comes from the declared parameter type.
                        return RequestBody.create(MEDIA_TYPE, LoganSquare.serialize((List<Object>) value, (Class<Object>) itemClass));
                    }
                };
            }
        }
        return null;
    }

    /**
     * LoganSquare also claims plain types such as String, List or Map; only the classes with a
     * generated mapper are taken here.
     */
    private static boolean hasGeneratedMapper(Class<?> cls) {
        try {
            // Passing false for initialize means the mapper class is only located, not
            // initialized. The lookup uses the entity's own class loader.
            Class.forName(cls.getName() + MAPPER_CLASS_SUFFIX, false, cls.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
