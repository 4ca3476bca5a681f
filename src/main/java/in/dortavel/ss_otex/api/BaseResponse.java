/*
 * Common response base whose final isValid reports true for every instance.
 */
package in.dortavel.ss_otex.api;

import androidx.annotation.Keep;

@Keep
public class BaseResponse {
    public final boolean isValid() {
        return true;
    }
}
