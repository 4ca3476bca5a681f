/*
 * Stand-in for the FlipView library (not served by a registry here): how a flip past the first or
 * last page is shown.
 */
package se.emilsjolander.flipview;

public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
