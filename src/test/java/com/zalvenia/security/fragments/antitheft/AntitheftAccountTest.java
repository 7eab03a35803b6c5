/*
 * Drives the antitheft account flow through MainActivity using helpers inherited from
 * AntitheftTestBase. click and type act on views of the current page, and assertions then read the
 * fragment shown, field errors, SP preferences, and the local API server's recorded requests and
 * accounts. Each test gets a fresh server from the base class's @Before. Tests that need an
 * existing account first log in through ZApplication.api() directly and set that account's
 * devicePassword before the activity starts. Background calls are awaited with
 * TestSupport.idleUntil and a 5000 ms limit.
 */
package com.zalvenia.security.fragments.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.body.AntitheftLoginBody;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AntitheftAccountTest extends AntitheftTestBase {

    /** Bad input never reaches the server; a login with no device password on the server goes on to set one. */
    @Test
    public void loginThenSetDevicePassword() {
        // start(false) launches without a purchase, so the antitheft menu leads to the login page
        // rather than to the password gate the licensed tests see.
        start(false);
        click(R.id.menu_antitheft);
        assertTrue(page() instanceof AntitheftLoginFragment);

        // Neither "owner" nor "123" is accepted, and one click puts errors on both fields, so
        // validation covers every field before any request is made.
        type(R.id.email, "owner");
        type(R.id.password, "123");
        click(R.id.login);
        assertEquals(string(R.string.enter_email), error(R.id.email));
        assertEquals(string(R.string.enter_password), error(R.id.password));
        // The request log lists calls as method and path; the absence of POST /api/login shows
        // that the rejected input stopped before reaching the server.
        assertFalse(api.requests().contains("POST /api/login"));

        type(R.id.email, EMAIL);
        type(R.id.password, "secret");
        click(R.id.login);
        // The login completes off the main thread, so the looper is idled until the
        // change-password page shows; a fresh account with an empty device password on the server
        // is routed there.
        TestSupport.idleUntil(() -> page() instanceof AntitheftChangePasswordFragment, 5000);
        assertNotNull(SP.getAuthKeyToken());
        assertEquals(EMAIL, SP.getAuthEmail());

        // Two checks run in order: a three-digit password2 gets the four-digit error first, and
        // only a four-digit but different value reaches the mismatch error. Neither attempt
        // changes the server's empty device password.
        type(R.id.password1, "1234");
        type(R.id.password2, "123");
        click(R.id.login);
        assertEquals(string(R.string.please_enter_4_digits), error(R.id.password2));
        type(R.id.password2, "1243");
        click(R.id.login);
        assertEquals(string(R.string.passwords_do_not_match), error(R.id.password2));
        assertEquals("", api.account(EMAIL).devicePassword);

        type(R.id.password2, "1234");
        click(R.id.login);
        // Matching four-digit values are saved both in SP and on the server account.
        TestSupport.idleUntil(() -> "1234".equals(SP.getAntitheftPassword()), 5000);
        assertEquals("1234", api.account(EMAIL).devicePassword);

        // the user goes back at once: the page's delayed close finds it gone and leaves the next page
        activity.onBackPressed();
        // below is whatever page remains after going back; idling 500 ms lets the delayed close
        // run, and assertSame shows that it did not remove this page as well.
        Object below = page();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(below, page());
    }

    /** When the server already holds the device password, the login stores it and stays. */
    @Test
    public void loginTakesDevicePasswordFromServer() {
        // Logging in with another device id creates the account on the server so that its
        // devicePassword can be set before the app starts.
        ZApplication.api().login(new AntitheftLoginBody(EMAIL, "secret", "other-device")).blockingFirst();
        api.account(EMAIL).devicePassword = "4321";
        start(false);
        click(R.id.menu_antitheft);
        type(R.id.email, EMAIL);
        type(R.id.password, "secret");
        click(R.id.login);
        // The stored password equals the server's 4321, and the page stays on login instead of
        // moving to change-password.
        TestSupport.idleUntil(() -> "4321".equals(SP.getAntitheftPassword()), 5000);
        assertTrue(page() instanceof AntitheftLoginFragment);
    }

    /** Without a licence a signed-in user reaches the profile; logout drops the account, and the next account's profile shows its own e-mail. */
    @Test
    public void profileShowsAccountAndLogsOut() {
        // Writing a token and an e-mail into SP stands for a finished login; without a licence the
        // menu then shows AccountFragment.
        SP.setAuthKeyToken("token");
        SP.setAuthEmail(EMAIL);
        start(false);
        click(R.id.menu_antitheft);
        assertTrue(page() instanceof AccountFragment);
        assertEquals(EMAIL, ((android.widget.TextView) view(R.id.account_name)).getText().toString());

        // Logout clears both SP values and leaves the profile page, so the next menu click falls
        // back to login.
        click(R.id.logout);
        assertNull(SP.getAuthKeyToken());
        assertNull(SP.getAuthEmail());
        assertFalse(page() instanceof AccountFragment);
        click(R.id.menu_antitheft);
        assertTrue(page() instanceof AntitheftLoginFragment);

        ZApplication.api().login(new AntitheftLoginBody("second@example.com", "secret", "other-device")).blockingFirst();
        api.account("second@example.com").devicePassword = "4321";
        type(R.id.email, "second@example.com");
        type(R.id.password, "secret");
        click(R.id.login);
        TestSupport.idleUntil(() -> "4321".equals(SP.getAntitheftPassword()), 5000);
        click(R.id.menu_antitheft);
        assertEquals("second@example.com", ((android.widget.TextView) view(R.id.account_name)).getText().toString());
    }
}
