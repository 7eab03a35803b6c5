/*
 * A custom RelativeLayout that inflates the main dropdown menu into itself and wires its rows to
 * open external web pages or an in-app info screen. Each constructor runs setupViewXML, which
 * attaches the click handlers and caches the about panel. After that, callers drive the dropdown
 * with show, hide and toggleAboutPanel. show refreshes the version lines and, through
 * updateLicenceView, the licence status on every opening. hide collapses the about panel so the
 * next opening starts closed.
 */
package com.zalvenia.security.activities.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.activities.InfoTextActivity;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.ZLicence;

public class MainDropdown extends RelativeLayout {
    /**
     * Set once in setupViewXML; toggleAboutPanel and hide both read and change its visibility.
     */
    private LinearLayout aboutPanel;

    /**
     * Every constructor passes through to RelativeLayout and then inflates, so the view works both
     * when built in code and when inflated from XML.
     */
    public MainDropdown(Context context) {
        super(context);
        setupViewXML();
    }

    public MainDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MainDropdown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainDropdown(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViewXML();
    }

    private void setupViewXML() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.main_dropdown, this, true);

        // The licence row is forced visible whatever the layout declares.
        findViewById(R.id.item_license).setVisibility(VISIBLE);

        aboutPanel = (LinearLayout) findViewById(R.id.about_panel);

        final TextView zalveniaUrl = (TextView) findViewById(R.id.zalvenia_url);
        // The link row is looked up with a null check, unlike the other rows, so a layout without
        // it still inflates.
        if(zalveniaUrl != null) {
            zalveniaUrl.setOnClickListener(v -> {
                // The host is chosen from MOD.LANGUAGE: "uk" gives the -ua host, "ru", "be" and
                // "kk" give the /ru path on that host, and any other value gives the default host.
                String linkBase = MOD.LANGUAGE.equals("uk") ? "vendor-ua.example" : "vendor.example";
                String linkLocal = (MOD.LANGUAGE.equals("ru") || MOD.LANGUAGE.equals("be") || MOD.LANGUAGE.equals("kk")) ? "vendor-ua.example/ru" : linkBase;
                String linkHost = "com.zalvenia.security.scanner".indexOf("angel")>-1 ? "vendor.example" : linkLocal;
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+linkHost)));
            });

            // The label repeats the language choice, but for "ru", "be" and "kk" it shows the bare
            // -ua host while the click opens its /ru path.
            String linkBase = MOD.LANGUAGE.equals("uk") ? "vendor-ua.example" : "vendor.example";
            String linkLocal = (MOD.LANGUAGE.equals("ru") || MOD.LANGUAGE.equals("be") || MOD.LANGUAGE.equals("kk")) ? "vendor-ua.example" : linkBase;
            String linkHost = "com.zalvenia.security.scanner".indexOf("angel")>-1 ? "vendor.example" : linkLocal;
            // Example: a colour of 0xFF33AA55 gives "ff33aa55", and dropping the first two
            // characters (the alpha byte) leaves "33aa55" for the HTML font tag.
            String hexColor = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.highlight)).substring(2);
            zalveniaUrl.setText(Html.fromHtml(String.format("%s <font color='#%s'><u>%s</u></font>",
                    getContext().getString(R.string.about_zalvenia_link), hexColor, linkHost)));
        }

        // Both pages open in a browser through ACTION_VIEW.
        RxView.clicks(findViewById(R.id.licence_url)).subscribe(o -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("http://vendor-ua.example/litsenziina-ugoda"));
            getContext().startActivity(intent);
        });

        RxView.clicks(findViewById(R.id.privacy_policy)).subscribe(o -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("https://vendor.example/privacy-policy"));
            getContext().startActivity(intent);
        });

        // The raw resource id goes to InfoTextActivity under the "INNFO_KEY" extra, and the
        // dropdown closes so it is not left open on return.
        findViewById(R.id.special_permissions).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InfoTextActivity.class);
            intent.putExtra("INNFO_KEY", R.raw.special_permissions);
            getContext().startActivity(intent);
            hide();
        });
    }

    /**
     * Any state other than GONE, including INVISIBLE, counts as open, so it collapses; the icon
     * switches between its on and off drawables to match.
     */
    public void toggleAboutPanel(){
        if (aboutPanel.getVisibility() == GONE){
            aboutPanel.setVisibility(VISIBLE);
            ((ImageView)findViewById(R.id.main_dd_about)).setImageResource(R.drawable.main_dd_about_on);
        }else{
            aboutPanel.setVisibility(GONE);
            ((ImageView)findViewById(R.id.main_dd_about)).setImageResource(R.drawable.main_dd_about);
        }
    }

    /**
     * The version strings and licence status are re-read on each call, so they reflect the current
     * database version and licence whenever the menu opens.
     */
    public void show(){
        setVisibility(VISIBLE);
        ((TextView)findViewById(R.id.dd_program_version)).setText(String.format(getResources().getString(R.string.about_program_version), SP.getCurrentDatabaseVersion()));
        ((TextView)findViewById(R.id.dd_app_version)).setText(String.format(getResources().getString(R.string.about_app_version), "1.1.23"));
        updateLicenceView();
    }

    /**
     * Resets the about panel and its icon along with the dropdown, so a later show never reopens
     * with the panel expanded.
     */
    public void hide(){
        setVisibility(GONE);
        aboutPanel.setVisibility(GONE);
        ((ImageView)findViewById(R.id.main_dd_about)).setImageResource(R.drawable.main_dd_about);
    }

    public boolean isVisible(){
        return getVisibility() == VISIBLE;
    }

    /**
     * Both views are made visible on every call. Active is checked before expired, so a licence
     * reporting both shows as active. Anything neither active nor expired gets the test-licence
     * text, in the same yellow as expired.
     */
    public void updateLicenceView() {
        TextView licenceStatus = (TextView) findViewById(R.id.licence_status);
        FrameLayout linePimp = (FrameLayout) findViewById(R.id.line_pimp);
        ZLicence licence = SP.getLicence(getContext());

        linePimp.setVisibility(View.VISIBLE);
        licenceStatus.setVisibility(View.VISIBLE);
        if (licence.isActive()) {
            licenceStatus.setText(R.string.active_licence);
            linePimp.setBackgroundResource(R.color.highlight);
            licenceStatus.setTextColor(getResources().getColor(R.color.highlight));
        } else if (licence.isExpired()) {
            licenceStatus.setText(R.string.expired_licence);
            linePimp.setBackgroundResource(R.color.yellow);
            licenceStatus.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            licenceStatus.setText(R.string.test_licence);
            linePimp.setBackgroundResource(R.color.yellow);
            licenceStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
    }
}
