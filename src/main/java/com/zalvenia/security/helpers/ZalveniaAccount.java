/*
 * Serializable holder for an account's email, numeric user id and session key; the string
 * constructor parses the id as a decimal integer and delegates to the int one.
 */
package com.zalvenia.security.helpers;

import java.io.Serializable;

public class ZalveniaAccount implements Serializable
{
	public String email;
	public String sessionKey;
	public int userId;

	public ZalveniaAccount(String email, String userId, String sessionKey)
	{
		this(email, Integer.parseInt(userId), sessionKey);
	}

	public ZalveniaAccount(String email, int userId, String sessionKey)
	{
		this.email = email;
		this.userId = userId;
		this.sessionKey = sessionKey;
	}
}
