/*
 * Purchase record for api/license/transaction: a purchase token, an order id and a device id, sent
 * as JSON.
 */
package com.zalvenia.security.api.body;

public class TransactionBody {
    public String purchaseToken;
    public String orderId;
    public String deviceId;

    public TransactionBody(String purchaseToken, String orderId, String deviceId) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.deviceId = deviceId;
    }
}
