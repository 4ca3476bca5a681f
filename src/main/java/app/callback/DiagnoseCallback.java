package app.callback;

import android.content.Intent;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;
import diagnostics.sdk.core.tests.items.VolumeTest;
import app.diagnose.model.test.peripheral.DeadPixelTest;
import diagnose.sdk.core.result.DiagnoseResult;
public interface DiagnoseCallback {
    //on test selected
    void onTestSelected(@Nullable TestItem context);

    //on test start request
    void startTestActivity(@NotNull Intent intent,@Nullable TestItem context,int requestCode);

    //on test finish result
    void onResultReceived(@Nullable DeadPixelTest result);

    void onRetry();

    void onCancel();

    void onFinish();

    //bind progress to the view
    void bindProgress(@Nullable VolumeTest progressTest, @Nullable ProgressBar progress);

    //on reports are ready to interact
    void onReportsReady(@Nullable String deviceId, @NotNull ArrayList<DiagnoseResult> reports);

    //on report saved
    void onReportSaved(@Nullable String status, @Nullable DiagnoseResult report);

    //launch intent
    void launchIntent(@NotNull Intent intent);

    void requestTestPermissions(@NotNull String[] permissions, @Nullable TestItem context);
}
