package com.zalvenia.security;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.karumi.dexter.Dexter;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.stub.VendorApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: the vendor API stand-in, and Google billing made available and paid. Test
 * code only; the app's code knows nothing of it.
 */
public final class TestSupport {

    /** What anjlab iab 1.0.44 binds (BillingProcessor.getBindServiceIntent). */
    public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";
    public static final String SUBSCRIPTION = "1year.subscriprion.zis.android.119";

    private TestSupport() {
    }

    /** Starts the API stand-in on 127.0.0.1 (ephemeral port) serving dataDir, and points the app at it. */
    public static VendorApiServer startApi(File dataDir) throws IOException {
        VendorApiServer server = new VendorApiServer(dataDir, 0).start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("api_base_url", server.baseUrl()).commit();
        return server;
    }

    /** Writes a text file (e.g. app_version.txt, webfilter.version) into the stand-in's data folder. */
    public static File write(File dataDir, String name, String text) throws IOException {
        File f = new File(dataDir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Idles the main looper until the condition holds (network answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Dexter keeps one request per process: drops one that an earlier test left pending. */
    public static void forgetDexterRequest() throws ReflectiveOperationException {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Registers a resolvable billing service, so BillingProcessor.isIabServiceAvailable is true. Call before building MainActivity. */
    public static void makeBillingAvailable() {
        ComponentName service = new ComponentName(BILLING_PACKAGE, "com.google.android.finsky.billing.iab.InAppBillingService");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(BILLING_ACTION));
    }

    /** MainActivity's billing handler, taken from its BillingProcessor (billing must be available). */
    public static BillingProcessor.IBillingHandler billingHandler(MainActivity activity) {
        if (activity.billingProcessor == null) {
            throw new AssertionError("no BillingProcessor: call makeBillingAvailable() before starting MainActivity");
        }
        try {
            Field f = BillingProcessor.class.getDeclaredField("eventHandler");
            f.setAccessible(true);
            return (BillingProcessor.IBillingHandler) f.get(activity.billingProcessor);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** TransactionDetails as Google Play reports a purchase of productId at purchaseTime. */
    public static TransactionDetails purchase(String productId, long purchaseTime) {
        String json = "{\"orderId\":\"GPA.0000-0000-0000-00001\",\"packageName\":\"com.zalvenia.security.scanner\","
                + "\"productId\":\"" + productId + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,"
                + "\"purchaseToken\":\"test-purchase-token\",\"autoRenewing\":true}";
        return new TransactionDetails(new PurchaseInfo(json, "test-signature"));
    }

    /** Delivers a purchase of the yearly subscription, made now, through MainActivity's billing handler. */
    public static TransactionDetails deliverPurchase(MainActivity activity) {
        TransactionDetails details = purchase(SUBSCRIPTION, System.currentTimeMillis());
        billingHandler(activity).onProductPurchased(SUBSCRIPTION, details);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }
}
