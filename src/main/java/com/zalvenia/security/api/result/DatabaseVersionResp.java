/*
 * Reply of api/antivirus/version: a database version and its URL.
 */
package com.zalvenia.security.api.result;

public class DatabaseVersionResp {
    public String version;
    public String url;
}
