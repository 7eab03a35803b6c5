/*
 * Reply of api/webfilter/version: a filter database version and a URL.
 */
package com.zalvenia.security.api.result;

public class WebfilterResponse {
    public String version;
    public String url;
}
