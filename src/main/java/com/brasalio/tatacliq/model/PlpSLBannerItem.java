/*
 * Declares an empty class with no fields or methods.
 */
package com.brasalio.tatacliq.model;

public class PlpSLBannerItem {
}
