/*
 * Sign-in request for api/login; Gson writes each public field under its own name.
 */
package com.zalvenia.security.api.body;

public class AntitheftLoginBody {
    public String email;
    public String password;
    public String deviceId;

    public AntitheftLoginBody(String email, String password, String deviceId) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
    }
}
