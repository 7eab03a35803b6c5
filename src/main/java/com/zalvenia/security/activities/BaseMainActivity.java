/*
 * Runs the app's main screen: a content area that shows one module fragment at a time, a row of
 * seven module buttons, a toolbar and the maindd dropdown panel. Module buttons, swipes, menu
 * items and notification intents all end in addFragment, which sends paid modules to the licence
 * screen when the stored licence is expired, tracks the current and previous fragment and
 * recolours the buttons. On every resume the launching intent's action decides which module opens.
 * While the antivirus, optimize or speedup module reports it is running, the other buttons are
 * disabled. Licence state is refreshed through LicenceChecker, whose answer arrives in
 * onLicenceResponse.
 */
package com.zalvenia.security.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.zalvenia.security.R;
import com.zalvenia.security.av.VirusResult;
import com.zalvenia.security.components.AVFrag;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.components.OptimizeFrag;
import com.zalvenia.security.components.SettingsFrag;
import com.zalvenia.security.components.antitheft.AccountFragment;
import com.zalvenia.security.components.antitheft.AntitheftFrag;
import com.zalvenia.security.components.blacklist.BLAddFromCallLogFrag;
import com.zalvenia.security.components.blacklist.BLAddFromContactsFrag;
import com.zalvenia.security.components.blacklist.BLEditContactFrag;
import com.zalvenia.security.components.blacklist.BlacklistFrag;
import com.zalvenia.security.components.licence.LicenceChecker;
import com.zalvenia.security.components.licence.LicenceFrag;
import com.zalvenia.security.components.licence.LicenceResponse;
import com.zalvenia.security.components.licence.interfaces.ILicenceHTTPResponce;
import com.zalvenia.security.components.main.MainFragment;
import com.zalvenia.security.components.plock.ParentalLockFrag;
import com.zalvenia.security.components.speedup.SpeedupFrag;
import com.zalvenia.security.components.webfilter.WebfilterFragNew;
import com.zalvenia.security.databinding.ActivityMainBinding;
import com.zalvenia.security.dialogs.RateDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.NotifiationLanguageReceiver;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.SimpleGestureFilter;
import com.zalvenia.security.helpers.ZLicence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Abstract base for the main activity. It receives licence answers through ILicenceHTTPResponce
 * and touch gestures through SimpleGestureFilter, and subclasses can change startup and resume
 * work by overriding continueOnCreate and onResumeApplicationTasks.
 */
public abstract class BaseMainActivity extends BaseActivity
        implements ILicenceHTTPResponce, SimpleGestureFilter.SimpleGestureListener {
    /**
     * Button IDs in the order av, antitheft, blacklist, firewall, optimize, speedup, parentallock.
     * activateModule finds a button's index here and selects the image at the same index in
     * mainImgID, so the two arrays must stay in step.
     */
    protected int[] mainButtosID = {R.id.main_menu_button_av,
            R.id.main_menu_button_antitheft,
            R.id.main_menu_button_blacklist,
            R.id.main_menu_button_firewall,
            R.id.main_menu_button_optimize,
            R.id.main_menu_button_speedup,
            R.id.main_menu_button_parentallock};

    /**
     * Image views for the buttons in mainButtosID, in the same order, so that index i in both
     * arrays refers to the same module.
     */
    protected int[] mainImgID = {R.id.main_menu_button_av_img,
            R.id.main_menu_button_antitheft_img,
            R.id.main_menu_button_blacklist_img,
            R.id.main_menu_button_firewall_img,
            R.id.main_menu_button_optimize_img,
            R.id.main_menu_button_speedup_img,
            R.id.main_menu_button_parentallock_img};

    /**
     * Holds the latest transaction; addFragment reassigns it on every switch.
     */
    protected FragmentTransaction fTrans;
    /**
     * The fragment last passed to replace. Permission results, swipes and menu items compare it by
     * identity with the module fields, so those fields must hold the same instances that were
     * handed to addFragment.
     */
    protected BaseFragment currentFragment;
    /**
     * Updated only when a current fragment existed, so it stays null after the first screen is
     * shown.
     */
    protected BaseFragment prevFragment;

    protected ActivityMainBinding layout;
    /**
     * Filled by setupFragments with seven entries.
     */
    protected BaseFragment[] modules;

    protected MainFragment mainFrag;
    protected AVFrag antivirusFrag;
    protected AntitheftFrag antitheftFrag;
    /**
     * The blacklist sub-screens and accountFrag are not created in setupFragments. The two
     * add-from screens are created new each time their permission is granted.
     */
    public BlacklistFrag blacklistFrag;
    public AccountFragment accountFrag;
    public BLAddFromContactsFrag blAddFromContactsFragment;
    public BLAddFromCallLogFrag blAddFromCallLogFragment;
    public BLEditContactFrag blEditContactFragment;
    protected ParentalLockFrag parentalLockFrag;
    protected WebfilterFragNew webfilterFrag;
    protected OptimizeFrag optimizeFrag;
    protected SpeedupFrag speedupFrag;
    /**
     * Created lazily, the first time the licence screen is needed, by whichever caller needs it
     * first.
     */
    protected LicenceFrag licenceFrag;

    protected SimpleGestureFilter swipeDetector;
    protected Retrofit retrofit;
    /**
     * Time of the last activateModule call. onMainButtonClick ignores clicks that come within 250
     * ms of it.
     */
    private long fragmentDelay;
    /**
     * Whether the views consumed the last touch. It is set in dispatchTouchEvent before the
     * gesture filter sees the event, and onSwipe reads it to skip module navigation on consumed
     * touches.
     */
    private boolean touchEventDefault;

    /**
     * False until checkButtonsLockedByModule first runs. It gates opening the dropdown from the
     * home button.
     */
    protected boolean isButtonsEnabledByModule = false;
    /**
     * Same IDs and order as mainButtosID. changeColorsTo pairs each entry with the colour name at
     * the same index.
     */
    private static final int[] buttonIDs = new int[]{
            R.id.main_menu_button_av,
            R.id.main_menu_button_antitheft,
            R.id.main_menu_button_blacklist,
            R.id.main_menu_button_firewall,
            R.id.main_menu_button_optimize,
            R.id.main_menu_button_speedup,
            R.id.main_menu_button_parentallock,
    };

    /**
     * Guards against a binding without the dropdown view.
     */
    public void hideMainDD() {
        if(layout.maindd != null) {
            layout.maindd.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept separate from onCreate so subclasses can replace the startup sequence while
        // super.onCreate still runs first.
        continueOnCreate();
    }

    protected void continueOnCreate() {
        // The binding must exist before the fragments are shown, because addFragment reads
        // layout.maindd on every call.
        layout = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Fragments must exist before setMainFragment picks one of them.
        setupFragments();
        setMainFragment();
        tryUpdateDB();
        updateAndroidSecurityProvider(this);
        // dispatchTouchEvent feeds every touch to this filter, which reports back through onSwipe
        // and onDoubleTap.
        swipeDetector = new SimpleGestureFilter(this, this);
        // Used only to build the GPOrder client in onProductPurchased. The HTTP client comes from
        // MOD.getNewHttpClient.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://account.vendor.example")
                .client(MOD.getNewHttpClient())
                .build();
    }

    /**
     * ProviderInstaller.installIfNeeded runs synchronously on the calling thread. For a repairable
     * Play services error, a Play services error dialog is built for callingActivity with request
     * code 0. Unavailability is only logged.
     */
    protected void updateAndroidSecurityProvider(Activity callingActivity) {
        /*
         * Update the security provider when needed.
         */
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), callingActivity, 0);
        } catch (GooglePlayServicesNotAvailableException ex) {
            MOD.w("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Starts a network licence check only when SP reports an update is due or the stored licence
     * is not active, and only if a network is present.
     */
    protected void checkLicenceStatus() {
        boolean needLicenceUpdate = SP.needLicenceUpdate();
        if(needLicenceUpdate || !SP.getLicence(this).isActive()) {
            boolean isConnected = isNetworkConnected();
            if(isConnected) {
                runLicenceCheck();
            }
        }
    }

    /**
     * Treats any non-null active network info as connected, without checking its connection state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Because && binds tighter than ||, the virus icon shows either when the stored report has at
     * least one entry or whenever isOnResume is true. Example: an empty report with isOnResume
     * false gives the normal icon.
     */
    public void checkAVReport(boolean isOnResume) {
        ArrayList<VirusResult> virusReport = SP.getVirusReport();
        if(virusReport != null && virusReport.size() > 0 || isOnResume) {
            layout.mainMenuButtonAvImg.setImageResource(R.drawable.menu_antivirus_virus_drw);
        } else {
            layout.mainMenuButtonAvImg.setImageResource(R.drawable.menu_antivirus_drw);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kept separate from onResume so subclasses can override the resume work.
        onResumeApplicationTasks();
    }

    protected void onResumeApplicationTasks() {
        // Passing false means the icon reflects only the stored report.
        checkAVReport(false);
        Intent intent = getIntent();
        // Skips the licence check when the intent's action is "photo"; a null intent or null
        // action still runs it.
        if(intent == null || intent.getAction() == null || !intent.getAction().equals("photo")) {
            checkLicenceStatus();
        }
        try {
            // Opens the antivirus module in virus-list mode when the intent carries viruslist=true
            // and the stored report is non-empty. The catch covers a null from any of these
            // chained calls.
            if (intent != null && intent.getBooleanExtra("viruslist", false) && SP.getVirusReport() != null && SP.getVirusReport().size() > 0) {
                addFragment(antivirusFrag);
                antivirusFrag.needToShowVirusList = true;
                MOD.w(">>>>>> virus list");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Each notification action opens its module, reports an event through GA.general,
                // and then clears the action on the intent so that a later resume with the same
                // intent does not open the module again. The local action string keeps its value,
                // but only one equals test can match.
                if (action.equals("n_main")){
                    addFragment(mainFrag);
                    intent.setAction(null);
                    GA.general(this, "notif main");
                }
                if (action.equals("n_licence")){
                    // Lazy creation, as in onLicenceClick and addFragment.
                    if(licenceFrag == null){
                        licenceFrag = new LicenceFrag();
                    }
                    addFragment(licenceFrag);
                    intent.setAction(null);
                    GA.general(this, "notif licence");
                }
                if (action.equals("n_antivirus")){
                    // The flag is set before the switch so the fragment can start a scan when it
                    // is shown.
                    antivirusFrag.startScanningFromNotification = true;
                    addFragment(antivirusFrag);
                    intent.setAction(null);
                    GA.general(this, "notif av");
                }
                if (action.equals("n_webfilter")){
                    addFragment(webfilterFrag);
                    intent.setAction(null);
                    GA.general(this, "notif webfilter");
                }
                if (action.equals("n_optimize")){
                    // As with the antivirus action, the start flag is set before the fragment is
                    // shown.
                    optimizeFrag.needStartFromNotification = true;
                    addFragment(optimizeFrag);
                    intent.setAction(null);
                    GA.general(this, "notif optimize");
                }
                if (action.equals("n_speedup")){
                    addFragment(speedupFrag);
                    intent.setAction(null);
                    GA.general(this, "notif speedup");
                }
                // Acquires a bright wake lock that turns the screen on and stores it on
                // antitheftFrag.screenOn, where the fragment can reach it. The window flags let
                // the activity show over the lock screen and dismiss the keyguard.
                if(action.equals("photo")) {
                        MOD.w(">>>> need silet photo");
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    antitheftFrag.screenOn = pm.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
                    antitheftFrag.screenOn.acquire();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

                    // The Handler is created on the thread running onResume, so after 1000 ms the
                    // antitheft module opens on that thread with needSilentPhoto set. The action
                    // is cleared only at that point.
                    new Handler().postDelayed(() -> {
                        addFragment(antitheftFrag);
                        antitheftFrag.needSilentPhoto = true;
                        intent.setAction(null);
                    }, 1000);

                }
            }
            // A true langchanged extra sends an explicit broadcast to NotifiationLanguageReceiver.
            // The extra is not removed, so every resume with the same intent sends the broadcast
            // again.
            if (intent.getBooleanExtra("langchanged", false)) {
                sendBroadcast(new Intent(this, NotifiationLanguageReceiver.class));
            }
        }
        // Reapplies the button lock after any module switch made above.
        checkButtonsLockedByModule();
        MOD.w("FCMToken: %s", SP.getFCMToken());
    }

    /**
     * Empty permission or result arrays mean the request was cancelled, and nothing happens.
     * Request codes 0 to 7 each stand for one permission, and only the first entry of each array
     * is checked. Several results go to whichever fragment is current, compared by identity.
     * Example: code 1 granted while blacklistFrag is current calls turnON, but with the main
     * screen current the grant has no effect.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (permissions == null || (permissions != null && permissions.length == 0)) {
        } else {
            if (grantResults == null || (grantResults != null && grantResults.length == 0)) {
            } else {
                switch (requestCode) {
                    // POZOR tieto kody sa pouzivaju aby vedel navrat od dialogu povoleni
                    case 0:
                        // Storage granted: MOD.init runs first, then a database update under the
                        // same condition as tryUpdateDB.
                        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            MOD.init(this);
                            if (SP.isAutoUpdatesEnabled() && SP.needBDUpdate()){
                                checkDBUpdates();
                            }
                        } else {
                            MOD.showToastForce(this, getString(R.string.please_grant_write_external_storage));
                        }
                        break;

                    // CALL_PHONE goes to the blacklist or the antitheft module, whichever is
                    // current.
                    case 1:
                        if(permissions[0].equals(Manifest.permission.CALL_PHONE)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if(currentFragment == blacklistFrag){
                                blacklistFrag.turnON();
                            } else if(currentFragment == antitheftFrag){
                                antitheftFrag.permissionResult(1);
                            }
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_blacklist_permissions));
                        }
                        break;

                    // A fresh contacts picker is created and shown on each grant.
                    case 2:
                        if(permissions[0].equals(Manifest.permission.READ_CONTACTS)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            blAddFromContactsFragment = new BLAddFromContactsFrag();
                            addFragment(blAddFromContactsFragment);
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_blacklist_permissions));
                        }
                        break;

                    // RECEIVE_SMS goes to the contact editor, the blacklist or the antitheft
                    // module, whichever of them is current.
                    case 3:
                        if(permissions[0].equals(Manifest.permission.RECEIVE_SMS)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if(currentFragment == blEditContactFragment){
                                blEditContactFragment.setSMSBlocked();
                            } else if(currentFragment == blacklistFrag){
                                blacklistFrag.setTouchedSMSBlocked();
                            }  else if(currentFragment == antitheftFrag){
                                antitheftFrag.permissionResult(3);
                            }
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_blacklist_permissions));
                        }
                        break;

                    // A fresh call-log picker is created and shown on each grant.
                    case 4:
                        if(permissions[0].equals(Manifest.permission.READ_CALL_LOG)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            blAddFromCallLogFragment = new BLAddFromCallLogFrag();
                            addFragment(blAddFromCallLogFragment);
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_blacklist_permissions));
                        }
                        break;


                    // Codes 5, 6 and 7 go straight to antitheftFrag with the request code,
                    // whichever fragment is current.
                    case 5:
                        if(permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            antitheftFrag.permissionResult(5);
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_gps_permissions));
                        }
                        break;

                    case 6:
                        if(permissions[0].equals(Manifest.permission.CAMERA)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            antitheftFrag.permissionResult(6);
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_camera_permissions));
                        }
                        break;

                    case 7:
                        if(permissions[0].equals(Manifest.permission.GET_ACCOUNTS)
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            antitheftFrag.permissionResult(7);
                        } else {
                            MOD.showToastForce(this, getString(R.string.needed_get_accounts_permissions));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs only when auto updates are enabled and SP reports an update is due.
     */
    protected void tryUpdateDB() {
        if (SP.isAutoUpdatesEnabled() && SP.needBDUpdate()) {
            checkDBUpdates();
        }
    }

    /**
     * Creates one instance per module, and those instances are reused for the life of the
     * activity, so flags set on a fragment persist across switches. modules is built here with
     * seven entries.
     */
    protected void setupFragments() {
        mainFrag = new MainFragment();
        antivirusFrag = new AVFrag();
        antitheftFrag = new AntitheftFrag();
        blacklistFrag = new BlacklistFrag();
        webfilterFrag = new WebfilterFragNew();
        optimizeFrag = new OptimizeFrag();
        speedupFrag = new SpeedupFrag();
        parentalLockFrag = new ParentalLockFrag();
        modules = new BaseFragment[]{
                antitheftFrag,
                antitheftFrag,
                blacklistFrag,
                webfilterFrag,
                optimizeFrag,
                speedupFrag,
                parentalLockFrag,
        };
    }

    /**
     * Shows the screen stored by SP.getInitialScreen without a transition: 0 is the main screen,
     * and 1 to 7 are the modules in button order. Example: 3 opens the blacklist, or the licence
     * screen if the blacklist is paid and the licence has expired. Any other value shows nothing
     * and leaves currentFragment null.
     */
    protected void setMainFragment() {
        switch (SP.getInitialScreen()) {
            case 0:
                addFragment(mainFrag, false);
                break;

            case 1:
                addFragment(antivirusFrag, false);
                break;

            case 2:
                addFragment(antitheftFrag, false);
                break;

            case 3:
                addFragment(blacklistFrag, false);
                break;

            case 4:
                addFragment(webfilterFrag, false);
                break;

            case 5:
                addFragment(optimizeFrag, false);
                break;

            case 6:
                addFragment(speedupFrag, false);
                break;

            case 7:
                addFragment(parentalLockFrag, false);
                break;
        }
    }

    /**
     * Only the one subscription product is reported. The body is {"transaction", "order_id",
     * "device": {"device_key"}}, using the purchase token, order id and getDeviceId_2. If a put
     * fails, the partly built object is still sent.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        super.onProductPurchased(productId, details);
        if(productId.equals("1year.subscriprion.zis.android.119")) {
            JSONObject data = new JSONObject();
            try {
                data.put("transaction", details.purchaseToken)
                        .put("order_id", details.orderId)
                        .put("device", new JSONObject().put("device_key", getDeviceId_2())
                        );
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The call runs asynchronously. On Android, Retrofit delivers callbacks on the main
            // thread, which onOrderCheckResponse needs because it touches views. A read error or a
            // network failure both pass null.
            retrofit.create(GPOrder.class).check(RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),data.toString()))
                    .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        onOrderCheckResponse(response.body().string());
                    } catch (IOException e) {
                        onOrderCheckResponse(null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onOrderCheckResponse(null);
                }
            });
        }
    }

    /**
     * Only logs the server's answer. Whatever the outcome, the licence is then checked again and
     * the dropdown's licence view is refreshed.
     */
    public void onOrderCheckResponse(String response) {
        MOD.w("onOrderCheckResponse %s", response);
        runLicenceCheck();
        layout.maindd.updateLicenceView();
    }

    /**
     * The leading slash makes the path resolve from the host root of the base URL.
     */
    private interface GPOrder {
        @POST("/api/check-transaction")
        Call<ResponseBody> check(@Body RequestBody body);
    }


    /**
     * Opens the module for a button ID, then redraws the button row. Pressing the antivirus button
     * while the antivirus virus list is showing resets that module to its start state instead of
     * switching. Every button loses its left padding and every image is deselected; then the
     * clicked button gets a 4-unit left padding and its image is selected.
     */
    protected void activateModule(int clickedButton) {
        // switch time, used to ignore rapid repeated clicks
        fragmentDelay = System.currentTimeMillis();

        switch (clickedButton) {
            case R.id.main_menu_button_antitheft:
                addFragment(antitheftFrag);
                GA.general(this, "antitheft");
                break;

            case R.id.main_menu_button_av:
                if (currentFragment == antivirusFrag && antivirusFrag.isVirusList()) {
                    antivirusFrag.setStateToStart();
                } else {
                    addFragment(antivirusFrag);
                }
                break;
            case R.id.main_menu_button_blacklist:
                addFragment(blacklistFrag);
                break;
            case R.id.main_menu_button_firewall:
                addFragment(webfilterFrag);
                break;
            case R.id.main_menu_button_optimize:
                addFragment(optimizeFrag);
                break;
            case R.id.main_menu_button_parentallock:
                addFragment(parentalLockFrag);
                break;
            case R.id.main_menu_button_speedup:
                addFragment(speedupFrag);
                break;
        }
        // position is the index shared by mainButtosID and mainImgID.
        int position = -1;
        for (int i = 0; i < mainButtosID.length; i++) {
            (layout.btnContainer.findViewById(mainButtosID[i])).setPadding(0, 0, 0, 0);
            if (mainButtosID[i] == clickedButton) {
                position = i;
            }
            (layout.btnContainer.findViewById(mainImgID[i])).setSelected(false);
        }
        // 0 means no module button, as passed by onSettingsClick, so the row ends with nothing
        // highlighted.
        if (clickedButton != 0) {
            (layout.btnContainer.findViewById(clickedButton)).setPadding(MOD.px2dp(4F), 0, 0, 0);
            (layout.btnContainer.findViewById(mainImgID[position])).setSelected(true);
        }
    }

    /**
     * Debounce for button clicks. Example: a click at t=1000 ms sets fragmentDelay, a click at
     * 1200 is dropped (200 < 250), and a click at 1300 is accepted. Swipes also go through
     * activateModule and reset the same timestamp.
     */
    public void onMainButtonClick(View view) {
        if ((System.currentTimeMillis() - fragmentDelay) < 250) {
            return;
        }
        activateModule(view.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_screen:
                // The dropdown is hidden first because addFragment does nothing while it is
                // visible.
                layout.maindd.hide();
                if (currentFragment != mainFrag && currentFragment != null) {
                    addFragment(mainFrag);
                    // Clears the highlights directly, because this path does not go through
                    // activateModule.
                    for (int i = 0; i < mainButtosID.length; i++) {
                        (layout.btnContainer.findViewById(mainButtosID[i])).setPadding(0, 0, 0, 0);
                        (layout.btnContainer.findViewById(mainImgID[i])).setSelected(false);
                    }
                    GA.general(this, "go to main screen");
                }
                break;

            case android.R.id.home:
                // the dropdown menu only opens while no module is running
                if(isButtonsEnabledByModule) {
                    toggleMainDD();
                    checkButtonsLockedByModule();
                }
                break;

            default:
                break;
        }

        // The item is always passed on to the superclass, even after it was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles based on the panel's current visibility.
     */
    protected void toggleMainDD() {
        if (layout.maindd.isVisible()) {
            layout.maindd.hide();
        } else {
            layout.maindd.show();
        }
    }

    public void onAboutClick(View view) {
        layout.maindd.toggleAboutPanel();
    }

    public void onDDShadowCLick(View view) {
        layout.maindd.hide();
    }

    public void onRateAppClick(View view) {
        new RateDialog(this).show();
    }

    /**
     * Starts a database update and a licence check together.
     */
    public void onUpdateDBClick(View view) {
        checkDBUpdates();
        runLicenceCheck();
    }

    /**
     * The result comes back asynchronously through onLicenceResponse.
     */
    protected void runLicenceCheck() {
        new LicenceChecker().check(this);
    }

    /**
     * The dropdown is hidden first so the switch is not blocked. A new SettingsFrag is built on
     * each click, and activateModule(0) clears the button highlights and resets the click
     * timestamp.
     */
    public void onSettingsClick(View view) {
        layout.maindd.hide();
        addFragment(new SettingsFrag());
        activateModule(0);
    }

    /**
     * The dropdown is hidden first; nothing happens if the licence screen is already showing.
     */
    public void onLicenceClick(View view) {
        layout.maindd.hide();
        if(currentFragment != licenceFrag) {
            if (licenceFrag == null) {
                licenceFrag = new LicenceFrag();
            }
            addFragment(licenceFrag);
            GA.general(this, "licence click");
        }
    }

    /**
     * Shown via runOnUiThread so the dialog is built on the main thread whatever thread calls
     * this. The title is the localized error word followed by the result code, and a message is
     * added only when an error object is present.
     */
    @Override
    public void onBillingError(int resultCode, Throwable error) {
        super.onBillingError(resultCode, error);
        runOnUiThread(() -> {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(String.format("%s: %d", getString(R.string.error), resultCode));
            if (error != null) {
                ab.setMessage(error.getMessage());
            }
            ab.create().show();
        });
    }

    /**
     * Click handlers named in the layout that forward to the module fragments.
     */
    public void onOptimizeClick(View view) {
        optimizeFrag.onOptimizeClick(view);
    }

    public void onRAMOptimizerCleanClick(View view) {
        speedupFrag.onRAMOptimizerCleanClick(view);
    }

    /**
     * Rechecks the lock because the scan may now be running.
     */
    public void onStartAVClick(View view) {
        antivirusFrag.onStartAVClick(view);
        checkButtonsLockedByModule();
    }

    /**
     * Starts from enabled and full opacity, and each running module switches to disabled at half
     * opacity. When several run, the later checks win, so speedup overrides optimize, which
     * overrides antivirus. The running module's own button is skipped and keeps its state.
     * Example: with optimize running, the other six buttons are disabled at alpha 0.5. With
     * nothing running, buttonID stays 0, so all seven are enabled at alpha 1.
     */
    public void checkButtonsLockedByModule() {
        int buttonID = 0;
        isButtonsEnabledByModule = true;
        float alpha = 1F;

        if(antivirusFrag != null && antivirusFrag.isRunning()) {
            isButtonsEnabledByModule = false;
            buttonID = R.id.main_menu_button_av;
            alpha = 0.5F;
        }

        if(optimizeFrag != null && optimizeFrag.isRunning()) {
            isButtonsEnabledByModule = false;
            buttonID = R.id.main_menu_button_optimize;
            alpha = 0.5F;
        }

        if(speedupFrag != null && speedupFrag.isRunning()) {
            isButtonsEnabledByModule = false;
            buttonID = R.id.main_menu_button_speedup;
            alpha = 0.5F;
        }

        for(int i = 0; i < buttonIDs.length; i++) {
            View v = findViewById(buttonIDs[i]);
            if(buttonIDs[i] != buttonID && v != null) {
                v.setEnabled(isButtonsEnabledByModule);
                MOD.setViewAlpha(v, alpha);
            }
        }

        // homeButton may be null, so it is checked before use. When locked, the icon is drawn at
        // alpha 128 of 255; mutate gives the drawable its own state, so other users of the
        // resource keep full opacity.
        if(homeButton != null) {
            homeButton.setEnabled(isButtonsEnabledByModule);
            Drawable homeIcon = getResources().getDrawable(R.drawable.toolbar_app_icon);
            if (!isButtonsEnabledByModule) {
                homeIcon.mutate().setAlpha(128);
            }
            homeButton.setIcon(homeIcon);
        }

        // Loading the navigation icon can run out of memory; that error is caught, and the
        // previous icon stays.
        try {
            Drawable ham = getResources().getDrawable(R.drawable.ic_action_menu);
            if (!isButtonsEnabledByModule) {
                ham.mutate().setAlpha(128);
            }

            toolbar.setNavigationIcon(ham);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The lock state is reapplied once the menu has been built.
        boolean r = super.onCreateOptionsMenu(menu);
        checkButtonsLockedByModule();
        return r;
    }


    /**
     * Does nothing while the dropdown is visible. A paid module is replaced by the licence screen
     * when the stored licence has expired. Asking for the fragment that is already current does
     * nothing, so it is not replaced again. commitAllowingStateLoss lets the switch commit even
     * after the activity state was saved, such as from the delayed photo task, but a switch made
     * then may be lost if the activity is restored. Returning to the main screen restores the
     * normal colours and the button lock; any other screen uses the open colours.
     */
    public void addFragment(BaseFragment baseFrament, boolean addTransition) {
        if (layout.maindd.isVisible()) {
            return;
        }
        ZLicence t = SP.getLicence(this);
        /** a paid fragment with an expired licence is replaced by the licence screen*/
        if (baseFrament.isPaid() && t.isExpired()) {
            if (licenceFrag == null) {
                licenceFrag = new LicenceFrag();
            }
            baseFrament = licenceFrag;
        }
        /** we check if is not added fragment we want add*/
        if (currentFragment != baseFrament) {
            fTrans = getSupportFragmentManager().beginTransaction();
            if (addTransition)
                fTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fTrans.replace(R.id.fragments, baseFrament);
            fTrans.commitAllowingStateLoss();
            /** if currentFragment = null dont set prevFragment = currentFragment */
            if (currentFragment != null) {
                prevFragment = currentFragment;
            }
            currentFragment = baseFrament;
            if (currentFragment == mainFrag) {
                changeColorsToNormal();
                checkButtonsLockedByModule();
            } else {
                changeColorsToOpen();
            }
        }
    }

    /**
     * Colour resource names matched to buttonIDs by index.
     */
    protected void changeColorsToNormal() {
        changeColorsTo(new String[] {
                "main_menu_button_antivirus",
                "main_menu_button_antitheft",
                "main_menu_button_blacklist",
                "main_menu_button_webfilter",
                "main_menu_button_optimize",
                "main_menu_button_speedup",
                "main_menu_button_parentallock"});
    }

    /**
     * Colour resource names for a module that is open, in the same order as buttonIDs.
     */
    protected void changeColorsToOpen() {
        changeColorsTo(new String[] {
                "antivirus_open",
                "antitheft_open",
                "blacklist_open",
                "firewall_open",
                "optimize_open",
                "speedup_open",
                "parentallock_open"});
    }

    /**
     * Looks up each colour by name at run time; a name that is not found yields 0, which makes
     * getColor throw. Each button must be a LinearLayout, and the colour is applied to its first
     * child.
     */
    private void changeColorsTo(String[] colors) {
        for (int i = 0; i < buttonIDs.length; i++) {
            int clr = getResources().getIdentifier(colors[i], "color", getPackageName());
            ((LinearLayout) findViewById(buttonIDs[i])).getChildAt(0)
                    .setBackgroundColor(getResources().getColor(clr));
        }
    }

    /**
     * Default switch, with the open transition.
     */
    public void addFragment(BaseFragment baseFrament) {
        addFragment(baseFrament, true);
    }


    @Override
    public void onLicenceResponse(LicenceResponse licenceResponse) {

        // Holds whether the stored licence was expired before this answer arrived.
        boolean isActive = SP.getLicence(this).isExpired();
        ZLicence z;
        try {
            // A non-null answer is stored with the current time: a licence built from an OK
            // answer, or an expired one, which also disables the paid modules. A null answer
            // reuses the stored licence and marks it expired in memory if it is not active,
            // without saving it.
            if (licenceResponse != null) {
                if (licenceResponse.isOK()) {
                    MOD.w("licence check OK");
                    z = new ZLicence(licenceResponse);
                } else {
                    MOD.w("licence check BAD");
                    z = new ZLicence();
                    z.setStatus(ZLicence.Status.EXPIRED);
                    disableAllPaidModules();
                }
                Calendar c = Calendar.getInstance();
                z.setRequestTime(c.getTimeInMillis());
                SP.putLicence(getContext(), z);
            } else {
                z = SP.getLicence(getContext());
                if (z != null) {
                    if (!z.isActive()) {
                        z.setStatus(ZLicence.Status.EXPIRED);
                        disableAllPaidModules();
                    }
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            /** ydefinujem to ako chybu a dame to este jednu sancu pri dalsom spusteni*/
            MOD.w("licence check BAD");
            z = new ZLicence();
            z.setStatus(ZLicence.Status.EXPIRED);
            disableAllPaidModules();
        }
        // Marks the check as done in every outcome.
        SP.setLicenceUpdate();
        layout.maindd.updateLicenceView();
        if (currentFragment == licenceFrag) {
            licenceFrag.updateLicenceView();
        }
        // A licence that was expired and is now active restarts MainActivity and finishes this
        // one, so the screen is rebuilt with the paid modules available. Example: stored licence
        // expired and an OK active answer leads to a restart; stored licence already active leads
        // to no restart.
        if (z.isActive() && isActive) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }

        MOD.setupZalveniaCustomNotification(this);
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    @Override
    public String getDeviceId_2() {
        // Reads the platform ANDROID_ID value, which is sent as device_key in the purchase report.
        String deviceID;
        deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceID;
    }


    @Override
    public void onSwipe(int direction) {
        // Direction codes come from SimpleGestureFilter: 1 moves to the previous module and 2 to
        // the next, unless a view consumed the touch. 3 hides the dropdown and 4 shows it, whether
        // or not the touch was consumed.
        switch (direction){
            case 1:
                // only when the touch was not consumed by a view
                if(!touchEventDefault) {
                    navigateModule(false);
                }
                break;

            case 2:
                // only when the touch was not consumed by a view
                if(!touchEventDefault) {
                    navigateModule(true);
                }
                break;

            case 3:
                layout.maindd.hide();
                break;

            case 4:
                layout.maindd.show();
                break;
        }

    }

    /**
     * Module order is av, antitheft, blacklist, firewall, optimize, speedup, parentallock, with no
     * wrap at the ends. The account screen counts as antitheft, and the blacklist sub-screens
     * count as blacklist. The main, settings and licence screens ignore swipes. Example: from
     * optimize, right goes to speedup and left goes to the web filter.
     */
    protected void navigateModule(boolean right) {
        if(currentFragment == antivirusFrag) {
            if(right)activateModule(R.id.main_menu_button_antitheft);
        } else if (currentFragment == antitheftFrag || currentFragment == accountFrag) {
            if(right) {
                activateModule(R.id.main_menu_button_blacklist);
            } else {
                activateModule(R.id.main_menu_button_av);
            }
        } else if(currentFragment == blacklistFrag || currentFragment == blEditContactFragment
                || currentFragment == blAddFromContactsFragment|| currentFragment == blAddFromCallLogFragment) {
            if(right) {
                activateModule(R.id.main_menu_button_firewall);
            } else {
                activateModule(R.id.main_menu_button_antitheft);
            }
        } else if(currentFragment == webfilterFrag) {
            if(right) {
                activateModule(R.id.main_menu_button_optimize);
            } else {
                activateModule(R.id.main_menu_button_blacklist);
            }
        } else if(currentFragment == optimizeFrag) {
            if(right) {
                activateModule(R.id.main_menu_button_speedup);
            } else {
                activateModule(R.id.main_menu_button_firewall);
            }
        } else if(currentFragment == speedupFrag) {
            if(right) {
                activateModule(R.id.main_menu_button_parentallock);
            } else {
                activateModule(R.id.main_menu_button_optimize);
            }
        } else if(currentFragment == parentalLockFrag) {
            if(!right) {
                activateModule(R.id.main_menu_button_speedup);
            }
        }
    }

    @Override
    public void onDoubleTap() {
        // A double tap is only logged.
        MOD.w("double tap");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        try {
            // The views get the event first, and their result is kept for onSwipe.
            touchEventDefault = super.dispatchTouchEvent(me);
            swipeDetector.onTouchEvent(me);
            // A consumed event is reported as handled; otherwise the gesture filter gets the event
            // again, and its own result decides. A StackOverflowError during dispatch is caught
            // and the event is treated as consumed.
            if (touchEventDefault) {
                return touchEventDefault;
            }
            return swipeDetector.onTouchEvent(me);
        } catch (StackOverflowError e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public Context getContext() {
        // Lets onLicenceResponse pass this activity to SP as its context.
        return this;
    }

}
