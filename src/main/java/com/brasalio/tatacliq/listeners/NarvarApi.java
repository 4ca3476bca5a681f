package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.NarvarUserPreference;

import okhttp3.g0;

import retrofit2.z.s;

/**
 * All three calls share the v2/mpl/users/{email}/ prefix. The placeholder name "email" must match
 * the argument annotation, and each call also sends a NarvarUserPreference.
 */
public interface NarvarApi {
    @retrofit2.z.o("v2/mpl/users/{email}/createUpdateFCMToken")
    io.reactivex.i_2<g0> createUpdateFcmToken(@s("email") String email, @retrofit2.z.a NarvarUserPreference narvarUserPreference);

    @retrofit2.z.o("v2/mpl/users/{email}/deleteFCMToken")
    io.reactivex.i_2<g0> deleteFcmToken(@s("email") String email, @retrofit2.z.a NarvarUserPreference narvarUserPreference);

    @retrofit2.z.o("v2/mpl/users/{email}/getUserPreferences")
    io.reactivex.i_2<g0> getUserPreferences(@s("email") String email, @retrofit2.z.a NarvarUserPreference narvarUserPreference);
}
