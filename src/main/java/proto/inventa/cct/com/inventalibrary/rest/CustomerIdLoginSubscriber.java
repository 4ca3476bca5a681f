/*
 * Receives the outcome of the customer-id login request from LoginAPIHelper. Responses go back to
 * the helper for parsing. Errors become APIException codes for the listener, keeping the HTTP
 * status code where there is one.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.models.ApiResponse;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import retrofit2.HttpException;

import rx.Subscriber;

public class CustomerIdLoginSubscriber extends Subscriber<ApiResponse> {
    public final LoginAuth.LoginListener listener;
    public final LoginAPIHelper helper;

    public CustomerIdLoginSubscriber(final LoginAPIHelper helper, final LoginAuth.LoginListener loginListener) {
        this.helper = helper;
        this.listener = loginListener;
    }

    public void onCompleted() {
        LogHelper.d(LoginAPIHelper.getTag(this.helper), " attemptLoginWithCustomerId response onCompleted");
    }

    /**
     * Reached after the upstream retries are used up. An HTTP error keeps its status code, except
     * 401, which gets a fixed not-registered message; for example, a 500 is passed on as code 500
     * with the error's message.
     */
    public void onError(Throwable e) {
        try {
            int statusCode = ((HttpException) e).code();
            LogHelper.d(LoginAPIHelper.getTag(this.helper), "attemptLoginWithCustomerId FAILED on error" + statusCode);
            if (this.listener != null) {
                if (statusCode == 401) {
                    this.listener.onLoginFailure(new APIException(401, " User not registered with Veltrix"));
                    return;
                }
                this.listener.onLoginFailure(new APIException(statusCode, e.getLocalizedMessage()));
            }
        } catch (Exception er) {
            if (this.listener != null) {
                this.listener.onLoginFailure(new APIException(520, "Unknown Error "));
            }
        }
    }

    public void onNext(ApiResponse response) {
        LogHelper.d(LoginAPIHelper.getTag(this.helper), "attemptLoginWithCustomerId onNext = " + response);
        LoginAPIHelper.dispatchLoginResponse(this.helper,response, this.listener);
    }


}
