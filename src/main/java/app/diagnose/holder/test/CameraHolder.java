package app.diagnose.holder.test;

import android.view.View;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.diagnose_manager.auto.CameraDiagnoseManager;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.ui.views.CameraPreview;

import org.jetbrains.annotations.NotNull;

import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.hardware.CameraTest;
/**
 * Recycler view holder to show the camera test view.
 *
 * <p>
 * This gets displayed for the test result, active test.
 */
public final class CameraHolder extends TestProgressHolder {
    public CameraPreview cameraPreview;

    public CameraHolder(@NotNull View itemView) {
        super(itemView);
        cameraPreview = itemView.findViewById(R.id.camera_preview);
    }

    /**
     * Runs after the parent bind, so the camera manager set here replaces whatever manager the
     * parent set.
     */
    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);

        int diagnoseContextState = diagnoseContext.getState();

        // While the test is active, the preview takes the place of the status image.
        if(diagnoseContextState == TestState.STATE_ACTIVE.getState()) {
            if(cameraPreview != null)
                cameraPreview.setVisibility(View.VISIBLE);

            if(getStatusImage()!=null)
                getStatusImage().setVisibility(View.GONE);

             // If the context is not a CameraTest, null is passed as the context.
             setDiagnoseManager(new CameraDiagnoseManager(itemView.getContext(), diagnoseContext instanceof CameraTest ? (CameraTest)diagnoseContext : null,getCallback(),this));

             if(getDiagnoseManager() instanceof CameraDiagnoseManager) {
                 ((CameraDiagnoseManager) getDiagnoseManager()).startCameraTest(cameraPreview);
             }

        } else if(diagnoseContextState == TestState.STATE_IDLE.getState() || diagnoseContextState == TestState.STATE_PASS.getState() || diagnoseContextState == TestState.STATE_FAIL.getState()) {
            if(cameraPreview != null)
                cameraPreview.setVisibility(View.GONE);
            if(getStatusImage()!=null)
                getStatusImage().setVisibility(View.VISIBLE);

            if(getDiagnoseManager() != null) {
                if(getDiagnoseManager() instanceof CameraDiagnoseManager) {
                    ((CameraDiagnoseManager) getDiagnoseManager()).clearListeners();
                }
                setDiagnoseManager(null);
            }
        }
    }
}
