/*
 * Licence state built from an expiry date and an optional ctime. The effective "now" is the later
 * of the device clock and ctime, so a device clock set earlier than ctime cannot make the licence
 * last longer. getType and getDuration both apply that rule, and isActive and isExpired derive
 * from getType.
 */
package com.zalvenia.security.api.result;

import com.google.gson.annotations.SerializedName;
import com.zalvenia.security.fragments.main.LicenseType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * The licence as the server answers it and as it is kept in SP. Its type follows the expiry date:
 * a licence that has not expired is ACTIVE, or TEST for a test licence.
 */
public class LicenceResponse implements Serializable
{

	public Date expires;
	public Date ctime;

	@SerializedName("test_license")
	private boolean testLicense;
	@SerializedName("google_subscribed")
	private boolean googleSubscribed;

	public LicenceResponse()
	{
		// Because expires equals the current time, a freshly constructed instance is already
		// EXPIRED: getType treats expires <= now as expired.
		expires = new Date();
	}

	public boolean isTestLicense()
	{
		return testLicense;
	}

	public String getDuration()
	{
		Calendar now = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		end.setTime(expires);
		long mnow = now.getTimeInMillis();
		if (ctime != null) {
			mnow = Math.max(mnow, ctime.getTime());
		}
		// Rounds partial days up, so 1.5 days left gives 2 and 0.2 days gives 1; a past expiry is
		// clamped to 0.
		long duration = (long) Math.ceil((end.getTimeInMillis() - mnow) / (float)(1000 * 60 * 60 * 24));
		return Long.toString(duration < 0 ? 0 : duration);
	}

	public boolean isActive()
	{
		return getType() == LicenseType.ACTIVE || getType() == LicenseType.TEST;
	}

	public boolean isExpired()
	{
		return getType() == LicenseType.EXPIRED;
	}

	public LicenseType getType() {
		long now = Calendar.getInstance().getTimeInMillis();
		if (ctime != null) {
			now = Math.max(now, ctime.getTime());
		}
		if (expires == null || expires.getTime() <= now) {
			return LicenseType.EXPIRED;
		}
		return testLicense ? LicenseType.TEST : LicenseType.ACTIVE;
	}

	public Date getExpires() {
		return expires;
	}

	public boolean isGoogleSubscribed() {
		return googleSubscribed;
	}

	public void setGoogleSubscribed(boolean googleSubscribed) {
		this.googleSubscribed = googleSubscribed;
	}
}
