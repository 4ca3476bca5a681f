/*
 * Declares one accessor that returns a map from string keys to integers.
 */
package com.brasalio.tatacliq.views;

import java.util.HashMap;

public interface ValueMapProvider {
    HashMap<String, Integer> getValueMap();
}
