/*
 * Shared JUnit base for the antitheft tests. A TemporaryFolder rule gives each test a directory;
 * @Before starts the local API server there and @After stops it. Tests call signedIn when they
 * need an account, then start to build MainActivity from the launcher intent. They act through
 * click, type, view and page, which all read the activity field and so only work after start.
 * click idles the main looper, so posted work has run before the test asserts.
 */
package com.zalvenia.security.fragments.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.api.body.AntitheftLoginBody;
import com.zalvenia.security.api.result.AuthLoginResult;
import com.zalvenia.security.stub.VendorApiServer;
import com.zalvenia.security.utils.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Antitheft and parental lock tests: the API stand-in, MainActivity as the launcher starts it. */
public abstract class AntitheftTestBase {
    /**
     * The e-mail signedIn logs in with and the tests look up on the server.
     */
    public static final String EMAIL = "owner@example.com";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Replaced for each test by startApi, so no account state carries over between tests.
     */
    public VendorApiServer api;
    /**
     * Both are reassigned by each start call; tests use controller for lifecycle steps such as
     * pause and resume.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void startApi() throws Exception {
        api = TestSupport.startApi(data.getRoot());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Starts MainActivity; licensed: a purchase delivered through its billing handler. */
    public MainActivity start(boolean licensed) {
        Context app = RuntimeEnvironment.getApplication();
        // Billing is made available before the activity is built, but the purchase is delivered
        // only after setup and idling, once the activity's billing handler exists.
        if (licensed) {
            TestSupport.makeBillingAvailable();
        }
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        idle();
        if (licensed) {
            TestSupport.deliverPurchase(activity);
        }
        return activity;
    }

    /** The account state a finished login leaves: a token the stand-in knows and the device password. */
    public void signedIn(String devicePassword) {
        // Logs in synchronously with the app's own device id, then writes the token, e-mail and
        // device password to SP and the same password to the server account, so both sides match a
        // completed login.
        AuthLoginResult result = ZApplication.api().login(new AntitheftLoginBody(EMAIL, "secret", ZApplication.deviceId)).blockingFirst();
        SP.setAuthKeyToken(result.getString(AuthLoginResult.TOKEN));
        SP.setAuthEmail(EMAIL);
        SP.setAntitheftPassword(devicePassword);
        api.account(EMAIL).devicePassword = devicePassword;
    }

    public Fragment page() {
        // The current page is the fragment held in R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public String error(int id) {
        // Returns null when the field has no error, so comparing it with an expected message fails
        // clearly.
        CharSequence error = ((TextView) view(id)).getError();
        return error == null ? null : error.toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The next started service intent for that class (and action, if given), skipping others. */
    public static Intent startedService(Class<?> service, String action) {
        Intent intent;
        // Takes started service intents in order. Non-matching ones are consumed and cannot be
        // found by a later call. A null action matches any action, and null is returned when the
        // queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())
                    && (action == null || action.equals(intent.getAction()))) {
                return intent;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
