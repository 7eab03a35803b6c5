/*
 * Gives each shell test a local vendor API server on a fresh temporary folder, started before the
 * test and stopped after it. It also gives helpers to start MainActivity as the launcher does,
 * drain the main looper, read the current page and take the next started activity intent.
 */
package com.zalvenia.security.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvenia.security.TestSupport;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.stub.VendorApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shell tests: the API stand-in on a temp folder, MainActivity started as the launcher starts it. */
abstract class ShellTestBase {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    VendorApiServer api;

    @Before
    public void startApi() throws Exception {
        api = TestSupport.startApi(data.getRoot());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * An explicit MAIN and LAUNCHER intent, as the home screen would send.
     */
    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity start(Intent intent) {
        // Idling after setup runs the tasks posted during create and resume before the caller
        // inspects the activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseFragment page(MainActivity activity) {
        return activity.currentFragment;
    }

    /**
     * Robolectric's queue of started activities: each call removes the oldest intent and returns
     * null when none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
