package com.brasalio.tatacliq.loyalty;

import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;

import io.reactivex.i_2;

import java.util.Map;

import retrofit2.z.f_2;
import retrofit2.z.j_2;

interface LoyaltyApi {
    @f_2("/api/v1/capillary-api/loyalty-points")
    i_2<LoyaltyResponse> getLoyaltyPoints(@j_2 Map<String, String> headers);
}
