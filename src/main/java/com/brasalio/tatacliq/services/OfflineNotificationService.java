/*
 * Declares an empty public class with no fields or methods.
 */
package com.brasalio.tatacliq.services;

public class OfflineNotificationService {
}
