/*
 * Static logging entry points: six core methods, one per level, and six short aliases that forward
 * to them, so any change in behaviour belongs in the core six. e forwards with a null Throwable,
 * and logWarning and logTrace have no alias.
 */
package com.brasalio.tatacliq.util;

import com.brasalio.tatacliq.AppFlags;

// Logging is disabled; each method only reads the debug flag
public final class Logger {

    public static void logVerbose(final String tag, final String message) {
        // Unboxing debugMode throws NullPointerException if the flag is null, so every log call
        // depends on it being set.
        AppFlags.debugMode.booleanValue();
    }

    public static void logDebug(final String tag, final String message) {
        AppFlags.debugMode.booleanValue();
    }

    public static void logError(final String tag, final String message, final Throwable t) {
        AppFlags.debugMode.booleanValue();
    }

    public static void logInfo(final String tag, final String message) {
        AppFlags.debugMode.booleanValue();
    }

    public static void logWarning(final String tag, final String message) {
        AppFlags.debugMode.booleanValue();
    }

    public static void logTrace(final String tag, final String message) {
        AppFlags.debugMode.booleanValue();
    }

    public static void d(final String tag, final String message) {
        logDebug(tag, message);
    }

    public static void debug(final String tag, final String message) {
        logDebug(tag, message);
    }

    public static void log(final String tag, final String message) {
        logVerbose(tag, message);
    }

    public static void logMessage(final String tag, final String message) {
        logInfo(tag, message);
    }

    public static void e(final String tag, final String message) {
        // Passes null as the Throwable, so logError must accept a missing exception.
        logError(tag, message, null);
    }

    public static void logException(final String tag, final String message, final Throwable t) {
        logError(tag, message, t);
    }
}
