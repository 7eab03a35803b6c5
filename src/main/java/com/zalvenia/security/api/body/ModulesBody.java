/*
 * Request body for api/antitheft/modules: the device id plus one flag for each anti-theft feature.
 * Gson serializes each public field under its Java name.
 */
package com.zalvenia.security.api.body;

public class ModulesBody {
    public String deviceId;
    public boolean enabled;
    public boolean deviceAdmin;
    public boolean gpsProvider;
    public boolean photo;
    public boolean sound;
    public boolean lock;
    public boolean wipe;
    public boolean sim;
    public boolean gps;
    public boolean sms;

    /**
     * All arguments except the first are booleans, so two swapped arguments still compile; pass
     * them in field order.
     */
    public ModulesBody(String deviceId, boolean enabled, boolean deviceAdmin, boolean gpsProvider, boolean photo,
                       boolean sound, boolean lock, boolean wipe, boolean sim, boolean gps, boolean sms) {
        this.deviceId = deviceId;
        this.enabled = enabled;
        this.deviceAdmin = deviceAdmin;
        this.gpsProvider = gpsProvider;
        this.photo = photo;
        this.sound = sound;
        this.lock = lock;
        this.wipe = wipe;
        this.sim = sim;
        this.gps = gps;
        this.sms = sms;
    }
}
