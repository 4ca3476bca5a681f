/*
 * Shows diagnostic test items as RecyclerView rows, with a layout and holder chosen per item.
 * getItemViewType maps the adapter's section string and each item's test id to a ViewType code,
 * and onCreateViewHolder turns that code into an inflated layout and a matching holder.
 * onBindViewHolder then gives every holder the shared callback and lifecycle, and gives speaker,
 * mic and fingerprint holders the fragment, before binding the item. Rows bound before setFragment
 * or setLifecycle is called receive null for those values, because binding reads the fields at
 * that moment.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.enums.DiagnoseTest;
import in.dortavel.ss_otex.enums.TestSection;
import in.dortavel.ss_otex.enums.ViewType;

import java.util.ArrayList;
import java.util.Objects;

import app.diagnose.view.ActionViewHolder;
import app.diagnose.view.ChargeJackHolder;
import app.diagnose.view.FingerprintHolder;
import app.diagnose.view.MicHolder;
import app.diagnose.view.SpeakerDiagnoseViewHolder;
import app.diagnose.view.VibrationTestHolder;
import app.diagnose.view.VolumeViewHolder;
import app.diagnose.view.YesNoHolder;
import app.diagnose.holder.DiagnoseViewHolder;
import app.diagnose.holder.test.CameraHolder;
import app.diagnose.holder.test.TestProgressHolder;
import app.callback.DiagnoseCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;

public final class TestListAdapter extends RecyclerView.Adapter<DiagnoseViewHolder> {
    /**
     * Handed to every holder on each bind; it may be null because the constructor accepts a
     * nullable listener.
     */
    public final DiagnoseCallback listener;
    /**
     * The backing list; setTestContexts stores the caller's list itself rather than a copy, so
     * later edits to that list change what the adapter reads.
     */
    public ArrayList<TestItem> testContexts;
    /**
     * Section string compared against the TestSection sections in getItemViewType; a value
     * matching none of them makes every row VIEW_TYPE_AUTO.
     */
    public String viewType;
    /**
     * Passed to each holder's bindLifecycle; it stays null until setLifecycle is called.
     */
    @Nullable
    public Lifecycle lifecycle;
    /**
     * Given only to speaker, mic and fingerprint holders when they are bound.
     */
    @Nullable
    public Fragment fragment;

    public TestListAdapter(@NotNull String viewType, @Nullable DiagnoseCallback mListener) {
        this.viewType = viewType;
        this.listener = mListener;
        testContexts = new ArrayList<>();
    }

    @Override
    @NotNull
    public DiagnoseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view;
        // Several branches share one layout but create different holders; for example,
        // VIEW_TYPE_SEMI and VIEW_TYPE_VOLUME both inflate the auto-test row.
        if (viewType == ViewType.VIEW_TYPE_AUTO.getViewType()) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_auto_test_active, parent, false);
            return new TestProgressHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_AUTO_CAMERA.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_auto_test_camera, parent, false);
            return new CameraHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_SEMI.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_auto_test_active, parent, false);
            return new ChargeJackHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_VOLUME.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_auto_test_active, parent, false);
            return new VolumeViewHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_SPEAKER.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_speaker_test, parent, false);
            return new SpeakerDiagnoseViewHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_TOUCH.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_touch_test, parent, false);
            return new ActionViewHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_MIC.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_mic_test, parent, false);
            return new MicHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_VIBRATION.getViewType()) {
            // The vibration row reuses the speaker layout with its own holder.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_speaker_test, parent, false);
            return new VibrationTestHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_FINGER_TOUCH.getViewType()) {
            // The fingerprint row reuses the touch layout with its own holder.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_touch_test, parent, false);
            return new FingerprintHolder(view);
        }
        if (viewType == ViewType.VIEW_TYPE_DEAD_PIXEL.getViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_dead_pixel_test, parent, false);
            return new YesNoHolder(view);
        }
        // Any code not matched above falls back to the auto-test row with a progress holder;
        // VIEW_TYPE_MANUAL, which is returned for unlisted manual tests, has no branch of its own.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otex_item_auto_test_active, parent, false);
        return new TestProgressHolder(view);
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    public final void setLifecycle(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Replaces the whole list and redraws every row, since the adapter is not told which rows
     * changed.
     */
    public final void setTestContexts(@NotNull ArrayList<TestItem> testContextList) {
        this.testContexts = testContextList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return testContexts.size();
    }

    @Override
    public int getItemViewType(int position) {
        ViewType viewType;
        TestItem testContext = this.testContexts.get(position);
        // Objects.equals allows a null section or test id. In the auto section, an item whose id
        // equals FRONT_CAMERA's or BACK_CAMERA's id gets VIEW_TYPE_AUTO_CAMERA, and any other id
        // gets VIEW_TYPE_AUTO.
        if (Objects.equals(this.viewType, TestSection.AUTO.getSection())) {
            String testId = testContext.getTestId();
            viewType = (Objects.equals(testId, DiagnoseTest.FRONT_CAMERA.getTestId()) || Objects.equals(testId, DiagnoseTest.BACK_CAMERA.getTestId())) ? ViewType.VIEW_TYPE_AUTO_CAMERA : ViewType.VIEW_TYPE_AUTO;
        } else if (Objects.equals(this.viewType, TestSection.SEMI_AUTOMATIC.getSection())) {
            String testId = testContext.getTestId();
            // Semi-automatic: the volume id is checked first, then vibration, and anything else
            // gets the generic semi row.
            viewType = Objects.equals(testId, DiagnoseTest.VOLUME.getTestId()) ? ViewType.VIEW_TYPE_VOLUME : Objects.equals(testId, DiagnoseTest.VIBRATION.getTestId()) ? ViewType.VIEW_TYPE_VIBRATION : ViewType.VIEW_TYPE_SEMI;
        } else if (Objects.equals(this.viewType, TestSection.MANUAL.getSection())) {
            String testId = testContext.getTestId();
            // Manual: ids are tested in the order speaker, touch calibration, microphone, dead
            // pixel, fingerprint; the first match wins, and anything else becomes
            // VIEW_TYPE_MANUAL.
            viewType = Objects.equals(testId, DiagnoseTest.SPEAKER.getTestId()) ? ViewType.VIEW_TYPE_SPEAKER : Objects.equals(testId, DiagnoseTest.TOUCH_CALIBRATION.getTestId()) ? ViewType.VIEW_TYPE_TOUCH : Objects.equals(testId, DiagnoseTest.MICROPHONE.getTestId()) ? ViewType.VIEW_TYPE_MIC : Objects.equals(testId, DiagnoseTest.DEAD_PIXEL.getTestId()) ? ViewType.VIEW_TYPE_DEAD_PIXEL : Objects.equals(testId, DiagnoseTest.FINGERPRINT.getTestId()) ? ViewType.VIEW_TYPE_FINGER_TOUCH : ViewType.VIEW_TYPE_MANUAL;
        } else {
            // The section string matched no known section.
            viewType = ViewType.VIEW_TYPE_AUTO;
        }
        // This int is the viewType argument that onCreateViewHolder later receives.
        return viewType.getViewType();
    }

    @Override
    public void onBindViewHolder(@NotNull DiagnoseViewHolder diagnoseViewHolder, int position) {
        // The checks use the holder's class rather than the view type, so the fragment is set
        // whichever code produced the holder.
        if (diagnoseViewHolder instanceof SpeakerDiagnoseViewHolder) {
            ((SpeakerDiagnoseViewHolder) diagnoseViewHolder).setFragment(this.fragment);
        }
        if (diagnoseViewHolder instanceof MicHolder) {
            ((MicHolder) diagnoseViewHolder).setFragment(this.fragment);
        }
        if (diagnoseViewHolder instanceof FingerprintHolder) {
            ((FingerprintHolder) diagnoseViewHolder).setFragment(this.fragment);
        }
        // Callback and lifecycle are assigned before bind, so both are already in place when the
        // item is bound.
        diagnoseViewHolder.setCallback(this.listener);
        diagnoseViewHolder.bindLifecycle(this.lifecycle);
        diagnoseViewHolder.bind(this.testContexts.get(position));
    }
}
