package com.brasalio.tatacliq.model.profile;

import com.brasalio.tatacliq.model.BaseResponse;

/** An answer of the app's servers that the service interfaces return. */
public class ProfileDetailsModel extends BaseResponse {
}
