/*
 * Holds the outcome of a licence check: active and test flags, a message, expiry, start and server
 * time strings, and the raw reply. It is built in one of three ways: from a server JSON reply,
 * from a stored ZLicence during a trust interval, or from a status and text for local errors.
 * updateTexts localizes one known server message.
 */
package com.zalvenia.security.components.licence;

import android.content.Context;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.ZLicence;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenceResponse {
    private boolean testLicence = false;
    private String message;
    private String dateString;
    private boolean status = false;
    private String dateStartString;
    private String ctime;
    private String raw;

    /**
     * Dates are formatted as yyyy-MM-dd'T'HH:mm:ss; the time field, and the start date when it is
     * missing, both use the current clock.
     */
    public LicenceResponse(ZLicence licence) {
        testLicence = licence.isTestLicense();
        status = licence.isActive();
        message = "trust interval";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateString = format.format(licence.dateEnd);
        if (licence.dateStart == null) {
            dateStartString = format.format(new Date());
        } else {
            dateStartString = format.format(licence.dateStart);
        }
        ctime = format.format(new Date());
    }

    /**
     * Unparseable text leaves every field at its default (inactive, message null), with only raw
     * set. An error value of 1 sets the status inactive and takes errorMessage. A success value of
     * 1 sets it active, then reads successMessage, expires, time and activate in that order, so a
     * missing key stops the reads there and leaves the later fields null.
     */
    public LicenceResponse(String message) {
        raw = message;
        JSONObject jo = null;
        try {
            jo = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (jo != null) {
            try {
                if (jo.getInt("error") == 1) {
                    status = false;
                    this.message = jo.getString("errorMessage");
                }
            } catch (JSONException e) {
            }

            try {
                if (jo.getInt("success") == 1) {
                    status = true;
                    this.message = jo.getString("successMessage");
                    this.dateString = jo.getString("expires");
                    this.ctime = jo.getString("time");
                    this.dateStartString = jo.getString("activate");
                    this.testLicence = jo.optBoolean("test_license", false);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The text is parsed as JSON only for the dates and the test flag. Plain text such as
     * "Unexpected error" throws, which leaves the dates null. This constructor never assigns
     * message, so the text is visible only through raw and toString.
     */
    public LicenceResponse(boolean status, String message) {
        this.status = status;
        this.raw = message;
        JSONObject jo = null;
        try {
            jo = new JSONObject(message);
            if (status) {
                this.dateString = jo.getString("expires");
                this.dateStartString = jo.getString("activate");
                this.ctime = jo.getString("time");
            } else {
                this.dateString = new Date(0).toString();
                this.dateStartString = new Date(0).toString();
                this.ctime = new Date(0).toString();
            }
            this.testLicence = jo.optBoolean("test_license", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void updateTexts(Context context) {
        // Only this exact server text is replaced by the localized expired message; any other
        // message passes through unchanged.
        if ("License has expired".equals(message)) {
            message = context.getString(R.string.licence_expired_msg);
        }
    }

    public boolean isOK() {
        return status;
    }

    public boolean isTestLicence() {
        return testLicence;
    }

    @Override
    public String toString() {
        return String.format("LicenceResponse: %s", raw);
    }

    public String getMessage() {
        return message;
    }

    public String getExpiration() {
        return dateString;
    }

    public String getStartDate() {
        return dateStartString;
    }

    public String getTime() {
        return ctime;
    }
}
