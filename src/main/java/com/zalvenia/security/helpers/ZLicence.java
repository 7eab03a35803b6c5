package com.zalvenia.security.helpers;

import com.zalvenia.security.components.licence.LicenceResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZLicence implements Serializable
{

	public Date dateEnd;
	public Date dateStart;
	public Date ctime;

	private long requestTime = 0;
	private Status status = Status.EXPIRED;

	private static final long LICENCE_REQUEST_EXPIRATION_TIME = 31536000000L; //365 days

	public enum Status
	{
		TEST,
		ACTIVE,
		EXPIRED
	}

	public ZLicence()
	{
		status = Status.EXPIRED;
		dateEnd = new Date();
	}

	public ZLicence(LicenceResponse licence)
	{
		MOD.w("RAW: %s", licence.toString());
		try {
			String[] end = licence.getExpiration().split("\\+");
			String[] start = licence.getStartDate().split("\\+");
			String[] ctimeStrings = licence.getTime().split("\\+");
			dateEnd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(end[0]);
			dateStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(start[0]);
			ctime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(ctimeStrings[0]);
			if (dateEnd.after(ctime)) {
				if (licence.isTestLicence()) {
					status = Status.TEST;
				} else {
					status = Status.ACTIVE;
				}
			} else {
				status = Status.EXPIRED;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			dateEnd = new Date(0);
		}
	}

	public boolean isTestLicense()
	{
		return status == Status.TEST;
	}

	public String getDuration()
	{
		Calendar now = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		end.setTime(dateEnd);
		long mnow = now.getTimeInMillis();
		if (ctime != null) {
			MOD.w("DATE %s", ctime.toString());
			mnow = Math.max(mnow, ctime.getTime());
		}
		long duration = (long) Math.ceil((end.getTimeInMillis() - mnow) / (float)(1000 * 60 * 60 * 24));
		return Long.toString(duration < 0 ? 0 : duration);
	}

	public boolean isActive()
	{
		return getStatus() == Status.ACTIVE || status == Status.TEST;
	}

	public boolean isExpired()
	{
		return getStatus() == Status.EXPIRED;
	}

	public Status getStatus() {
		long now = Calendar.getInstance().getTimeInMillis();
		if (ctime != null) {
			MOD.w("DATE %s", ctime.toString());
			now = Math.max(now, ctime.getTime());
		}
		if (now - requestTime > LICENCE_REQUEST_EXPIRATION_TIME) {
			return Status.EXPIRED;
		}
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}
}
