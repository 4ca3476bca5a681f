/*
 * Declares the JSON layer the rest of the code works with. It has a bridge that parses text into
 * object and array nodes and converts nodes to and from plain maps and lists, plus the two node
 * interfaces. Node reads come in two styles: get methods that declare TargetJsonException, and opt
 * methods that take a fallback and declare nothing.
 */
package com.adobe.target.mobile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

interface JsonBridge {

    JsonObjectNode parseObject(String value);

    JsonArrayNode parseArray(String value);

    List toList(JsonArrayNode node);

    JsonObjectNode fromMap(Map source);

    /**
     * Narrows values to strings, unlike toList and fromMap, which use raw types.
     */
    Map<String, String> toMap(JsonObjectNode node);

    /**
     * Put methods return a node so writes can be chained; the shown wrapper returns itself.
     */
    interface JsonObjectNode {

        int length();

        Iterator<String> keys();

        Object get(String key) throws TargetJsonException;

        JsonObjectNode getObject(String key) throws TargetJsonException;

        JsonObjectNode putArray(String key, JsonArrayNode value) throws TargetJsonException;

        JsonObjectNode putObject(String key, JsonObjectNode value) throws TargetJsonException;

        Object opt(String key);

        boolean getBoolean(String key) throws TargetJsonException;

        String optString(String name, String fallback);

        String getString(String key) throws TargetJsonException;

        JsonObjectNode putString(String key, String value) throws TargetJsonException;

        double getDouble(String key) throws TargetJsonException;

        long getLong(String key) throws TargetJsonException;

        int getInt(String key) throws TargetJsonException;

        JsonArrayNode getArrayValue(String key) throws TargetJsonException;

        int optInt(String name, int fallback);

        long optLong(String key, long fallback);

        double optDouble(String key, double fallback);

        JsonObjectNode putBoolean(String key, boolean value) throws TargetJsonException;

        JsonObjectNode putInt(String key, int value) throws TargetJsonException;

        JsonObjectNode putLong(String key, long value) throws TargetJsonException;

        JsonObjectNode putDouble(String key, double value) throws TargetJsonException;
    }

    interface JsonArrayNode {

        int size();

        Object getItem(int index) throws TargetJsonException;

        JsonArrayNode getArray(String key) throws TargetJsonException;

        JsonArrayNode addObject(JsonObjectNode value) throws TargetJsonException;

        JsonObjectNode getObjectAt(int index) throws TargetJsonException;
    }
}
