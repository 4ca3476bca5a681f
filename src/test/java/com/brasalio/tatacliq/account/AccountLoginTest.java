package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasalio.tatacliq.services.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.AccountArea;
import stubs.backend.Backend;

/**
 * The forgotten password's OTP rule, through the app's HttpService against the stand-in backend
 * (log in itself goes through the screens in AccountJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private static final String EMAIL = "asha@shop.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("cliq.baseUrl");
    }

    @Test
    public void forgottenPasswordIsResetOnlyOnceWithTheOtpSent() {
        HttpService http = HttpService.getInstance();
        assertTrue(http.forgotPassword(EMAIL).blockingFirst().isSuccess());
        String otp = AccountArea.sentOtp(backend, EMAIL);
        String wrong = otp.equals("000000") ? "111111" : "000000";

        assertFalse(http.forgotPasswordOTPVerification(EMAIL, wrong).blockingFirst().isSuccess());
        assertTrue(http.resetPassword(EMAIL, otp, "NewPass#2025").blockingFirst().isSuccess());

        assertTrue(http.customerLogin(EMAIL, "NewPass#2025", null).blockingFirst().isSuccess());
        assertFalse(http.customerLogin(EMAIL, "asha-secret", null).blockingFirst().isSuccess());
        assertFalse(http.resetPassword(EMAIL, otp, "Another#2025").blockingFirst().isSuccess());
    }
}
