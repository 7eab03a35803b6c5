/*
 * Anti-theft sign-in map; PASSWORD names the key that holds a password.
 */
package com.zalvenia.security.api.result;

public class AntitheftLoginResult extends AuthLoginResult {
    public static final String PASSWORD = "password";
}
