package com.zalvenia.security.fragments.antitheft.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator (policies in res/xml/device_admin: force-lock, wipe-data). Being
 * declared in the manifest puts the app into the device-admin list of the security settings, where
 * the user switches it on; SP.isDeviceAdmin() asks DevicePolicyManager whether this receiver is
 * active, and only then can the lock and wipe modules be switched on.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
