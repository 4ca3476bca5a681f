/*
 * Lists lifecycle-style sub-states of a test, from start to de-init, each with an integer code;
 * unknown uses -11, outside the 12 to 17 run.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

@Keep
public enum TestSubState {
    STATE_UN_KNOWN(-11),
    STATE_ON_START(12),
    STATE_ON_RESUME(13),
    STATE_ON_PAUSE(14),
    STATE_ON_STOP(15),
    STATE_ON_DESTROY(16),
    STATE_DE_INIT(17);

    public final int state;

    TestSubState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
