/*
 * Renders one TestItem in a RecyclerView row according to its state and hands the test's work to a
 * DiagnoseManager that subclasses attach. bind picks the background and icon for the state and
 * shows or hides the actions. It scales the status container in or out, and it stops any countdown
 * whenever the state is idle, pass or fail. A click on the next action cancels the timers and asks
 * the manager to report a result. startCountdown, animateProgress and cancelTimers share
 * countDownTimer, progressAnimator and timerRunning, so only one countdown runs at a time. When a
 * countdown ends while still flagged, it calls startDiagnose on the manager.
 */
package app.diagnose.holder;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.enums.TestSubState;
import in.dortavel.ss_otex.ui.views.SquareLinearLayout;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;

/**
 * Recycler view holder to show the test view.
 *
 * <p>
 * This gets displayed for the test result, active test.
 */
public abstract class DiagnoseViewHolder extends RecyclerView.ViewHolder implements DurationCallback, View.OnClickListener{
    /**
     * Attached by subclasses during bind. It is used by the de-init branch of bind, by onClick and
     * by the countdown's onFinish, and each of those checks it for null first.
     */
    @Nullable
    public DiagnoseManager diagnoseManager;
    /**
     * Only stored here; subclasses pass it to the managers they construct.
     */
    @Nullable
    public DiagnoseCallback callback;
    @Nullable
    public SquareLinearLayout statusImageContainer;
    @Nullable
    public ImageView statusImage;
    @Nullable
    public LinearLayout includeContainer;
    @Nullable
    public TextView testNameText;
    @Nullable
    public TextView helpText;
    @Nullable
    public TextView actionNextText;
    @Nullable
    public TextView actionDiagnoseText;
    /**
     * Created by startCountdown and stopped by cancelTimers. The field is kept so that a later
     * bind or click can cancel a countdown started earlier.
     */
    public CountDownTimer countDownTimer;
    /**
     * Stored by animateProgress so that cancelTimers can stop the progress bar animation along
     * with the timer.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Set to true once a countdown starts and cleared by onFinish, cancelTimers or a non-positive
     * duration. startCountdown refuses to start while it is set, and onFinish calls startDiagnose
     * only while it is set.
     */
    public boolean timerRunning;

    /**
     * findViewById returns null when the inflated layout has no view with that id. This is why the
     * view fields are nullable and every later use checks them.
     */
    public DiagnoseViewHolder(@NotNull View itemView) {
        super(itemView);
        ConstraintLayout cl_parent = itemView.findViewById(R.id.cl_parent);
        LinearLayout ll_container = itemView.findViewById(R.id.ll_container);
        actionDiagnoseText = itemView.findViewById(R.id.tv_action_diagnose);
        LinearLayout ll_status_layout_container = itemView.findViewById(R.id.ll_status_layout_container);
        statusImageContainer = itemView.findViewById(R.id.ll_test_status_image_container);
        statusImage = itemView.findViewById(R.id.iv_test_status);

        includeContainer = itemView.findViewById(R.id.ll_include_container);
        testNameText = itemView.findViewById(R.id.tv_test_name);
        helpText = itemView.findViewById(R.id.tv_test_help);
        actionNextText = itemView.findViewById(R.id.tv_action_next);
        TextView actionBack = itemView.findViewById(R.id.tv_action_back);
    }

    /**
     * Recycled holders are rebound on every state change, so each branch sets every view it
     * touches. An unknown state keeps the idle background and gets drawable 0, which clears the
     * image. The idle, pass and fail branches cancel timers, so a countdown stops when the state
     * moves to pass or fail.
     */
    public void bind(@NotNull TestItem diagnoseContext) {
        int diagnoseContextState = diagnoseContext.getState();

        int containerBackground = R.drawable.otex_background_idle_test;
        if(diagnoseContextState == TestState.STATE_IDLE.getState()) {
            animateOut();
            hideActions();
            cancelTimers();
            centerInclude();
        } else if(diagnoseContextState == TestState.STATE_ACTIVE.getState()) {
            containerBackground = R.drawable.otex_background_active_test;
            animateIn();
            showActions();
            showNextAction(diagnoseContext);
        } else if(diagnoseContextState == TestState.STATE_FAIL.getState()) {
            containerBackground = R.drawable.otex_background_fail_test;
            animateOut();
            hideActions();
            cancelTimers();
            centerInclude();
        } else if(diagnoseContextState == TestState.STATE_PASS.getState()) {
            containerBackground = R.drawable.otex_background_pass_test;
            animateOut();
            hideActions();
            cancelTimers();
            centerInclude();
        }

        // The sub-state is checked separately from the main state, so the manager is destroyed
        // whatever state the item is in. The field itself keeps its value here.
        if(diagnoseContext.getSubState() == TestSubState.STATE_DE_INIT.getState() ) {
            if (diagnoseManager != null) {
                diagnoseManager.onDestroy();
            }
        }

        if(statusImageContainer !=null)
            statusImageContainer.setBackground(statusImageContainer!=null?ContextCompat.getDrawable(statusImageContainer.getContext(),containerBackground):null);

        // Pass always shows the fixed pass icon, while idle, fail and active show the item's own
        // icon. For example, a failed item keeps its test icon, and only the container background
        // changes to the fail drawable.
        int drawable = 0;
        if(diagnoseContextState == TestState.STATE_PASS.getState()){
            drawable = R.drawable.otex_pass;
        } else if(diagnoseContextState == TestState.STATE_IDLE.getState()
                || diagnoseContextState == TestState.STATE_FAIL.getState()
                || diagnoseContextState == TestState.STATE_ACTIVE.getState()) {
            drawable = diagnoseContext.getIconRes();
        }

        if(statusImage != null)
            statusImage.setImageResource(drawable);
        if(testNameText != null)
            testNameText.setText(diagnoseContext.getTestName());
        if(helpText != null)
            helpText.setText(diagnoseContext.getHelpText());
        // Both actions route to onClick. setOnClickListener replaces any earlier listener, so
        // rebinding does not stack handlers.
        if(actionNextText != null)
            actionNextText.setOnClickListener(this);
        if(actionDiagnoseText != null)
            actionDiagnoseText.setOnClickListener(this);
    }

    /**
     * The flag only controls visibility. The text is set in both cases, so it is already in place
     * when a later bind shows the action.
     */
    public final void showNextAction(TestItem diagnoseContext) {
        if(diagnoseContext.isNextActionVisible()) {
            if(actionNextText != null)
                actionNextText.setVisibility(View.VISIBLE);
        } else {
            if(actionNextText != null)
                actionNextText.setVisibility(View.GONE);
        }
        if(actionNextText != null)
            actionNextText.setText(diagnoseContext.getNextActionText());
    }

    /**
     * setFillAfter keeps the container at the animation's end scale instead of snapping back once
     * it ends.
     */
    public final void animateIn() {
        Animation scaleIn = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_in_item);
        if(statusImageContainer != null)
            statusImageContainer.startAnimation(scaleIn);
        scaleIn.setFillAfter(true);
    }

    /**
     * Used for idle, pass and fail, and fill-after holds the scaled-out end state. Each call loads
     * a new Animation, so every rebind replays the animation.
     */
    public final void animateOut() {
        Animation scaleOut = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_out_item);
        if(statusImageContainer != null)
            statusImageContainer.startAnimation(scaleOut);
        scaleOut.setFillAfter(true);
    }

    public void showActions() {
        if(helpText != null)
            helpText.setVisibility(View.VISIBLE);
        if(actionDiagnoseText != null)
            actionDiagnoseText.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the next action, which showActions never shows. On an active bind, showNextAction
     * decides its visibility instead.
     */
    public void hideActions() {
        if(helpText != null)
            helpText.setVisibility(View.GONE);
        if(actionDiagnoseText != null)
            actionDiagnoseText.setVisibility(View.GONE);
        hideNextAction();
    }

    public final void hideNextAction() {
        if(actionNextText != null)
            actionNextText.setVisibility(View.GONE);
    }

    /**
     * Gravity is changed only when the include container's parameters are LinearLayout ones.
     * Passing them back through setLayoutParams requests a new layout so the change takes effect.
     */
    public final void centerInclude() {
        LinearLayout.LayoutParams layoutParams =  null;

        if(includeContainer != null) {
            ViewGroup.LayoutParams params = includeContainer.getLayoutParams();
            if(params instanceof LinearLayout.LayoutParams)
                layoutParams = (LinearLayout.LayoutParams) params;
        }

        if(layoutParams != null)
            layoutParams.gravity = Gravity.CENTER;
        if(includeContainer != null)
            includeContainer.setLayoutParams(layoutParams);
    }

    /**
     * Only the next action does anything here; the diagnose action also reaches this method but is
     * ignored. A null view gives a null id and has no effect. Timers are cancelled before
     * reporting so a pending countdown cannot start a diagnosis after the result is sent.
     */
    @Override
    public void onClick(@Nullable View v) {
        Integer viewId = v != null?v.getId():null;
        if(viewId != null && viewId == R.id.tv_action_next) {
            cancelTimers();
            if(diagnoseManager != null)
                diagnoseManager.reportDiagnoseResult();
        }
    }

    /**
     * Does nothing in this class; subclasses that own a progress bar override it to start a
     * countdown.
     */
    @Override
    public void setDuration(@Nullable Long duration) {
    }

    /**
     * Can be called when nothing is running, because each object is null-checked. The flag is
     * cleared in every case.
     */
    public final void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        timerRunning = false;
    }

    /**
     * Returns early while a countdown is running. Otherwise the bar's max becomes the duration in
     * milliseconds, and the timer ticks each second with an empty onTick. For example, 5000 ms
     * gives max 5000 and a five-second fill animation, and the timer ends after five seconds.
     */
    public final void startCountdown(long durationMS, @Nullable ProgressBar progressBar) {
        if(timerRunning) {
            return;
        }

        if(progressBar != null) {
            progressBar.setMax((int)durationMS);
        }
        countDownTimer = new CountDownTimer(durationMS, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // A countdown stopped through cancelTimers never gets here with the flag set, so
                // it cannot start the diagnosis.
                if(timerRunning) {
                    if(diagnoseManager != null) {
                        diagnoseManager.startDiagnose();
                    }
                }
                timerRunning = false;
            }
        }.start();

        // When the duration is zero or less, CountDownTimer.start calls onFinish at once, while
        // this flag is still false, so startDiagnose is skipped. animateProgress then clears the
        // flag again.
        timerRunning = true;
        animateProgress(progressBar,(int) durationMS, durationMS);
    }

    /**
     * A non-positive time clears the running flag and hides the bar instead of animating.
     * Otherwise ObjectAnimator moves the bar's progress property from its current value to
     * duration over timeInMS. startCountdown passes the same number for both, so a bar starting
     * from 0 gains one unit per millisecond.
     */
    public final void animateProgress(ProgressBar progressBar,int duration, long timeInMS) {
        try {
            if(timeInMS <= 0) {
                timerRunning = false;
                if(progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            if(progressBar == null) {
                return;
            }

            progressBar.setVisibility(View.VISIBLE);

            progressAnimator = ObjectAnimator.ofInt(progressBar,"progress",progressBar.getProgress(), duration);
            if(progressAnimator != null)
                progressAnimator.setDuration(timeInMS);
            if(progressAnimator != null)
                progressAnimator.start();

        } catch(Exception e) {

        }
    }

    public final void bindLifecycle(@Nullable Lifecycle lifecycle) {

    }

    public final void setDiagnoseManager(@Nullable DiagnoseManager diagnoseManager) {
        this.diagnoseManager = diagnoseManager;
    }

    @Nullable
    public final DiagnoseManager getDiagnoseManager() {
        return diagnoseManager;
    }

    public final void setCallback(@Nullable DiagnoseCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public final DiagnoseCallback getCallback() {
        return callback;
    }

    @Nullable
    public final ImageView getStatusImage() {
        return statusImage;
    }

    @Nullable
    public final TextView getActionDiagnoseText() {
        return actionDiagnoseText;
    }

    @Nullable
    public final TextView getActionNextText() {
        return actionNextText;
    }

    @Nullable
    public final TextView getHelpText() {
        return helpText;
    }
}
