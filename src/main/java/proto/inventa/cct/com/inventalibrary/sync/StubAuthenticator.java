/*
 * Account authenticator that supports none of the account operations. addAccount and
 * confirmCredentials return null directly. The other overrides throw UnsupportedOperationException
 * and catch only AuthenticatorFault, returning null in that case. An UnsupportedOperationException
 * that is not an AuthenticatorFault therefore reaches the caller.
 */
package proto.inventa.cct.com.inventalibrary.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import proto.inventa.cct.com.inventalibrary.AuthenticatorFault;

public class StubAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Only passes the context to the base class; the authenticator keeps no state of its own.
     */
    public StubAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Returns null without touching the response, so no account is created through this
        // authenticator.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
            Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        try {
            // Callers of editProperties, getAuthToken, getAuthTokenLabel, hasFeatures and
            // updateCredentials must be ready for this exception.
            throw new UnsupportedOperationException();
        } catch (AuthenticatorFault e) {
            return null;
        }
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException {
        try {
            throw new UnsupportedOperationException();
        } catch (AuthenticatorFault e) {
            return null;
        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        try {
            throw new UnsupportedOperationException();
        } catch (AuthenticatorFault e) {
            return null;
        }
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) throws NetworkErrorException {
        try {
            throw new UnsupportedOperationException();
        } catch (AuthenticatorFault e) {
            return null;
        }
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) throws NetworkErrorException {
        try {
            throw new UnsupportedOperationException();
        } catch (AuthenticatorFault e) {
            return null;
        }
    }
}
