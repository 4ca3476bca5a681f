package com.adobe.target.mobile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JsonBridge over org.json: nodes are JsonObjectWrapper and TargetJsonArrayWrapper. Text that does
 * not parse gives null.
 */
class DefaultJsonBridge implements JsonBridge {

    @Override
    public JsonObjectNode parseObject(final String value) {
        try {
            return new JsonObjectWrapper(new JSONObject(value));
        } catch (final JSONException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public JsonArrayNode parseArray(final String value) {
        try {
            return new TargetJsonArrayWrapper(new JSONArray(value));
        } catch (final JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The items of the array as getItem gives them (nested objects and arrays stay nodes).
     */
    @Override
    public List toList(final JsonArrayNode node) {
        final List<Object> list = new ArrayList<>();
        if (node == null) {
            return list;
        }
        for (int i = 0; i < node.size(); i++) {
            try {
                list.add(node.getItem(i));
            } catch (final TargetJsonException e) {
                Logger.debug(Constants.TAG, "Skipping array item " + i + ": " + e);
            }
        }
        return list;
    }

    @Override
    public JsonObjectNode fromMap(final Map source) {
        return source == null ? null : new JsonObjectWrapper(new JSONObject(source));
    }

    /**
     * The object's values as strings; nested objects and arrays as their JSON text.
     */
    @Override
    public Map<String, String> toMap(final JsonObjectNode node) {
        final Map<String, String> map = new HashMap<>();
        if (node == null) {
            return map;
        }
        final Iterator<String> keys = node.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = node.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
        }
        return map;
    }
}
