/*
 * Lets an implementer receive a duration in seconds, which may be null.
 */
package app.callback;

import org.jetbrains.annotations.Nullable;

public interface DurationCallback {
    void setDuration(@Nullable Long seconds);
}
