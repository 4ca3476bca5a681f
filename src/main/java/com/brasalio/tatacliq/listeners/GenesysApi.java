package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.selfServe.GenesysModel;

/**
 * "Lead" and "Push" are relative paths, so they resolve against the base URL of the Retrofit
 * client. Both calls take and return GenesysModel.
 */
public interface GenesysApi {
    @retrofit2.z.o("Lead")
    io.reactivex.i_2<GenesysModel> postLead(@retrofit2.z.a GenesysModel genesysModel);

    @retrofit2.z.o("Push")
    io.reactivex.i_2<GenesysModel> postPush(@retrofit2.z.a GenesysModel genesysModel);
}
