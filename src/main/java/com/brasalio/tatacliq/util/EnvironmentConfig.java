package com.brasalio.tatacliq.util;

/**
 * An environment saved as JSON in the secondary preference file (AppPreferences.getSavedObject).
 * Nothing reads its fields yet.
 */
public class EnvironmentConfig {
}
