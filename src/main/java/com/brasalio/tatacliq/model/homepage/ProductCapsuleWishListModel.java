package com.brasalio.tatacliq.model.homepage;

import com.brasalio.tatacliq.model.BaseResponse;

/** An answer of the app's servers that the service interfaces return. */
public class ProductCapsuleWishListModel extends BaseResponse {
}
