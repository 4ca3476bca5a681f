/*
 * Static helpers for the mobile login flow: two input checks that turn any thrown exception into
 * false, and a factory that fills a UserRequestBody from separate credential strings.
 */
package com.brasalio.tatacliq.mnl.constants;

import android.util.Patterns;

import com.brasalio.tatacliq.mnl.model.UserRequestBody;

public class GeneralUtilsMobileLogin {

    public static boolean isEmailValid(CharSequence email) {
        boolean isValid = false;
        try {
            isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    public static boolean isMobileNumber(String mobileNumber) {

        try {
            // Any text Double.parseDouble accepts counts as a number, such as "12.5"; null or
            // non-numeric text throws and yields false.
            Double.parseDouble(mobileNumber);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static UserRequestBody getUserBody(String email, String maskedPhone, String otp, String password, String secondaryID) {
        UserRequestBody userRequestBody = new UserRequestBody();
        userRequestBody.setEmail(email);
        userRequestBody.setMaskedPhoneNumber(maskedPhone);
        userRequestBody.setOtp(otp);
        userRequestBody.setPass(password);
        // The secondary ID, not the masked phone, is stored as the body's phone number.
        userRequestBody.setPhoneNumber(secondaryID);
        return userRequestBody;
    }
}
