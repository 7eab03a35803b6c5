package com.zalvenia.security.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ActivityAppBlockedBinding;

/**
 * Shown by AppTrackerService over an app the parental lock blocks (extra "APP_NAME": its package).
 * Closing it goes to the home screen, not back to the blocked app.
 */
public class AppBlockedActivity extends BaseActivity<ActivityAppBlockedBinding> {

    public static final String APP_NAME = "APP_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = DataBindingUtil.setContentView(this, R.layout.activity_app_blocked);
        layout.close.setOnClickListener(v -> goHome());
        showBlockedApp(getIntent());
    }

    private void showBlockedApp(Intent intent) {
        String packageName = intent.getStringExtra(APP_NAME);
        CharSequence name = packageName;
        try {
            PackageManager pm = getPackageManager();
            name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // an app that is gone is shown by its package name
        }
        layout.blockedMessage.setText(getString(R.string.pl_app_blocked, name));
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
