/*
 * Stand-in for the multiple-image-select library (not served by a registry here): the request code
 * and the intent extras of AlbumSelectActivity.
 */
package com.darsh.multipleimageselect.helpers;

public class Constants {
    public static final int REQUEST_CODE = 2000;
    public static final String INTENT_EXTRA_LIMIT = "limit";
    public static final String INTENT_EXTRA_IMAGES = "images";
    public static final int DEFAULT_LIMIT = 10;
}
