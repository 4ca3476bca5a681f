/*
 * RxJava subscriber for the anonymous login request built by LoginAPIHelper. A response goes back
 * to the helper for parsing. Any error that reaches it becomes a 403 login failure for the
 * listener.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.models.ApiResponse;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import rx.Subscriber;

public class AnonymousLoginSubscriber extends Subscriber<ApiResponse> {
    public final LoginAuth.LoginListener listener;
    public final LoginAPIHelper helper;

    public AnonymousLoginSubscriber(final LoginAPIHelper helper, final LoginAuth.LoginListener loginListener) {
        this.helper = helper;
        this.listener = loginListener;
    }

    public void onCompleted() {
    }

    /**
     * Reached only after the upstream retries are used up. Every error, whatever its kind, is
     * reported with code 403 and the throwable's localized message.
     */
    public void onError(Throwable e) {
        LogHelper.d(LoginAPIHelper.getTag(this.helper), "Login Anonymous   Error " + e.getMessage());
        if (this.listener != null) {
            this.listener.onLoginFailure(new APIException(403, "Login Failure :" + e.getLocalizedMessage()));
        }
    }

    public void onNext(ApiResponse response) {
        LogHelper.d(LoginAPIHelper.getTag(this.helper), "Login Anonymous onNext = " + response);
        LoginAPIHelper.dispatchLoginResponse(this.helper,response, this.listener);
    }


}
