package com.zalvenia.security.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zalvenia.security.R;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.result.AppVersionResponse;

import java.util.Locale;

import timber.log.Timber;

class AppVersionSubscriber extends GSubscriber<AppVersionResponse> {

    final MainActivity activity;

    AppVersionSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(AppVersionResponse appVersionResponse) {
        super.onNext(appVersionResponse);

        try {
            String[] items = appVersionResponse.version.split("\\.");
            String[] items2 = "3.4.17".split("\\.");

            // A missing part counts as 0, so "3.5" reads as 3.5.0.
            int[] version1Digits = new int[3];
            version1Digits[0] = Integer.parseInt(items[0]);
            version1Digits[1] = items.length > 1 ? Integer.parseInt(items[1]) : 0;
            version1Digits[2] = items.length > 2 ? Integer.parseInt(items[2]) : 0;

            int[] version2Digits = new int[items2.length];
            version2Digits[0] = Integer.parseInt(items2[0]);
            version2Digits[1] = Integer.parseInt(items2[1]);
            version2Digits[2] = Integer.parseInt(items2[2]);

            if ((version1Digits[0] == version2Digits[0] && version1Digits[1] == version2Digits[1] && version1Digits[2] > version2Digits[2]) ||
                    (version1Digits[0] == version2Digits[0] && version1Digits[1] > version2Digits[1]) ||
                    (version1Digits[0] > version2Digits[0])) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.new_app_version)
                        .setMessage(String.format(Locale.getDefault(), activity.getString(R.string.new_version_text), appVersionResponse.version, "3.4.17"))
                        .setNegativeButton(R.string.postpone, null)
                        .setPositiveButton(R.string.get_new_version, (dialogInterface, i) -> {
                            switch (i) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialogInterface.dismiss();
                                    break;

                                case DialogInterface.BUTTON_POSITIVE:
                                    dialogInterface.dismiss();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionResponse.url));
                                    activity.startActivity(browserIntent);
                                    break;
                            }
                        })
                        .show();
            }

            Timber.d("APP VERSION: %s", appVersionResponse.version);
            Timber.d("APP VERSION CURRENT: %s", "3.4.17");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
