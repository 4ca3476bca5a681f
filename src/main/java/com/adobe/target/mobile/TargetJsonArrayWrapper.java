/*
 * Wraps an org.json JSONArray behind the JsonArrayNode interface. On read, nested JSONObject and
 * JSONArray items are returned as new wrappers; on write, wrapper values are turned into new
 * org.json objects by parsing their toString output again. Every JSONException or other failure is
 * thrown again as TargetJsonException.
 */
package com.adobe.target.mobile;

import com.adobe.target.mobile.JsonBridge.JsonArrayNode;
import com.adobe.target.mobile.JsonBridge.JsonObjectNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal implementation of JsonArrayNode using org.json library.
 */
class TargetJsonArrayWrapper implements JsonArrayNode {

    private JSONArray array;

    TargetJsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    @Override
    public int size() {
        return array.length();
    }

    /**
     * A null value is stored as a null element; any other value is copied by parsing its text, so
     * later changes to value do not show in this array.
     */
    public JsonArrayNode setObject(int index, JsonObjectNode value) throws TargetJsonException {
        if (value == null) {
            setValue(index, null);
            return this;
        }

        try {
            setValue(index, new JSONObject(value.toString()));
        } catch (JSONException e) {
            throw new TargetJsonException(e);
        }

        return this;
    }

    @Override
    public JsonArrayNode getArray(String value) throws TargetJsonException {
        // Appends value as a string element at index length; for example, on an array of size 2 it
        // becomes element 2.
        setString(array.length(), value);
        return this;
    }

    @Override
    public JsonArrayNode addObject(JsonObjectNode value) throws TargetJsonException {
        this.setObject(array.length(), value);
        return this;
    }

    @Override
    public Object getItem(int i) throws TargetJsonException {
        try {
            // Nested objects and arrays are returned wrapped, and any other element is returned as
            // stored; an index out of range throws.
            Object object = array.get(i);
            if (object instanceof JSONObject) {
                return new JsonObjectWrapper((JSONObject) object);
            } else if (object instanceof JSONArray) {
                return new TargetJsonArrayWrapper((JSONArray) object);
            }
            return array.get(i);
        } catch (JSONException e) {
            throw new TargetJsonException(e);
        }
    }

    @Override
    public JsonObjectNode getObjectAt(int i) throws TargetJsonException {
        try {
            // Throws when the element at i is not a JSON object.
            return new JsonObjectWrapper(array.getJSONObject(i));
        } catch (JSONException e) {
            throw new TargetJsonException(e);
        }
    }

    public JsonArrayNode setValue(int index, Object value) throws TargetJsonException {
        try {
            if (value instanceof JsonObjectNode) {
                // Putting at an index beyond the end pads the gap with nulls; for example, index 3
                // on a one-element array fills indexes 1 and 2.
                array.put(index, new JSONObject(value.toString()));
            } else if (value instanceof JsonArrayNode) {
                array.put(index, new JSONArray(value.toString()));
            } else {
                // this is for null value and primitive value
                array.put(index, value);
            }

            return this;
        } catch (Exception e) {
            throw new TargetJsonException(e);
        }
    }

    public JsonArrayNode setString(int index, String value) throws TargetJsonException {

        try {
            array.put(index, value);
        } catch (Exception e) {
            throw new TargetJsonException(e);
        }

        return this;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
