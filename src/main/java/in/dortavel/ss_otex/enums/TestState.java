/*
 * Lists the states one test passes through, idle, active, pass, fail or waiting for permission,
 * with integer codes.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

@Keep
public enum TestState {
    STATE_IDLE(0),
    STATE_PASS(1),
    STATE_FAIL(2),
    STATE_ACTIVE(3),
    STATE_WAITING_PERMISSION(4);

    public final int state;

    TestState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
