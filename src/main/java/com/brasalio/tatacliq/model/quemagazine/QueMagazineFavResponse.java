package com.brasalio.tatacliq.model.quemagazine;

import com.brasalio.tatacliq.model.BaseResponse;

/** An answer of the app's servers that the service interfaces return. */
public class QueMagazineFavResponse extends BaseResponse {
}
