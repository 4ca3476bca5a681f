package com.brasalio.tatacliq.model;

/**
 * Answer to cancelling the exchange attached to a bag entry: its status and message.
 */
public class CancelExchange extends BaseResponse {
}
