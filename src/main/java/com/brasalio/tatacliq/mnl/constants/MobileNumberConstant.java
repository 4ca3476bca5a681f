/*
 * Integer IDs for the screens of the mobile login flow, passed as source and target screens to
 * navigation calls such as displayScreen and backPressed.
 */
package com.brasalio.tatacliq.mnl.constants;

public abstract class MobileNumberConstant {
    public static final int JOINSCREEN = 0;
    public static final int LOGINSCREEN = 1;
    public static final int PASSWORDSCREEN = 2;
    public static final int OTPSCREEN = 3;
    public static final int ADDPHONENUMBERSCREEN = 4;
    public static final int ADDEMAILSCREEN = 5;
    public static final int JOINSUCCESSSCREEN = 6;
    public static final int FORGOTPASSWORDSCREEN = 7;
}
