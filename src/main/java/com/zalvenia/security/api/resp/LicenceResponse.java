/*
 * An empty raw GSubscriber subclass, so it inherits all progress and error handling unchanged.
 */
package com.zalvenia.security.api.resp;

public class LicenceResponse extends GSubscriber {}
