/*
 * Lists permission request states, each with a fixed integer code that getState reads.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

@Keep
public enum PermissionState {
    STATE_NONE(-1),
    STATE_REQUESTED(142),
    STATE_DENIED(0),
    STATE_GRANTED(1);

    public final int state;

    PermissionState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

}
