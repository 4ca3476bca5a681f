/*
 * Declares four no-argument button callbacks; @Keep keeps them intact through code shrinking.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
public interface OnButtonClick {

    void onResumeClick();

    void onAbortClick();

    void onCloseSdkClick();

    void onDeviceMismatchClick();

}
