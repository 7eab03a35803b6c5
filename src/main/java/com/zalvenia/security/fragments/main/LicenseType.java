/*
 * The three licence states: TEST, ACTIVE and EXPIRED, in declaration order.
 */
package com.zalvenia.security.fragments.main;

public enum LicenseType
{
	TEST,
	ACTIVE,
	EXPIRED
}
