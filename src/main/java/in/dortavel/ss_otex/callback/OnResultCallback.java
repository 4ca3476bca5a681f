package in.dortavel.ss_otex.callback;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import diagnose.sdk.core.result.DiagnoseResult;
@Keep
public interface OnResultCallback {
    /**
     * resultId may be null. The result list itself is declared non-null.
     */
    public void onResultCallback(@Nullable String resultId, @NotNull ArrayList<DiagnoseResult> diagnoseContext, boolean isTestCompleted);
}
