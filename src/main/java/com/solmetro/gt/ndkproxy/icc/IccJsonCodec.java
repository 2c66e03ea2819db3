/*
 * Converts between JSON messages and plain Java values for a request, result and error exchange.
 * Encoding walks a value with putValue, which sends maps, lists and byte arrays to encodeMap,
 * encodeList and encodeBytes. Maps and byte arrays are wrapped as a "__jsonclass__" pair: a type
 * name ("Object" or "Uint8Array") and a one-element array. Decoding runs the other way:
 * parseMessage reads the top-level fields, and decodeValue, decodeMap and decodeList unwrap these
 * pairs recursively. Results come back through ValueHolder arguments, and the boolean return tells
 * whether the message had a recognised shape.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.util.Base64;

import com.solmetro.gd.icc.IccNull;
import com.solmetro.gd.icc.ValueHolder;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IccJsonCodec {


    /************** Decoding Methods **************/

    private static Map<String, Object> decodeMap(JSONObject msg)
            throws JSONException {
        // Returns null unless the object is exactly {"__jsonclass__":["Object",[{...}]]}; for
        // example {"__jsonclass__":["Object",[{"a":1}]]} decodes to a map holding a=1.
        Map<String, Object> map = null;
        // getJSONArray throws JSONException when "__jsonclass__" is missing or is not an array, so
        // a plain JSON object ends decoding here with an exception rather than a null result.
        JSONArray jClass = msg.getJSONArray("__jsonclass__");
        if (2 == jClass.length()) {
            Object jType = jClass.get(0);
            if (jType instanceof String && "Object".equals(jType)) {
                Object jObject = jClass.get(1);
                if (jObject instanceof JSONArray) {
                    JSONArray jArray = (JSONArray) jObject;
                    if (1 == jArray.length()) {
                        jObject = jArray.get(0);
                        if (jObject instanceof JSONObject) {
                            map = new HashMap<String, Object>(4);

                            JSONObject jMsgPayload = (JSONObject) jObject;
                            Iterator<?> keys = jMsgPayload.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                jObject = jMsgPayload.get(key);
                                // Inside a map, JSON null becomes Java null, whereas decodeValue
                                // turns a top-level JSON null into the IccNull instance.
                                if (jObject == JSONObject.NULL) {
                                    map.put(key, null);
                                }
                                else if (jObject instanceof JSONArray) {
                                    map.put(key, decodeList((JSONArray) jObject));
                                }
                                else if (jObject instanceof JSONObject) {
                                    // Nested objects are tried as byte arrays before maps; a
                                    // tagged object matching neither shape leaves its key out of
                                    // the map.
                                    Object obj = decodeBytes((JSONObject) jObject);
                                    if (obj == null)
                                        obj = decodeMap((JSONObject) jObject);
                                    if (obj != null)
                                        map.put(key, obj);
                                }
                                else {
                                    // Strings, booleans and numbers are stored as org.json parsed
                                    // them.
                                    map.put(key, jObject);
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * The build methods write only these types; a params, result or data value of any other type,
     * including null, a Long or a Map that is not a HashMap, makes them leave that key out of the
     * JSON entirely.
     */
    private static boolean isSerializable(Object obj) {
        return (null != obj) &&
                ((IccNull.isNullKey(obj)) ||
                        obj instanceof Boolean ||
                        obj instanceof Integer ||
                        obj instanceof Float ||
                        obj instanceof Double ||
                        obj instanceof String ||
                        obj instanceof byte[] ||
                        obj instanceof HashMap ||
                        obj instanceof ArrayList);
    }

    /**
     * Produces "id", "service-id", "version" and "method", plus "params" when isSerializable
     * accepts it; parseMessage treats the presence of "service-id" as marking a request.
     */
    public static JSONObject buildRequest(
            String id,
            String serviceId,
            String version,
            String method,
            Object params)
            throws JSONException
    {
        JSONObject jRequest = new JSONObject();
        jRequest.put("id", id);
        jRequest.put("service-id", serviceId);
        jRequest.put("version", version);
        jRequest.put("method", method);

        return isSerializable(params) ? putValue(jRequest, "params", params) : jRequest;
    }

    /**
     * The "result" key is added only for a serializable value; parseMessage reads a message with
     * "id" but no "service-id" or "error" as a result.
     */
    public static JSONObject buildResult(
            String id,
            Object result)
            throws JSONException
    {
        JSONObject jResult = new JSONObject();
        jResult.put("id", id);
        return isSerializable(result) ? putValue(jResult, "result", result) : jResult;
    }

    /**
     * Nests code, custom flag, message and optional data under "error", beside a top-level "id",
     * which is the layout parseMessage's error branch reads.
     */
    public static JSONObject buildError(
            String id,
            int code,
            boolean custom,
            String message,
            Object data)
            throws JSONException
    {
        JSONObject jErrorObject = new JSONObject();
        jErrorObject.put("code", code);
        jErrorObject.put("custom", custom);
        jErrorObject.put("message", message);
        JSONObject jError = isSerializable(data) ? putValue(jErrorObject, "data", data) : jErrorObject;

        JSONObject jGTError = new JSONObject();
        jGTError.put("error", jError);
        jGTError.put("id", id);

        return jGTError;
    }

    /**
     * The kind is decided by which keys are present, in this order: "service-id" means a request,
     * else "error" means an error, else "id" means a result; with none of them it returns false
     * and sets no holder.
     */
    public static boolean parseMessage(
            String msg,
            ValueHolder<String> serviceId,
            ValueHolder<String> id,
            ValueHolder<String> version,
            ValueHolder<String> message,
            ValueHolder<String> method,
            ValueHolder<Object> params,
            ValueHolder<Integer> errorCode,
            ValueHolder<Boolean> errorCustom)
            throws JSONException
    {
        boolean result = false;
        GTLog.logWithTag(16, "IccJsonCommandProcessor", "IccJsonCommandProcessor.parseMessageObject\n");

        // The JSONObject constructor throws JSONException for text that is not a JSON object, and
        // the exception reaches the caller.
        JSONObject jMsg = new JSONObject(msg);
        Object jServiceId = jMsg.opt("service-id");
        Object jId = jMsg.opt("id");
        Object jVersion = jMsg.opt("version");
        Object jMessage = jMsg.opt("message");
        Object jMethod = jMsg.opt("method");
        Object jError = jMsg.opt("error");

        if (null != jServiceId) {
            // Request
            Object jParams = jMsg.opt("params");
            // Decoding happens before any holder is set, so an exception while decoding leaves
            // every holder untouched.
            Object pVal = (null != jParams) ? decodeValue(jParams) : null;

            // Each holder is set only when its field has the expected type; a missing or wrongly
            // typed field keeps the holder's previous value.
            invokeIfInstance(String.class, serviceId, jServiceId);
            invokeIfInstance(String.class, id, jId);
            invokeIfInstance(String.class, message, jMessage);
            invokeIfInstance(String.class, version, jVersion);
            invokeIfInstance(String.class, method, jMethod);
            // The params holder gets "params" here; the error and result branches reuse the same
            // holder for "data" and "result".
            invokeIfInstance(Object.class, params, pVal);

            result = true;

        } else if (null != jError) {
            // Exception
            if (jError instanceof JSONObject) {
                JSONObject jErrorObject = (JSONObject) jError;

                Object jErrorMessage = jErrorObject.opt("message");
                Object jErrorCode = jErrorObject.opt("code");
                Object jErrorCustom = jErrorObject.opt("custom");
                Object jErrorData = jErrorObject.opt("data");
                Object edVal = (null != jErrorData) ? decodeValue(jErrorData) : null;

                invokeIfInstance(String.class, id, jId);
                invokeIfInstance(String.class, message, jErrorMessage);
                // The code is stored only if org.json parsed it as an Integer.
                invokeIfInstance(Integer.class, errorCode, jErrorCode);
                invokeIfInstance(Boolean.class, errorCustom, jErrorCustom);
                invokeIfInstance(Object.class, params, edVal);
            }

            // True is returned whenever "error" is present, even when it is not an object and no
            // holder was filled.
            result = true;

        } else {
            // Result
            if (null != jId) {
                Object jResult = jMsg.opt("result");
                Object rVal = (null != jResult) ? decodeValue(jResult) : null;

                invokeIfInstance(String.class, id, jId);
                invokeIfInstance(Object.class, params, rVal);

                result = true;
            }
        }

        return result;
    }

    /**
     * Objects are tried as maps and then as byte arrays, arrays become ArrayLists, JSON null
     * becomes the IccNull instance, and anything else is returned unchanged.
     */
    public static Object decodeValue(Object obj)
            throws JSONException {

        Object val;
        if (obj instanceof JSONObject) {
            val = decodeMap((JSONObject) obj);
            // An object without "__jsonclass__" throws in decodeMap before this fallback runs; a
            // tagged object of another type gets null from both.
            if (null == val)
                val = decodeBytes((JSONObject) obj);
        }

        else if (obj instanceof JSONArray) {
            val = decodeList((JSONArray) obj);
        }

        else if (obj == JSONObject.NULL) {
            val = IccNull.getInstance();
        }

        else {
            val = obj;
        }
        return val;
    }

    /**
     * Accepts only {"__jsonclass__":["Uint8Array",["<base64>"]]}; for example a payload string
     * "AQID" decodes to the bytes 1, 2, 3. Any other shape returns null.
     */
    private static byte[] decodeBytes(JSONObject msg)
            throws JSONException {
        byte[] obj = null;
        JSONArray jClass = msg.getJSONArray("__jsonclass__");
        if (2 == jClass.length()) {
            Object jType = jClass.get(0);
            if (jType instanceof String && "Uint8Array".equals(jType)) {
                Object jObject = jClass.get(1);
                if (jObject instanceof JSONArray) {
                    JSONArray jArray = (JSONArray) jObject;
                    if (1 == jArray.length()) {
                        jObject = jArray.get(0);
                        if (jObject instanceof String) {
                            // Base64.decode throws IllegalArgumentException for malformed text,
                            // which is not caught here.
                            obj = Base64.decode(((String) jObject).getBytes(), Base64.DEFAULT);
                        }
                    }
                }
            }
        }
        return obj;
    }

    private static ArrayList<Object> decodeList(JSONArray jArray)
            throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        int count = jArray.length();
        for (int i = 0; i < count; i++) {
            // isNull is true for JSON null, and the slot is kept as a Java null so later indexes
            // stay in place.
            if (jArray.isNull(i)) {
                list.add(null);
            }
            else {
                Object obj = jArray.get(i);
                if (obj instanceof JSONObject) {
                    Object value = decodeBytes((JSONObject) obj);
                    if (value == null) {
                        value = decodeMap((JSONObject) obj);
                    }
                    // A tagged object matching neither shape is dropped, so the elements after it
                    // move down one index.
                    if (value != null) {
                        list.add(value);
                    }
                }
                else if (obj instanceof JSONArray) {
                    list.add(decodeList((JSONArray) obj));
                }
                else {
                    list.add(obj);
                }
            }
        }
        return list;
    }



    /************** Encoding Methods **************/

    private static JSONObject encodeBytes(byte[] bytes)
            throws JSONException {
        // Returns null for null input; otherwise the bytes travel as their Base64 text inside the
        // "Uint8Array" wrapper that decodeBytes reads.
        JSONObject jBytes = null;
        if (null != bytes) {
            jBytes = new JSONObject();
            JSONArray jClass = new JSONArray();
            jClass.put("Uint8Array");
            byte[] base64Bytes = Base64.encode(bytes, Base64.DEFAULT);
            String base64Str = new String(base64Bytes);
            JSONArray jArray = new JSONArray();
            jArray.put(base64Str);
            jClass.put(jArray);
            jBytes.put("__jsonclass__", jClass);
        }
        return jBytes;
    }

    private static JSONObject encodeMap(Map<String, Object> map)
            throws JSONException {
        // Entries go through putValue, so nested values are wrapped recursively; the map {"a":1}
        // becomes {"__jsonclass__":["Object",[{"a":1}]]}, and a null input returns null.
        JSONObject jMap = null;
        if (null != map) {
            jMap = new JSONObject();
            JSONArray jClass = new JSONArray();
            jClass.put("Object");
            JSONObject jObject = new JSONObject();
            for (Map.Entry<String, Object> entry: map.entrySet()) {
                String entryName = entry.getKey();
                Object entryValue = entry.getValue();
                jObject = putValue(jObject, entryName, entryValue);
            }
            JSONArray jArray = new JSONArray();
            jArray.put(jObject);
            jClass.put(jArray);
            jMap.put("__jsonclass__", jClass);
        }
        return jMap;
    }

    private static JSONArray encodeList(ArrayList<Object> list)
            throws JSONException {
        JSONArray jList = null;
        if (null != list) {
            jList = new JSONArray();
            int count = list.size();
            for (int i = 0; i < count; i++) {
              Object obj = list.get(i);
              // Both a Java null and the IccNull marker become JSON null; lists are written as
              // plain arrays with no "__jsonclass__" wrapper.
              if (obj == null || IccNull.isNullKey(obj)) {
                jList.put(JSONObject.NULL);
              }
              else if (obj instanceof Map) {
                jList.put(encodeMap((Map) obj));
              }
              else if (obj instanceof ArrayList) {
                jList.put(encodeList((ArrayList) obj));
              }
              else if (obj instanceof byte[]) {
                jList.put(encodeBytes((byte[]) obj));
              }
              else {
                jList.put(obj);
              }
            }
        }
        return jList;
    }

    private static JSONObject putValue(JSONObject jObject, String key, Object value)
            throws JSONException {
        // All encoders route through here, so the wrapper depends only on runtime type: any Map,
        // ArrayList or byte[] is wrapped, and everything else, including other List types, is
        // stored directly.
        if (value == null || IccNull.isNullKey(value)) {
            jObject.put(key, jObject.NULL);
        }
        else if (value instanceof Map)                  // Map
        {
            jObject.put(key, encodeMap((Map) value));
        }
        else if (value instanceof ArrayList)            // List<Object>
        {
            jObject.put(key, encodeList((ArrayList) value));
        }
        else if (value instanceof byte[])               // byte[]
        {
            jObject.put(key, encodeBytes((byte[]) value));
        }
        else {
            jObject.put(key, value);
        }
        return jObject;
    }


    /************** Private Methods **************/

    private static <T> void invokeIfInstance(Class<T> cls, ValueHolder<T> object, Object param )
    {
        // The cast is unchecked, but the isInstance test ensures param is a T before setValue.
        if( param != null && cls.isInstance(param) )
        {
            object.setValue( (T)param );
        }
    }

}
