/*
 * A Gson request body carrying the account's session key, fixed brand and product codes of "1",
 * and a nested object holding the device key.
 */
package com.zalvenia.security.api.req;

import com.google.gson.annotations.SerializedName;
import com.zalvenia.security.helpers.ZalveniaAccount;

public class LicenceBody {
    @SerializedName("session_key")
    public String sessionKey;

    public String brand = "1";

    public String product = "1";

    public Device device;

    public LicenceBody(ZalveniaAccount account, String deviceKey) {
        // A null account leaves sessionKey null; the device object is always created.
        if (account!=null)
            sessionKey = account.sessionKey;
        device = new Device(deviceKey);
    }

    private class Device {
        @SerializedName("device_key")
        public String deviceKey;

        public Device(String deviceKey) {
            this.deviceKey = deviceKey;
        }
    }
}
