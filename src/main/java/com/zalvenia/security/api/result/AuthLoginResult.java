package com.zalvenia.security.api.result;

import java.util.HashMap;

/**
 * A sign-in answer: a JSON object read as a map of its keys.
 */
public class AuthLoginResult extends HashMap<String, Object> {
    public static final String TOKEN = "token";

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
