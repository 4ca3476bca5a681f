package app.diagnose.view;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.diagnose.holder.DiagnoseViewHolder;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;
import in.dortavel.ss_otex.diagnose_manager.semi.MicDiagnoseManager;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.enums.TestSubState;
import in.dortavel.ss_otex.ui.views.VisualizerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.peripheral.MicrophoneTest;
public final class MicHolder extends DiagnoseViewHolder implements MicDiagnoseManager.LevelListener {

    public VisualizerView visualizer;

    @Nullable
    public TestItem item;

    @Nullable
    public Fragment fragment;

    public View visualizerContainer;

    /**
     * Drawing the surface on top with a transparent format lets the visualizer show over the row,
     * with undrawn pixels letting the row through.
     */
    public MicHolder(@NotNull View itemView) {
        super(itemView);
        visualizerContainer = itemView.findViewById(R.id.include_visualizer);
        visualizer = itemView.findViewById(R.id.visualizer_view);
        if (visualizer != null) {
            visualizer.setZOrderOnTop(true);
        }
        if (visualizer != null) {
            final SurfaceHolder holder = visualizer.getHolder();
            if (holder != null) {
                holder.setFormat(PixelFormat.TRANSPARENT);
            }
        }
    }

    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        item = diagnoseContext;
        TextView textView;
        if ((textView = getActionDiagnoseText()) != null) {
            textView.setText(itemView.getContext().getString(R.string.otex_record));
        }
        // The paused sub-state forwards onPause to an existing manager before the state check
        // below.
        final int subState = diagnoseContext.getSubState();
        if (subState == TestSubState.STATE_ON_START.getState()) {
        } else if (subState == TestSubState.STATE_ON_PAUSE.getState()) {
            final DiagnoseManager diagnoseManager = getDiagnoseManager();
            if (diagnoseManager != null) {
                diagnoseManager.onPause();
            }
        }
        final int state = diagnoseContext.getState();
        if (state == TestState.STATE_ACTIVE.getState()) {
            // The manager is created only once per holder, and later binds reuse it even for a
            // different context.
            if (getDiagnoseManager() == null) {
                setDiagnoseManager(new MicDiagnoseManager(itemView.getContext(),
                        diagnoseContext instanceof MicrophoneTest ? (MicrophoneTest) diagnoseContext : null,
                        getCallback(),
                        this, fragment));
            }
            final MicrophoneTest testContext = diagnoseContext instanceof MicrophoneTest ?
                    (MicrophoneTest) diagnoseContext : null;
            // Recording starts automatically only for an active MicrophoneTest; otherwise it waits for
            // the diagnose action.
            if (testContext != null && testContext.isActive()) {
                startMicDiagnose();
            }
        } else if (state == TestState.STATE_PASS.getState()) {
        } else if (state == TestState.STATE_FAIL.getState()) {
        }
    }

    @Override
    public void hideActions() {
        super.hideActions();
        if (visualizerContainer != null) {
            visualizerContainer.setVisibility(View.GONE);
        }
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Start the mic diagnose
     */
    public final void startMicDiagnose() {
        DiagnoseManager diagnoseManager;
        if ((diagnoseManager = getDiagnoseManager()) == null) {
            setDiagnoseManager(new MicDiagnoseManager(itemView.getContext(),
                    item instanceof MicrophoneTest ? (MicrophoneTest) item : null,
                    getCallback(),
                    this, fragment));
        }
        final MicDiagnoseManager micDiagnoseManager = getDiagnoseManager() instanceof MicDiagnoseManager ?
                (MicDiagnoseManager) getDiagnoseManager() : null;
        if (micDiagnoseManager != null) {
            micDiagnoseManager.setLevelListener(this);
        }
        if (micDiagnoseManager != null) {
            micDiagnoseManager.onCreate();
        }
        if (micDiagnoseManager != null) {
            micDiagnoseManager.onResume();
        }

        TextView textView;
        if ((textView = getActionDiagnoseText()) != null) {
            textView.setVisibility(View.GONE);
        }
        if (visualizerContainer != null) {
            visualizerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        final Integer id = v != null ? v.getId() : null;
        final int diagnoseActionId = R.id.tv_action_diagnose;
        if (id != null && id == diagnoseActionId) {
            startMicDiagnose();
        }
    }


    /**
     * The countdown starts only when a duration is given.
     */
    @Override
    public void setDuration(@Nullable Long milliSeconds) {
        super.setDuration(milliSeconds);
        if (milliSeconds != null) {
            startCountdown(milliSeconds, null);
        }
    }

    /**
     * The raw level is passed unchanged to the visualizer.
     */
    @Override
    public void onLevel(int level) {
        if (visualizer != null) {
            visualizer.updateLevel(level);
        }
    }
}
