package app.callback;

import android.content.Intent;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.diagnose.core.context.TestContext;
import sdk.diagnose.core.context.test.ProgressTest;
import sdk.diagnose.core.context.test.TestResult;
import sdk.diagnose.core.report.Report;

public interface DiagnoseCallback {
    //on test selected
    void onTestSelected(@Nullable TestContext context);

    //on test start request
    void startTestActivity(@NotNull Intent intent,@Nullable TestContext context,int requestCode);

    //on test finish result
    void onResultReceived(@Nullable TestResult result);

    void onRetry();

    void onCancel();

    void onFinish();

    //bind progress to the view
    void bindProgress(@Nullable ProgressTest progressTest, @Nullable ProgressBar progress);

    //on reports are ready to interact
    void onReportsReady(@Nullable String deviceId, @NotNull ArrayList<Report> reports);

    //on report saved
    void onReportSaved(@Nullable String status, @Nullable Report report);

    //launch intent
    void launchIntent(@NotNull Intent intent);

    void requestPermissions2(@NotNull String[] permissions, @Nullable TestContext context);
}
