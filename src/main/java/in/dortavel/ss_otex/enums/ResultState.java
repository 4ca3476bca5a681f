/*
 * Lists whether a result is unknown, unavailable or available, each with an integer code.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

@Keep
public enum ResultState {
  STATE_UNKNOWN(-1),
  STATE_UN_AVAILABLE(0),
  STATE_AVAILABLE(1);

  public final int state;

  ResultState(int state) {
    this.state = state;
  }

  public final int getState() {
    return this.state;
  }
}
