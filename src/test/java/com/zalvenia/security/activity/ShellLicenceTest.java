/*
 * Tests the licence page reached through the side menu. openLicence opens the page through the
 * burger and the menu item. enterCode fills the three code fields of the activation dialog and
 * presses activate. The tests cover a code the server refuses, a code too short to send and a
 * Google Play purchase passed through MainActivity's billing handler. Each checks both the
 * in-memory licence in ZApplication and the stored one in SP, and uses the server's request log to
 * see which calls reached it.
 */
package com.zalvenia.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.fragments.main.LicenseType;
import com.zalvenia.security.ui.dialogs.EnterActivationCodeDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The licence page, code activation (refused by the server) and a Google purchase. */
@RunWith(RobolectricTestRunner.class)
public class ShellLicenceTest extends ShellTestBase {

    /**
     * Idling commits the fragment transaction before currentFragment is read; the result is the
     * licence fragment's root view.
     */
    private static View openLicence(MainActivity a) {
        a.layout.toolbar.burger.performClick();
        a.layout.mainMenu.license.performClick();
        idle();
        return page(a).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog so callers can check whether it stays open or is replaced by another.
     */
    private static Dialog enterCode(View page, String a, String b, String c) {
        page.findViewById(R.id.enter_licence_code_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof EnterActivationCodeDialog);
        ((TextView) d.findViewById(R.id.licence_code1)).setText(a);
        ((TextView) d.findViewById(R.id.licence_code2)).setText(b);
        ((TextView) d.findViewById(R.id.licence_code3)).setText(c);
        d.findViewById(R.id.activate_btn).performClick();
        return d;
    }

    @Test
    public void refusedActivationKeepsTheLicenceExpired() {
        MainActivity a = start();
        View page = openLicence(a);
        // A fresh start has no licence, so the page reads expired with "0" days and shows the
        // expired hint.
        assertEquals(a.getString(R.string.expired_licence), text(page, R.id.licence_type));
        assertEquals("0 " + a.getString(R.string.days), text(page, R.id.licence_duration));
        assertEquals(View.VISIBLE, page.findViewById(R.id.expired_hint).getVisibility());

        Dialog code = enterCode(page, "ABCDEFGH", "IJKL", "MNOPQR");
        // Activation is answered off the main thread; once a different dialog is latest, the
        // server's answer has been handled and an error dialog shown.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != code, 5000);
        assertTrue(api.requests().contains("POST /api/license/activate"));
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The error dialog's message carries the status the server refused with.
        assertTrue(error.getText().toString().contains("403"));
        // A refused code leaves both the in-memory licence and the stored one expired.
        assertEquals(LicenseType.EXPIRED, ZApplication.getLicense().getType());
        assertEquals(LicenseType.EXPIRED, SP.getLicence().getType());
    }

    @Test
    public void shortCodeIsNotSent() {
        View page = openLicence(start());
        // Parts of 3, 1 and 1 characters, unlike the 8, 4 and 6 above, are rejected before
        // sending: a toast appears and the dialog stays open.
        Dialog code = enterCode(page, "ABC", "D", "E");
        assertEquals(page.getContext().getString(R.string.bad_licence_code), ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());
        // Draining the looper first lets any posted send run before the log is checked.
        idle();
        assertFalse(api.requests().contains("POST /api/license/activate"));
    }

    @Test
    public void googlePurchaseActivatesTheLicence() {
        // Billing is registered before start so MainActivity creates a BillingProcessor; otherwise
        // billingHandler fails.
        TestSupport.makeBillingAvailable();
        MainActivity a = start();
        View page = openLicence(a);
        // The purchase arrives after the page is open, so the checks below also show that the
        // visible page refreshes.
        TestSupport.deliverPurchase(a);
        assertEquals(LicenseType.ACTIVE, ZApplication.getLicense().getType());
        assertTrue(SP.getLicence().isGoogleSubscribed());
        assertEquals(LicenseType.ACTIVE, SP.getLicence().getType());
        assertEquals(a.getString(R.string.active_licence), text(page, R.id.licence_type));
        // The remaining day count for the yearly subscription bought now is expected to begin with
        // 36.
        assertTrue(text(page, R.id.licence_duration).startsWith("36"));
        assertEquals(View.GONE, page.findViewById(R.id.buy_licence_container).getVisibility());
        // The purchase is also reported to the server; waiting for that request ends the test only
        // after it was sent.
        TestSupport.idleUntil(() -> api.requests().contains("POST /api/license/transaction"), 5000);
    }
}
