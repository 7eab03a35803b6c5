/*
 * Request body for api/device/token, pairing a device id with a token.
 */
package com.zalvenia.security.api.body;

public class DeviceTokenBody {
    public String deviceId;
    public String token;

    public DeviceTokenBody(String deviceId, String token) {
        this.deviceId = deviceId;
        this.token = token;
    }
}
