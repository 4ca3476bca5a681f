package com.brasalio.tatacliq.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's plain fragments (those that are neither dialogs nor sheets).
 */
public class BaseFragment extends Fragment {
}
