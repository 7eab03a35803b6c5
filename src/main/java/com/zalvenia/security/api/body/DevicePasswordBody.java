/*
 * Request body for api/antitheft/password, serialized field by field.
 */
package com.zalvenia.security.api.body;

public class DevicePasswordBody {
    public String deviceId;
    public String password;

    public DevicePasswordBody(String deviceId, String password) {
        this.deviceId = deviceId;
        this.password = password;
    }
}
