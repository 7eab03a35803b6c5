/*
 * Robolectric tests that walk the parental lock screens through the main activity: the licence
 * page, the password gate, the two blocking pages and the password change. State is shared through
 * SP preferences written before the activity starts and read back after taps. openMenu is static
 * so other test classes on the same base, such as ParentalWebTest, can reach the parental menu
 * before exercising their own page.
 */
package com.zalvenia.security.fragments.parental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.fragments.antitheft.AntitheftTestBase;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.fragments.parental.apps.ParentalLockAppsFragment;
import com.zalvenia.security.fragments.parental.web.ParentalLockWebFragment;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentalLockTest extends AntitheftTestBase {

    /** Licensed, signed in with device password 1234: the parental lock menu behind its password gate. */
    public static void openMenu(AntitheftTestBase test) {
        // Both preferences are written before start, so the gate below checks the typed text
        // against the stored 1234.
        SP.setAuthKeyToken("token");
        SP.setAntitheftPassword("1234");
        test.start(true);
        test.click(R.id.menu_parental_lock);
        test.type(R.id.password, "1234");
        test.click(R.id.login);
        // Asserting here makes callers fail at the gate, not later on a missing view, if any step
        // of the way in changes.
        assertTrue(test.page() instanceof ParentalLockMainFragment);
    }

    /** The licence gate, then the password gate refuses a wrong password and lets the right one in. */
    @Test
    public void passwordGateWrongThenRight() {
        // Same token and password as openMenu, but started with false, so the menu tap stops at
        // the licence page first.
        SP.setAuthKeyToken("token");
        SP.setAntitheftPassword("1234");
        TestSupport.makeBillingAvailable();
        start(false);
        click(R.id.menu_parental_lock);
        assertTrue(page() instanceof LicenseFragment);

        // The purchase is delivered while the licence page is shown; back then returns to the
        // menu, and idle runs the posted main-looper work before the next tap.
        TestSupport.deliverPurchase(activity);
        activity.onBackPressed();
        idle();
        click(R.id.menu_parental_lock);
        assertTrue(page() instanceof ParentalLockPasswordFragment);
        // Two refusals: a too-short "12" and a wrong "4321" both keep the gate, and after the
        // wrong one the field is emptied.
        type(R.id.password, "12");
        click(R.id.login);
        assertTrue(page() instanceof ParentalLockPasswordFragment);
        type(R.id.password, "4321");
        click(R.id.login);
        assertTrue(page() instanceof ParentalLockPasswordFragment);
        assertEquals("", ((TextView) view(R.id.password)).getText().toString());

        type(R.id.password, "1234");
        click(R.id.login);
        assertTrue(page() instanceof ParentalLockMainFragment);
    }

    /** The menu opens both pages; the profile icon changes the device password. */
    @Test
    public void menuOpensPagesAndPasswordChanges() {
        openMenu(this);
        click(R.id.block_web);
        assertTrue(page() instanceof ParentalLockWebFragment);
        activity.onBackPressed();
        idle();
        click(R.id.block_apps);
        assertTrue(page() instanceof ParentalLockAppsFragment);

        // The profile icon on the parental menu opens the change-password page.
        click(R.id.profile);
        assertTrue(page() instanceof ParentalLockChangePasswordFragment);
        type(R.id.password1, "5678");
        type(R.id.password2, "5679");
        click(R.id.login);
        // Mismatched fields show the error on the second field and the page stays open.
        assertEquals(string(R.string.passwords_do_not_match), error(R.id.password2));
        type(R.id.password2, "5678");
        click(R.id.login);
        // Once both fields match, the new value replaces the stored device password and the page
        // returns to the parental menu.
        assertEquals("5678", SP.getAntitheftPassword());
        assertTrue(page() instanceof ParentalLockMainFragment);
    }
}
