/*
 * Starts anonymous or customer-id login through the login API helper from HelperFactory, handing
 * the caller's listener straight to it so the helper reports the outcome. A LoginAuthException
 * thrown during that call becomes onLoginFailure with an APIException of code 403 carrying the
 * exception's message. With a null listener, such failures are dropped. The customer-id path
 * rejects an empty id itself before any helper call.
 */
package proto.inventa.cct.com.inventalibrary.auth;

import android.text.TextUtils;

import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;

public class LoginAuth {
    private static LoginAuth instance = null;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static LoginAuth getInstance() {
        if (instance == null) {
            instance = new LoginAuth();
        }
        return instance;
    }

    /**
     * A LoginAuthException thrown by the helper is reported to the listener as a login failure.
     */
    public void doLoginAnonymous(LoginListener loginListener) {
        try{
            HelperFactory.getLoginAPIHelper().attemptLoginAnonymous(loginListener);
        }catch (LoginAuthException e){
            if(loginListener != null) {
                loginListener.onLoginFailure(new APIException(403, e.getMessage()));
            }
        }
    }

    public void doLoginWithCustomerId(String customerId, LoginListener loginListener) {
        try{
            // An empty or missing customer id is rejected before calling the API
            if(TextUtils.isEmpty(customerId)) {
                badParamFault(loginListener);
            }
            else {
                HelperFactory.getLoginAPIHelper().attemptLoginWithCustomerId(customerId,
                        loginListener);
            }
        }catch (LoginAuthException e){
            if(loginListener != null) {
                loginListener.onLoginFailure(new APIException(403, e.getMessage()));
            }
        }
    }

    /**
     * Uses the same 403 code as helper failures, so only the message tells a bad id apart from a
     * failed login.
     */
    private void badParamFault(LoginAuth.LoginListener loginListener) {
        if(loginListener != null) {
            loginListener.onLoginFailure(
                    new APIException(403, "CustomerId is invalid")
            );
        }
    }

    public interface LoginListener {
        public void onLoginSuccess();
        public void onLoginFailure(APIException fault);
    }
}
