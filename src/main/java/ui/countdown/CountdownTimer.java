/*
 * Counts whole seconds on a java.util.Timer, shows the seconds left as "Ns" in an optional
 * TextView, and calls a finish listener when the count reaches the duration. The timer task runs
 * off the UI thread, so each view change is posted through the activity's runOnUiThread. start
 * begins a run unless paused; pause cancels the timer but keeps the count; resume restarts from
 * the kept count; reset clears the count and hides the view. The task reads duration, the view and
 * the listener on every tick.
 */
package ui.countdown;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom CountdownTimer class
 */
public final class CountdownTimer {
    /**
     * Seconds counted so far. Only reset sets it back to zero, and pause and resume keep it.
     */
    public int elapsed;
    /**
     * The finish check is elapsed >= duration, so a duration of 0 or less finishes on the first
     * tick.
     */
    public int duration;
    /**
     * The current timer, or null after cancelTimer. Each startTimer replaces it with a new Timer.
     */
    public Timer timer;
    /**
     * Set by pause and cleared by resume or reset; start is ignored while it is set.
     */
    public boolean paused;
    public final Activity activity;
    public CountdownTimer.OnFinishListener finishListener;
    @Nullable
    public TextView countView;

    public final void resume() {
        if (this.paused) {
            this.startTimer(0L, 1000L);
            this.paused = false;
        }

    }



    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void startTimer(long delay, long period) {
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ++CountdownTimer.this.elapsed;
                // Example: with duration 3 the ticks show 2s, 1s and 0s. On the third tick elapsed
                // reaches 3, the timer is cancelled, and the listener runs before the 0s text is
                // posted.
                if (CountdownTimer.this.elapsed >= CountdownTimer.this.duration) {
                    if (CountdownTimer.this.timer != null) {
                        // Cancelling inside the task stops later runs, but the current run still
                        // posts the text below.
                        CountdownTimer.this.timer.cancel();
                    }

                    if (CountdownTimer.this.finishListener != null) {
                        CountdownTimer.this.finishListener.onFinish();
                    }
                }

                String remaining = String.valueOf(CountdownTimer.this.duration - CountdownTimer.this.elapsed);
                CountdownTimer.this.updateText(remaining);
            }
        };
        // With zero delay the first tick runs at once. Fixed-rate scheduling catches up on delayed
        // runs with back-to-back ticks.
        this.timer.scheduleAtFixedRate(task, delay, period);
    }

    public final void setCountView(@NotNull TextView textView) {
        this.countView = textView;
    }

    public final void updateText(final String text) {
        // Without an activity or a view, the text is dropped instead of posted.
        if (this.countView != null && this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CountdownTimer.this.countView.setText(MessageFormat.format("{0}s", new Object[]{text}));
                }
            });
        }

    }

    public final void setOnFinishListener(@NotNull CountdownTimer.OnFinishListener durationCompleteListener) {
        this.finishListener = durationCompleteListener;
    }

    public final void pause() {
        this.paused = true;
        // elapsed is kept, so resume carries on from the same count.
        this.cancelTimer();
    }

    public final void setCountVisibility(final int visibility) {
        Activity currentActivity = this.activity;
        if (currentActivity == null) {
            return;
        } else {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CountdownTimer.this.countView != null) {
                        TextView view = CountdownTimer.this.countView;
                        // The fixed text and then the visibility are applied on the UI thread, for
                        // any visibility value, including when hiding.
                        view.setText(MessageFormat.format("{0}s", new Object[]{9}));
                        view = CountdownTimer.this.countView;
                        view.setVisibility(visibility);
                    }

                }
            });
            return;
        }
    }

    /**
     * Ignored while paused. Use resume to continue.
     */
    public final void start() {
        if (this.paused) {
            return;
        } else {
            // Any running timer is cancelled first, so two timers never tick the same counter.
            this.cancelTimer();
            this.startTimer(0L, 1000L);
            this.setCountVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops counting and hides the view.
     */
    public final void reset() {
        this.paused = false;
        this.elapsed = 0;
        this.cancelTimer();
        this.setCountVisibility(View.GONE);
    }

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    public interface OnFinishListener {
        void onFinish();
    }


    /**
     * The activity may be null. Then no text or visibility updates are posted, but counting and
     * the listener still run.
     */
    public CountdownTimer(@Nullable Activity activity) {
        this.activity = activity;
    }

}
