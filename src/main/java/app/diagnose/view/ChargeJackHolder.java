/*
 * Binds charging and audio jack test rows to a semi-automatic diagnose manager, on top of the
 * shared progress holder. On an active bind it builds the manager that matches the item's test id.
 * It passes the view context, the item cast to its test type, the holder's callback and the holder
 * itself. It stores the manager through setDiagnoseManager, then reads it back to call restart.
 * Items in other states get only the base bind.
 */
package app.diagnose.view;

import android.view.View;

import app.diagnose.holder.test.TestProgressHolder;

import in.dortavel.ss_otex.diagnose_manager.semi.AudioJackManager;
import in.dortavel.ss_otex.diagnose_manager.semi.ChargingDiagnoseManager;
import in.dortavel.ss_otex.enums.DiagnoseTest;
import in.dortavel.ss_otex.enums.TestState;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.peripheral.AudioJackTest;
import app.diagnose.model.test.peripheral.ChargerTest;

public class ChargeJackHolder extends TestProgressHolder {

    public ChargeJackHolder(@NotNull View itemView) {
        super(itemView);
    }

    /**
     * Every active bind replaces the manager, which the base bind has stopped and destroyed, with a
     * new one and restarts it. The test id picks charging or audio jack, and any other id builds
     * none. A context of the wrong type reaches the manager as null.
     */
    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        // Runs before the state check, so rows in every state get the base binding.
        super.bind(diagnoseContext);
        if (diagnoseContext.getState() == TestState.STATE_ACTIVE.getState()) {
            final String testId = diagnoseContext.getTestId();
            // Objects.equals keeps a null test id from throwing; such an id matches neither branch
            // and no manager is built.
            if (Objects.equals(testId, DiagnoseTest.CHARGING.getTestId())) {
                setDiagnoseManager(new ChargingDiagnoseManager(itemView.getContext(),
                        diagnoseContext instanceof ChargerTest ? (ChargerTest) diagnoseContext : null,
                        getCallback(),
                        this));
                // Restart acts on whatever the getter returns, not on the local constructor
                // result. The instanceof check turns any other type into null, which skips
                // restart.
                final ChargingDiagnoseManager chargingDiagnoseManager =
                        getDiagnoseManager() instanceof ChargingDiagnoseManager ?
                                (ChargingDiagnoseManager) getDiagnoseManager() : null;
                if (chargingDiagnoseManager != null) {
                    chargingDiagnoseManager.restart();
                }
            } else if (Objects.equals(testId, DiagnoseTest.AUDIO_JACK.getTestId())) {
                setDiagnoseManager(new AudioJackManager(itemView.getContext(),
                        diagnoseContext instanceof AudioJackTest ? (AudioJackTest) diagnoseContext : null,
                        getCallback(),
                        this));
                final AudioJackManager audioJackManager =
                        getDiagnoseManager() instanceof AudioJackManager ?
                                (AudioJackManager) getDiagnoseManager() : null;
                if (audioJackManager != null) {
                    audioJackManager.restart();
                }
            }
        }
    }
}
