/*
 * Wraps the app's default SharedPreferences in static getters and setters grouped by feature.
 * Every method goes through the prefs field that init fills, so init (called from Utils.init) must
 * run before anything else. Writes go through put, which picks the editor call from the value's
 * runtime type and saves with apply. Structured values are stored as one JSON string per key: the
 * licence and the blocked-apps list through the shared Gson, and the virus report through
 * org.json.
 */
package com.zalvenia.security.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvenia.security.api.result.LicenceResponse;
import com.zalvenia.security.fragments.antitheft.utils.DeviceAdmin;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.core.VirusSignature;
import com.zalvenia.security.fragments.parental.apps.AppToBlockItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The app's settings and state, kept in the default SharedPreferences.
 */
public class SP {
    /**
     * Shared Gson for the licence and the blocked-apps list. The date pattern, with milliseconds
     * and a numeric zone, controls how any Date fields are written and parsed back.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    /**
     * One day, 86,400,000 ms.
     */
    private static final long DB_UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private static Context context;
    private static SharedPreferences prefs;

    /**
     * Every getter and put dereferences prefs, which stays null until this runs. Only the
     * application context is kept, so the static field does not hold an activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * This is the single write path for every setter. Only Boolean, Long and Integer get typed
     * entries. Anything else, Strings included, is stored with putString of toString(), so a
     * Float, for example, would be saved as text.
     */
    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value deletes the key, so the matching getter falls back to its default. For
        // example, getAuthKeyToken returns null and getLanguage returns the device language.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    // settings page
    public static boolean isNotificationsEnabled() { return prefs.getBoolean("setting_notif_push", true); }
    public static boolean isAutoUpdatesEnabled() { return prefs.getBoolean("setting_update_autoupdates", true); }
    public static boolean isMobileUpdatesEnabled() { return prefs.getBoolean("setting_update_via_mobile", false); }
    /**
     * Defaults to tiles. AppNavigator reads this each time it builds the main page.
     */
    public static boolean getMainLayoutTiles() { return prefs.getBoolean("main_layout_tiles", true); }
    public static void setMainLayoutTiles(boolean tiles) { put("main_layout_tiles", tiles); }
    public static int getInitialScreen() { return prefs.getInt("initial_screen", 0); }
    public static void saveInitialScreen(int position) { put("initial_screen", position); }
    /**
     * Falls back to the device language at call time, so an unset value follows later changes of
     * the device language.
     */
    public static String getLanguage() { return prefs.getString("language", java.util.Locale.getDefault().getLanguage()); }
    public static void setLanguage(String language) { put("language", language); }

    // updates
    public static boolean needBDUpdate() {
        // With no stored time the default 0 makes this true on first run. Example: after an update
        // at time T it returns false up to and including T + 86,400,000 ms, then true one
        // millisecond later.
        return System.currentTimeMillis() - prefs.getLong("db_update_time", 0) > DB_UPDATE_INTERVAL;
    }
    public static void setDBUpdateDone() { put("db_update_time", System.currentTimeMillis()); }
    public static String getCurrentDatabaseVersion() { return prefs.getString("av_db_version", "1.0.0.0"); }
    public static void setCurrentAVDBVersion(String version) { put("av_db_version", version); }
    public static String getWebfilterVersion() { return prefs.getString("webfilter_version", "0.0.0.0"); }
    public static void setWebfilterVersion(String version) { put("webfilter_version", version); }

    // licence
    public static LicenceResponse getLicence() {
        // Gson returns null for a missing string. A stored licence without expires is treated the
        // same way, so callers always get a non-null LicenceResponse.
        LicenceResponse licence = GSON.fromJson(prefs.getString("licence", null), LicenceResponse.class);
        return licence == null || licence.expires == null ? new LicenceResponse() : licence;
    }
    public static void setLicence(LicenceResponse licence) { put("licence", GSON.toJson(licence)); }
    public static void setLastLicenseUpdateTime(long time) { put("licence_update_time", time); }

    // account
    public static String getAuthKeyToken() { return prefs.getString("auth_token", null); }
    public static void setAuthKeyToken(String token) { put("auth_token", token); }
    public static String getAuthEmail() { return prefs.getString("auth_email", null); }
    public static void setAuthEmail(String email) { put("auth_email", email); }
    public static void setDeviceId(String deviceId) { put("device_id", deviceId); }
    public static String getFCMToken() { return prefs.getString("fcm_token", null); }
    public static void setFCMToken(String token) { put("fcm_token", token); }

    // antitheft
    public static String getAntitheftPassword() { return prefs.getString("antitheft_password", null); }
    public static void setAntitheftPassword(String password) { put("antitheft_password", password); }
    public static long getAntitheftLastLoginTime() { return prefs.getLong("antitheft_login_time", 0); }
    public static void setAntitheftLastLoginTime(long time) { put("antitheft_login_time", time); }
    /**
     * The category string is the whole key with no prefix, so it must not equal any other key in
     * this class, such as "auth_token".
     */
    public static boolean getATCategory(String category) { return prefs.getBoolean(category, false); }
    public static void setATCategory(String category, boolean enabled) { put(category, enabled); }
    public static String getSIMNumber() { return prefs.getString("sim_number", null); }
    public static void saveSIMNumber(String number) { put("sim_number", number); }

    /**
     * Asks the system, not the preferences, whether the DeviceAdmin receiver is an active admin.
     * It uses the context from init. A missing policy service gives false.
     */
    public static boolean isDeviceAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(new ComponentName(context, DeviceAdmin.class));
    }

    // antivirus
    public static boolean getAntivirusScanOnInstall() { return prefs.getBoolean("av_scan_on_install", false); }
    public static void setAntivirusScanOnInstall(boolean enabled) { put("av_scan_on_install", enabled); }
    public static boolean getAntivirusScanOnCharging() { return prefs.getBoolean("av_scan_on_charging", false); }
    public static void setAntivirusScanOnCharging(boolean enabled) { put("av_scan_on_charging", enabled); }
    public static boolean getAntivirusScanRealtime() { return prefs.getBoolean("av_scan_realtime", false); }
    public static void setAntivirusScanRealtime(boolean enabled) { put("av_scan_realtime", enabled); }
    public static boolean getAntivirusScheduleScan() { return prefs.getBoolean("av_schedule_scan", false); }
    public static void setAntivirusScheduleScan(boolean enabled) { put("av_schedule_scan", enabled); }
    /**
     * One key per weekday index; for example, index 0 is stored as "av_schedule_day_0".
     * Utils.recalculateSchedule reads indexes 0 to 6.
     */
    public static boolean getScheduleDay(int day) { return prefs.getBoolean("av_schedule_day_" + day, false); }
    public static void setScheduleDay(int day, boolean enabled) { put("av_schedule_day_" + day, enabled); }
    /**
     * Epoch millis. recalculateSchedule uses only the hour and minute, so the default 0 means the
     * epoch's hour and minute in the device time zone.
     */
    public static long getScheduleTime() { return prefs.getLong("av_schedule_time", 0); }
    public static void setScheduleTime(long time) { put("av_schedule_time", time); }

    /**
     * The report keeps the old JSON shape: [{file?, fileType, hash, isAPK, packageName?, hashType, riskType, virusName}],
     * a file entry by its path, an APK entry by its package name.
     */
    public static List<VirusResult> getVirusReport() {
        // Builds a new list on each call. Entries parsed before a JSON error are kept, so bad data
        // gives a shorter or empty report instead of an exception.
        List<VirusResult> report = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("virus_report", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optInt and optString fill missing fields with 0 and "", so an incomplete entry
                // still becomes a signature.
                VirusSignature vs = new VirusSignature(o.optInt("fileType"), o.optInt("hashType"), o.optString("hash"),
                        o.optString("virusName"), o.optInt("riskType"));
                // A missing isAPK counts as false, so such an entry is rebuilt from its "file"
                // path, or from "" if that is missing too.
                report.add(o.optBoolean("isAPK") ? new VirusResult(o.optString("packageName"), vs)
                        : new VirusResult(new FileToScan(o.optString("file")), vs));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        return report;
    }
    public static void setVirusReport(List<VirusResult> report) {
        JSONArray array = new JSONArray();
        try {
            for (VirusResult vr : report) {
                JSONObject o = new JSONObject();
                // JSONObject.put with a null value removes the key. APK entries therefore carry no
                // "file", and a null packageName is left out the same way.
                o.put("file", vr.isAPK ? null : vr.getFile().toString());
                o.put("fileType", vr.getVirusSgnature().fileType);
                o.put("hash", vr.getVirusSgnature().hash);
                o.put("isAPK", vr.isAPK);
                o.put("packageName", vr.packageName);
                o.put("hashType", vr.getVirusSgnature().hashType);
                o.put("riskType", vr.getVirusSgnature().riskType);
                o.put("virusName", vr.getVirusSgnature().virusName);
                array.put(o);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        saveVirusReport(array.toString());
    }
    public static void saveVirusReport(String json) { put("virus_report", json); }
    public static int getScannedFilesCount() { return prefs.getInt("av_scanned_files", 0); }
    public static void setScannedFilesCount(int count) { put("av_scanned_files", count); }
    public static long getLastAVScanDate() { return prefs.getLong("av_last_scan", 0); }
    public static void setLastAVScanDate(long time) { put("av_last_scan", time); }

    // web filter and parental lock
    public static boolean getWebFilterEnabled() { return prefs.getBoolean("webfilter_enabled", false); }
    public static void setWebfilterEnabled(boolean enabled) { put("webfilter_enabled", enabled); }
    public static boolean getParentalLockEnabled() { return prefs.getBoolean("parental_lock_enabled", false); }
    public static void setParentalLockEnabled(boolean enabled) { put("parental_lock_enabled", enabled); }
    public static boolean isPLCategoryActive(String category) { return prefs.getBoolean("pl_category_" + category, false); }
    public static void setPLCategoryActive(String category, boolean active) { put("pl_category_" + category, active); }
    public static boolean getReloadSites() { return prefs.getBoolean("reload_sites", false); }
    public static void setReloadSites(boolean reload) { put("reload_sites", reload); }
    public static boolean getParentalLockBlockAppsEnabled() { return prefs.getBoolean("pl_block_apps", false); }
    public static void setParentalLockBlockAppsEnabled(boolean enabled) { put("pl_block_apps", enabled); }

    public static List<AppToBlockItem> getAppsToBlock() {
        // The icon field is transient, so every loaded item has a null icon. Only package name,
        // label and blocking come back.
        List<AppToBlockItem> apps = GSON.fromJson(prefs.getString("apps_to_block", null), new TypeToken<List<AppToBlockItem>>() {}.getType());
        // A missing key makes Gson return null, which becomes a new empty list.
        return apps == null ? new ArrayList<>() : apps;
    }
    public static void setAppsToBlock(List<AppToBlockItem> apps) { put("apps_to_block", GSON.toJson(apps)); }
}
