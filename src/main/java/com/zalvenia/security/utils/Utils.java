package com.zalvenia.security.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalvenia.security.av.AVScanScheduleBroadcastReceiver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import timber.log.Timber;

public class Utils {
    /**
     * The language in use: the one chosen in settings, else the device's.
     */
    public static String LANGUAGE = "en";

    public static void init(Context context) {
        SP.init(context);
        setupLanguage(context);
    }

    /**
     * Applies the language chosen in settings to the context's resources (and the application's).
     */
    @SuppressWarnings("deprecation")
    public static void setupLanguage(Context context) {
        String language = SP.getLanguage();
        LANGUAGE = TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            Configuration config = new Configuration(c.getResources().getConfiguration());
            config.setLocale(locale);
            c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The host of the url without a leading "www.", or null when the url does not parse.
     */
    public static String getDomainName(String url) {
        try {
            String domain = new URI(url).getHost();
            return domain != null && domain.startsWith("www.") ? domain.substring(4) : domain;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static final int[] SCHEDULE_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private static final long WEEK = 604800L * 1000L;

    /**
     * Arms the scheduled-scan alarm (AVScanScheduleBroadcastReceiver) at the closest future slot of
     * the checked days (SP day 0 = Monday) at the schedule time (hour and minute), or only cancels it
     * when the schedule is off or no day is checked. moveFirst pushes a slot that falls on today
     * forward by one week.
     */
    public static void recalculateSchedule(Context context, boolean moveFirst) {
        Calendar currentTime = Calendar.getInstance();
        long currentTimeLong = currentTime.getTimeInMillis();

        // Preferred time of day to schedule AVScan: hour and minute of the stored time, as the settings page shows it
        Calendar scheduledTime = Calendar.getInstance();
        scheduledTime.setTimeInMillis(SP.getScheduleTime());
        int hour = scheduledTime.get(Calendar.HOUR_OF_DAY);
        int minute = scheduledTime.get(Calendar.MINUTE);

        // List of next scheduled time for each individual day of week
        ArrayList<Long> queue = new ArrayList<Long>();
        for (int i = 0; i < SCHEDULE_DAYS.length && SP.getAntivirusScheduleScan(); i++) {
            if (SP.getScheduleDay(i)) {
                // The slot of this weekday in the current week, at the schedule time
                Calendar slot = Calendar.getInstance();
                slot.set(Calendar.HOUR_OF_DAY, hour);
                slot.set(Calendar.MINUTE, minute);
                slot.set(Calendar.SECOND, 0);
                slot.set(Calendar.MILLISECOND, 0);
                slot.set(Calendar.DAY_OF_WEEK, SCHEDULE_DAYS[i]);

                boolean sameDay = currentTime.get(Calendar.YEAR) == slot.get(Calendar.YEAR)
                        && currentTime.get(Calendar.DAY_OF_YEAR) == slot.get(Calendar.DAY_OF_YEAR);
                long t = slot.getTimeInMillis() + (sameDay && moveFirst ? WEEK : 0);
                // Validate all queue times so they all are in the future
                while (t <= currentTimeLong) t += WEEK;
                queue.add(t);
            }
        }
        Collections.sort(queue);

        // Same receiver class and request code 0 as the alarm already set, so this replaces it
        Intent intent = new Intent(context, AVScanScheduleBroadcastReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
        if (!queue.isEmpty()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, queue.get(0), sender);
            Timber.w("Scheduling AV scan at: %tc", queue.get(0));
        } else {
            Timber.w("AV scan schedule cancelled");
        }
    }
}
