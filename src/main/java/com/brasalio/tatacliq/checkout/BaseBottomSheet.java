package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The bottom-sheet sibling of BaseDialogFragment: the subclass names its layout (getLayoutId) and
 * its theme (getThemeResId, -1 for the default) and keeps the host context set by attachContext.
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {

    protected Context context;

    public void attachContext(Context context) {
        this.context = context;
    }

    public int getLayoutId() {
        return -1;
    }

    public int getThemeResId() {
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getThemeResId() != -1) {
            setStyle(STYLE_NORMAL, getThemeResId());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutId() == -1 ? null : inflater.inflate(getLayoutId(), container, false);
    }
}
