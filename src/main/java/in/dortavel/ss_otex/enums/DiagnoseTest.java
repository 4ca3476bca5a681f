/*
 * Maps each diagnostic test to a string id and turns an id back into its constant through a
 * companion lookup, falling back to NONE. The id can be replaced through setTestId, and enum
 * constants are shared, so a change alters what every later lookup matches.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Keep
public enum DiagnoseTest {
    WIFI("wifi"),
    BLUETOOTH("bluetooth"),
    MICROPHONE("mic"),
    FRONT_CAMERA("front_camera"),
    BACK_CAMERA("back_camera"),
    BATTERY("battery"),
    SPEAKER("speaker"),
    VOLUME("volume_button"),
    CHARGING("charging"),
    AUDIO_JACK("audio_jack"),
    FINGERPRINT("finger_touch"),
    VIBRATION("vibration"),
    GPS("gps"),
    TOUCH_CALIBRATION("touch_calibration"),
    DEAD_PIXEL("manual_dead_pixel"),
    NONE("none");

    public static final Companion Companion = new Companion(null);
    @NotNull public String testId;

    DiagnoseTest(String testId) {
        this.testId = testId;
    }

    @NotNull
    public final String getTestId() {
        return testId;
    }

    public final void setTestId(@NotNull String testId) {
        // Java callers that pass null get an exception here, before the shared constant is
        // changed.
        Intrinsics.checkNotNullParameter(testId, "<set-?>");
        this.testId = testId;
    }

    /** The companion's lookup as a static, for Kotlin callers. */
    @NotNull
    public static DiagnoseTest findByTestId(@NotNull String mask) {
        return Companion.findByTestId(mask);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Finds the test whose id matches the mask ignoring case, or NONE. */
        @NotNull
        public final DiagnoseTest findByTestId(@NotNull String mask) {
            Intrinsics.checkNotNullParameter(mask, "mask");
            // Constants are scanned in declaration order, so if two ids become equal ignoring case
            // after setTestId, the earlier constant wins; "MIC" returns MICROPHONE.
            for (DiagnoseTest test : DiagnoseTest.values()) {
                if (kotlin.text.StringsKt.equals(test.getTestId(), mask, true)) {
                    return test;
                }
            }
            // A mask that matches nothing gives NONE rather than null; the mask "none" reaches
            // NONE through the loop anyway.
            return DiagnoseTest.NONE;
        }
    }
}
