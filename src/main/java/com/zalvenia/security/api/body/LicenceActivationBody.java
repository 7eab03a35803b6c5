/*
 * Body of the activation call: a code and the device it applies to.
 */
package com.zalvenia.security.api.body;

public class LicenceActivationBody {
    public String code;
    public String deviceId;

    public LicenceActivationBody(String code, String deviceId) {
        this.code = code;
        this.deviceId = deviceId;
    }
}
