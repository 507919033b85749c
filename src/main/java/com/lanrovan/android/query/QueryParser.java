/*
 * Turns URL query strings into JSON. The string is split on "&" and each pair is URL-decoded and
 * split at its first "=". The key is broken into bracket segments, a nested object is built for
 * that single pair, and that object is merged into the running result. Repeated keys become
 * arrays. Mixing named and unnamed forms of the same key throws QueryParseException.
 */
package com.lanrovan.android.query;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryParser {

    /**
     * The same instance is returned for every empty query, so changes a caller makes to it show up
     * in later empty results.
     */
    private static final JSONObject emptyJson = new JSONObject();

    /**
     * Parses a query string such as "a[b][]=1&c=2" into nested JSON objects and arrays.
     */
    public static JSONObject parse(String query) {


        if (TextUtils.isEmpty(query)) {
            return emptyJson;
        } else {

            JSONObject result = new JSONObject();

            String[] params = query.split("&");

            for (String param : params) {
                // Each pair is decoded after the string is split on "&". An encoded %26 therefore
                // stays inside its pair, but an encoded %3D becomes an "=" that can act as the
                // separator.
                param = URLDecoder.decode(param);
                int index = param.indexOf("=");
                String value;
                String keyPath;
                // A pair with no "=", such as "flag", gets an empty value. An empty pair from "&&"
                // has an empty key and is skipped further down.
                if (index == -1) {
                    value = "";
                    keyPath = param;
                } else {
                    keyPath = param.substring(0, index);
                    value = param.substring(index + 1, param.length());
                    if (TextUtils.isEmpty(keyPath)) {
                        throw new QueryParseException("请求字符串:" + param + ",Key不存在");
                    }
                }

                ArrayList<String> keys = splitKeyPath(keyPath);
                try {
                    // A value of the literal text "null" drops the pair, so "a=null" leaves "a"
                    // absent from the result.
                    if (!TextUtils.isEmpty(keyPath) && !"null".equals(value)) {
                        JSONObject tempResult = buildObject(keys, value);
                        mergeInto(result, tempResult);
                    }

                } catch (Exception e) {
                    // This also catches QueryParseException thrown by mergeInto, so the merge's
                    // own message is replaced by this generic one.
                    e.printStackTrace();
                    throw new QueryParseException("请求字符串:" + param + "不符合规范");
                }
            }

            return result;
        }
    }

    /**
     * Merges key by key. An absent key is copied over, and two objects merge recursively. An
     * incoming array or string is appended to an existing array. Two strings become a two-element
     * array: "a=1&a=2" gives {"a":["1","2"]}. Any other pairing throws; for example, "a=1&a[]=2"
     * throws because a string meets an incoming array.
     */
    private static void mergeInto(final JSONObject result, final JSONObject tempResult) throws JSONException {

        Iterator<String> tempIterator = tempResult.keys();
        while (tempIterator.hasNext()) {
            String tempKey = tempIterator.next();

            if (result.opt(tempKey) == null) {
                result.put(tempKey, tempResult.get(tempKey));
            } else {
                if (result.opt(tempKey) instanceof JSONObject) {
                    if(tempResult.opt(tempKey) instanceof JSONObject){
                        mergeInto((JSONObject) result.opt(tempKey), (JSONObject) tempResult.opt(tempKey));
                    }else{
                        throw  new QueryParseException("有key和无key的混用，将无法被解析");
                    }

                } else if (result.opt(tempKey) instanceof JSONArray) {
                    JSONArray resultArray = (JSONArray) result.opt(tempKey);
                    if (tempResult.opt(tempKey) instanceof JSONArray) {
                        // An array built from one pair always holds exactly one element, so taking
                        // element 0 appends that single value.
                        resultArray.put(((JSONArray) tempResult.opt(tempKey)).get(0));
                    }else if(tempResult.opt(tempKey) instanceof String){
                        resultArray.put(tempResult.opt(tempKey));
                    }else{
                        throw  new QueryParseException("有key和无key的混用，将无法被解析");
                    }
                    result.put(tempKey, resultArray);
                }else if (result.opt(tempKey) instanceof String) {
                    if (tempResult.opt(tempKey) instanceof String) {
                        JSONArray valueArray = new JSONArray();
                        valueArray.put(result.opt(tempKey));
                        valueArray.put(tempResult.opt(tempKey));
                        result.put(tempKey, valueArray);
                    } else {
                        throw  new QueryParseException("有key和无key的混用，将无法被解析");
                    }
                }
            }
        }

    }

    /**
     * Consumes the key list destructively. The first segment always becomes a plain object key,
     * and the remaining segments, if any, are built by buildValue.
     */
    private static JSONObject buildObject(final ArrayList<String> keys, String value) throws JSONException {

        String key = keys.remove(0);

        JSONObject jsonObject = new JSONObject();
        Object fieldValue = keys.size() > 0 ? buildValue(keys, value) : value;

        jsonObject.put(key, fieldValue);
        return jsonObject;
    }

    /**
     * An empty segment, from "[]", yields a one-element array, and a named segment yields an
     * object. For example, keys [a, b, ""] with value "1" reach here as [b, ""] and produce
     * {"b":["1"]}, which buildObject wraps as {"a":{"b":["1"]}}.
     */
    private static Object buildValue(ArrayList<String> keys, final String value) throws JSONException {
        Object result;
        String key = keys.remove(0);
        if (TextUtils.isEmpty(key)) {
            JSONArray jsonArray = new JSONArray();
            if (keys.size() > 0) {
                jsonArray.put(buildValue(keys, value));
            } else {
                jsonArray.put(value);
            }
            result = jsonArray;
        } else {
            JSONObject keyObject = new JSONObject();
            Object keyValue = keys.size() > 0 ? buildValue(keys, value) : value;
            keyObject.put(key, keyValue);
            result = keyObject;
        }

        return result;
    }


    /**
     * The text before the first bracket group becomes the first segment, followed by each group's
     * inner text. Text between or after groups is ignored, so "a[b]c[d]" gives [a, b, d]. A path
     * with no complete group, such as "a" or "a[b", is kept whole as one segment.
     */
    private static ArrayList<String> splitKeyPath(String keyPath) {

        // A path starting with "[]" would have no top-level name, so it is rejected here.
        if (keyPath.startsWith("[]")) {
            throw new QueryParseException("请求字符串:" + keyPath + "不符合规范");
        }

        ArrayList<String> result = new ArrayList<>();
        // Matches one bracket pair that contains no nested brackets. The pattern is compiled again
        // on every call.
        Pattern pattern = Pattern.compile("\\[[^\\[\\]]*]");
        Matcher matcher = pattern.matcher(keyPath);

        boolean isFind = false;
        while (matcher.find()) {
            String arrayName = matcher.group();
            if (!isFind) {
                result.add(keyPath.substring(0, matcher.start()));
                isFind = true;
            }
            result.add(arrayName.substring(1, arrayName.length() - 1));
        }

        if (result.size() == 0) {
            result.add(keyPath);
        }

        return result;
    }
}
