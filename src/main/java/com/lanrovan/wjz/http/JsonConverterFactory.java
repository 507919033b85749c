/*
 * Lets Retrofit send any request body as a multipart form and parse responses with Gson. Requests
 * flow convert → convertBody → toMap → appendFormParts. toMap turns the object's own fields, or a
 * Map's entries, into name/value pairs. appendFormParts turns each pair into form parts and
 * recurses into lists so that every part lands in one builder. Responses are read by the Gson
 * TypeAdapter for the declared type, and the body is closed afterwards.
 */
package com.lanrovan.wjz.http;

import android.support.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private Gson gson = new Gson();

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        // This never returns null, so Retrofit uses this converter for every body type it asks
        // this factory about, whatever the annotations.
        return new RequestBodyConverter<>();
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is chosen from the method's declared return type, so the JSON must match
        // that type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

        @Override
        public RequestBody convert(T value) throws IOException {
            return convertBody(value);
        }

        public RequestBody convertBody(T value) throws IOException {
            // FORM makes the body multipart/form-data.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            appendFormParts(toMap(value), builder);
            return builder.build();
        }
    }

    /**
     * Part names encode list structure. For example, photos=[fileA, fileB] yields the file parts
     * photos[0] and photos[1], and users=[u] with a field name yields users[0].name. Values that
     * are not String, Number, List or File (a Boolean, for instance) add no part.
     */
    private static final void appendFormParts(final HashMap<String, Object> mapList, MultipartBody.Builder builder) {
        if (builder == null) {
            builder = new MultipartBody.Builder();
        }
        Iterator<Map.Entry<String, Object>> iterator = mapList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry.getValue() instanceof String || entry.getValue() instanceof Number) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            } else if (entry.getValue() instanceof List) {
                List<Object> list = (List) entry.getValue();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Object obj = list.get(i);
                    HashMap<String, Object> subMap = new HashMap();
                    // A simple element is passed along as it is; the recursive call then sends it
                    // down the String, Number or File branch.
                    if (obj instanceof File || obj instanceof String || obj instanceof Number) {
                        subMap.put(entry.getKey() + "[" + i + "]", obj);
                    } else {
                        try {
                            HashMap<String, Object> oMap = objectToMap(obj);
                            Iterator<Map.Entry<String, Object>> itr = oMap.entrySet().iterator();
                            while (itr.hasNext()) {
                                Map.Entry<String, Object> objEntry = itr.next();
                                // Field values can be null here, because objectToMap keeps nulls;
                                // a null matches no branch and adds no part.
                                subMap.put(entry.getKey() + "[" + i + "]" + "." + objEntry.getKey(), objEntry.getValue());
                            }
                        } catch (Exception e) {
                            // A reflection failure drops only this element's parts; the rest of
                            // the body is still built.
                            e.printStackTrace();
                        }
                    }
                    // Each recursive call uses the same builder, so nested parts join the one
                    // body.
                    appendFormParts(subMap, builder);
                }
            } else if (entry.getValue() instanceof File) {
                // The file's own name becomes the part's filename, and a null media type is
                // passed.
                builder.addFormDataPart(entry.getKey(), ((File) entry.getValue()).getName(), RequestBody.create(null, (File) entry.getValue()));
            }
        }
    }


    /**
     * 类转Map
     */
    private static HashMap<String, Object> toMap(Object obj) {
        // A Map is used as given, with keys turned into strings through toString; any other object
        // is read by reflection.
        Map<?, ?> o = null;
        try {
            if (obj != null && obj instanceof Map) {
                o = (Map) obj;
            } else {
                o = objectToMap(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> kv = new HashMap<>();

        for (Object key : o.keySet()) {
            String keyStr = key.toString();
            Object value = o.get(key);
            // Null values are dropped, so such fields send no part at all.
            if (value != null) {
                kv.put(keyStr, value);
            }
        }

        return kv;
    }

    /**
     * 将object映射为map
     *
     * @param obj 待转换对象
     */
    public static HashMap<String, Object> objectToMap(Object obj) throws Exception {
        if (obj == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();

        // getDeclaredFields covers only this class's own fields, static ones included, and not
        // inherited ones.
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            // setAccessible lets private fields be read.
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }

        return map;
    }


    public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private TypeAdapter<T> adapter;

        @Override
        public T convert(ResponseBody value) throws IOException {
            return readBody(value);
        }

        public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        public T readBody(ResponseBody body) throws IOException {
            // charStream decodes the bytes with the charset the response declares.
            JsonReader jsonReader = gson.newJsonReader(body.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                // The body is closed even when parsing throws.
                body.close();
            }
        }
    }
}
