/*
 * Reacts to the text-to-speech engine finishing its start-up for a SpeakerDiagnoseManager. If the
 * manager holds no engine at that moment, or start-up did not succeed, it stores a failing "se"
 * result with code 4004. It then passes the stored result, keyed by the test id, to the manager's
 * result listener. On success it attaches a progress listener to the engine, so that completed
 * utterances are forwarded to the manager's item callback.
 */
package in.dortavel.ss_otex.diagnose_manager.semi;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.diagnose.model.test.peripheral.SpeakerTest;
import diagnose.sdk.core.result.DiagnoseResult;
import app.callback.DiagnoseCallback;
import app.callback.ItemCallback;

import org.jetbrains.annotations.NotNull;

public final class InitListener implements TextToSpeech.OnInitListener {
   /**
    * Manager whose engine, stored result and callbacks this listener reads; it is set once in the
    * constructor.
    */
   public final SpeakerDiagnoseManager manager;

   @Override
   public void onInit(int status) {
      TextToSpeech tts = SpeakerDiagnoseManager.getTts(manager);
      DiagnoseResult result;
      String testKey;
      // This is checked before the status, so a released or not yet stored engine counts as a
      // failure even when the status reports success.
      if (tts == null) {
         SpeakerDiagnoseManager.reportResult(manager, new DiagnoseResult("se", 4004, false));
         DiagnoseCallback resultListener = this.manager.getResultListener();
         if (resultListener != null) {
            SpeakerTest diagnoseContext = this.manager.getDiagnoseContext();
            String key;
            if (diagnoseContext != null) {
               key = diagnoseContext.getTestId();
            } else {
               key = null;
            }

            testKey = key;
            // The result is read back from the manager, so the listener receives exactly what
            // reportResult stored just above.
            result = SpeakerDiagnoseManager.getResult(this.manager);
            resultListener.onReportSaved(testKey, result);
         }
      } else if (status == TextToSpeech.SUCCESS) {
         // The volatile field is read again, so the listener is attached to the engine the manager
         // holds now.
         tts = SpeakerDiagnoseManager.getTts(manager);
         if (tts != null) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
               @Override
               public void onStart(@NotNull String s) {
               }

               @Override
               public void onDone(@NotNull String s) {
                  // The utterance id is not checked, so every completion the engine reports
                  // triggers onStop; the callback receives the test item, which may be null.
                  ItemCallback itemCallback = manager.getCallback();
                  if (itemCallback != null) {
                     itemCallback.onStop(manager.getDiagnoseContext());
                  }

               }

               @Override
               public void onError(@NotNull String s) {
               }
            });
         }
      } else {
         SpeakerDiagnoseManager.reportResult(manager, new DiagnoseResult("se", 4004, false));
         DiagnoseCallback resultListener = this.manager.getResultListener();
         if (resultListener != null) {
            SpeakerTest diagnoseContext = this.manager.getDiagnoseContext();
            if (diagnoseContext != null) {
               testKey = diagnoseContext.getTestId();
            } else {
               testKey = null;
            }

            result = SpeakerDiagnoseManager.getResult(this.manager);
            resultListener.onReportSaved(testKey, result);
         }
      }

   }

   public InitListener(SpeakerDiagnoseManager manager) {
      this.manager = manager;
   }
}
