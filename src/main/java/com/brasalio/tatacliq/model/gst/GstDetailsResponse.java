package com.brasalio.tatacliq.model.gst;

import com.brasalio.tatacliq.model.BaseResponse;

/** An answer of the app's servers that the service interfaces return. */
public class GstDetailsResponse extends BaseResponse {
}
