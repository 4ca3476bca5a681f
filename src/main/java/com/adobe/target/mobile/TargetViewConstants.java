/*
 * Defines the string names used for view actions, view properties, image source types, response
 * formats and padding sides. Each enum pairs a constant with the string that getValue returns. The
 * undoActions set groups some of the undo actions so they can be found with a membership test.
 */
package com.adobe.target.mobile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collection of constants used by the target mobile sdk
 */
class TargetViewConstants {

    /**
     * Actions that undo a previous view modification
     */
    static final Set<ViewAction> undoActions = new HashSet<>(
            Arrays.asList(ViewAction.UNDO_SET_HTML, ViewAction.UNDO_SET_IMAGE_SOURCE, ViewAction.UNDO_SET_STYLE));

    // Visual editor related native actions
    enum ViewAction {
        SET_HTML("setHtml"),
        SET_IMAGE_SOURCE("setImageSource"),
        SET_IMAGE_BITMAP("setImageBitmap"),
        SET_IMAGE_DRAWABLE("setImageDrawable"),
        SET_STYLE("setStyle"),
        SET_CONTENT("setContent"),
        SET_ATTRIBUTE("setAttribute"),
        /**
         * UNDO_SET_HTML, UNDO_SET_IMAGE_SOURCE and UNDO_SET_STYLE are members of undoActions.
         * UNDO_SET_CONTENT and UNDO_SET_ATTRIBUTE are not, so undoActions.contains returns false
         * for those two.
         */
        UNDO_SET_HTML("undoSetHtml"),
        UNDO_SET_IMAGE_SOURCE("undoSetImageSource"),
        UNDO_SET_STYLE("undoSetStyle"),
        UNDO_SET_CONTENT("undoSetContent"),
        UNDO_SET_ATTRIBUTE("undoSetAttribute");

        /**
         * Assigned only in the constructor. getValue returns the camel-case string, for example
         * "setImageSource" for SET_IMAGE_SOURCE.
         */
        private String value;

        ViewAction(String value) {
            this.value = value;
        }

        /**
         * Callers get the string form through this method rather than name(), which would return
         * the upper-case constant name instead.
         */
        public String getValue() {
            return value;
        }
    }

    enum ViewProperty {
        IS_CLICKABLE("isClickable"),
        IS_CHECKED("isChecked"),
        IS_IMAGE("isImage"),
        FRAME("frame"),
        VISIBILITY("visibility"),
        ALPHA("alpha"),
        Z_INDEX("zIndex"),
        BACKGROUND_COLOR("backgroundColor"),
        BACKGROUND_RES("backgroundRes"),
        TEXT("text"),
        TEXT_COLOR("textColor"),
        TEXT_SIZE("textSize"),
        TEXT_ALIGNMENT("textAlignment"),
        MAX_LINES("maxLines"),
        HTML_CONTENT("htmlContent"),
        GRAVITY("gravity"),
        ORIENTATION("orientation"),
        ID("id"),
        SELECTOR("selector"),
        CSS_SELECTOR("cssSelector"),
        VIEW("view"),
        RESEND_OFFERS("resendOffers"),
        DEVICE_DENSITY("deviceDensity"),
        METADATA("metadata"),
        /**
         * The string is "screenShot" with a capital S. Any key compared against getValue must
         * match this casing exactly.
         */
        SCREENSHOT("screenShot"),
        HEIGHT("height"),
        WIDTH("width"),
        SCREEN_ORIENTATION("screenOrientation"),
        DEVICE_INFO("deviceInfo"),
        WEIGHT_SUM("weightSum"),
        PROPERTY("property"),
        PROPERTIES("properties");

        private String value;

        ViewProperty(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These strings name where an image comes from: a source string, a drawable or a bitmap. They
     * match the SET_IMAGE_SOURCE, SET_IMAGE_DRAWABLE and SET_IMAGE_BITMAP actions above.
     */
    enum ImageSourceType {
        SRC("src"),
        DRAWABLE("drawable"),
        BITMAP("bitmap");

        private String value;

        ImageSourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These are two response format names, "actions" and "json", each exposed through getValue
     * like the other enums.
     */
    enum ResponseFormat {
        ACTIONS("actions"),
        JSON("json");

        private String value;

        ResponseFormat(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each side maps to a camel-case key such as "paddingTop". The constants cover all four sides.
     */
    enum PaddingSide {
        PADDING_BOTTOM("paddingBottom"),
        PADDING_LEFT("paddingLeft"),
        PADDING_RIGHT("paddingRight"),
        PADDING_TOP("paddingTop");

        private String value;

        PaddingSide(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
