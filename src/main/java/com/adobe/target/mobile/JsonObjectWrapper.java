/*
 * Adapts an org.json JSONObject to JsonObjectNode by delegating each call to the wrapped object
 * and turning every JSONException into TargetJsonException. Reads through get, getObject and
 * getArrayValue hand nested objects and arrays back wrapped, while opt returns the raw org.json
 * value. Writes change the wrapped object in place and return this, so calls can be chained. Node
 * values are copied in by re-parsing their toString text.
 */
package com.adobe.target.mobile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.adobe.target.mobile.JsonBridge.JsonArrayNode;
import com.adobe.target.mobile.JsonBridge.JsonObjectNode;

class JsonObjectWrapper implements JsonObjectNode {

    private JSONObject json;

    /**
     * The reference is kept, not copied: edits through this wrapper show up for anyone else
     * holding the same JSONObject, and the reverse.
     */
    JsonObjectWrapper(final JSONObject json) {
        this.json = json;
    }

    @Override
    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public int length() {
        return json.length();
    }

    @Override
    public Object get(final String key) throws TargetJsonException {
        try {
            // Nested containers are wrapped so callers only see node types; for {"a":{"b":1}},
            // get("a") yields a JsonObjectWrapper and get("b") on that yields the number 1.
            final Object rawValue = json.get(key);
            if (rawValue instanceof JSONObject) {
                return new JsonObjectWrapper((JSONObject) rawValue);
            } else if (rawValue instanceof JSONArray) {
                return new TargetJsonArrayWrapper((JSONArray) rawValue);
            } else {
                return json.get(key);
            }
        } catch (final JSONException identifiedException) {
            throw new TargetJsonException(identifiedException);
        }
    }

    /**
     * Not part of JsonObjectNode. A node value is stored as a new org.json object parsed from its
     * toString text, so later edits to the passed node do not reach this object, and text that is
     * not valid JSON fails with TargetJsonException. Other values go straight to JSONObject.put,
     * where null removes the key.
     */
    public JsonObjectNode putValue(final String key, final Object value) throws TargetJsonException {
        try {
            if (value instanceof JsonObjectNode) {
                this.json.put(key, new JSONObject(value.toString()));
            } else if (value instanceof JsonArrayNode) {
                this.json.put(key, new JSONArray(value.toString()));
            } else {
                this.json.put(key, value);
            }
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode getObject(final String key) throws TargetJsonException {
        try {
            return new JsonObjectWrapper(this.json.getJSONObject(key));
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode putArray(final String key,
                                   final JsonArrayNode value) throws TargetJsonException {
        // Null clears the key through putValue instead of being parsed.
        if (value == null) {
            return putValue(key, null);
        }

        try {
            // The parsed JSONArray is no longer a JsonArrayNode, so putValue stores it as is and
            // the text is parsed only once, here.
            return putValue(key, new JSONArray(value.toString()));
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode putObject(final String key,
                                    final JsonObjectNode value) throws TargetJsonException {
        if (value == null) {
            return putValue(key, null);
        }
        try {
            // As in putArray, parsing happens here and putValue stores the resulting JSONObject
            // directly; malformed text becomes TargetJsonException.
            return putValue(key, new JSONObject(value.toString()));
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public Object opt(final String key) {
        // Unlike get, nested objects and arrays come back as raw JSONObject and JSONArray, and a
        // missing key gives null rather than an exception.
        return this.json.opt(key);
    }

    @Override
    public boolean getBoolean(final String key) throws TargetJsonException {
        try {
            // org.json also accepts the strings "true" and "false" in any letter case here; other
            // values throw.
            return this.json.getBoolean(key);
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public String optString(final String name, final String fallback) {
        // A present non-string value is converted to its string form rather than replaced by the
        // fallback.
        return this.json.optString(name, fallback);
    }

    @Override
    public String getString(final String key) throws TargetJsonException {
        try {
            return this.json.getString(key);
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode putString(final String key, final String value) throws TargetJsonException {
        try {
            this.json.put(key, value);
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public double getDouble(final String key) throws TargetJsonException {
        try {
            return this.json.getDouble(key);
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public long getLong(final String key) throws TargetJsonException {
        try {
            return this.json.getLong(key);
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public int getInt(final String key) throws TargetJsonException {
        try {
            return this.json.getInt(key);
        } catch (final JSONException e) {
            throw new TargetJsonException(e);
        }
    }

    @Override
    public JsonArrayNode getArrayValue(final String key) throws TargetJsonException {
        try {
            return new TargetJsonArrayWrapper(this.json.getJSONArray(key));
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public int optInt(final String name, final int fallback) {
        // Returns the fallback when the key is missing or its value can't be read as a number,
        // instead of throwing.
        return this.json.optInt(name, fallback);
    }

    @Override
    public long optLong(final String key, final long fallback) {
        return this.json.optLong(key, fallback);
    }

    @Override
    public double optDouble(final String key, final double fallback) {
        return this.json.optDouble(key, fallback);
    }

    @Override
    public JsonObjectNode putBoolean(final String key, final boolean value) throws TargetJsonException {
        try {
            this.json.put(key, value);
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    /**
     * Compact JSON text; putValue, putArray and putObject depend on node toString output parsing
     * back as JSON.
     */
    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public JsonObjectNode putInt(final String key, final int value) throws TargetJsonException {
        try {
            this.json.put(key, value);
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode putLong(final String key, final long value) throws TargetJsonException {
        try {
            this.json.put(key, value);
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }

    @Override
    public JsonObjectNode putDouble(final String key, final double value) throws TargetJsonException {
        try {
            // org.json rejects NaN and infinite doubles with JSONException, which surfaces here as
            // TargetJsonException.
            this.json.put(key, value);
            return this;
        } catch (final JSONException exception) {
            throw new TargetJsonException(exception);
        }
    }
}
