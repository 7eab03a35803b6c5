/*
 * Shows one scan finding as a row of a name label, a threat-level button, an uninstall button and
 * a checkbox, filled from a VirusResult by init. Each constructor inflates the layout first, so
 * the widget fields exist before init runs. init must run before isChecked, getVirusResult or
 * isAPK, since they read the stored result. APK findings show the uninstall button and pass its
 * clicks to the listener, while file findings show the checkbox instead.
 */
package com.zalvenia.security.av;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.MOD;

public class SingleFoundVirus extends RelativeLayout {
    private TextView virusName;
    private Button virusThrealLevel;
    private Button uninstallButton;
    private CheckBox virusCB;
    private VirusResult vr;
    private VirusClickListener clickListener;
    private View baseView;

    public SingleFoundVirus(Context context) {
        super(context);
        setupViewXML();
    }

    public SingleFoundVirus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SingleFoundVirus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleFoundVirus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViewXML();
    }

    protected void setupViewXML() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root passed in, so baseView is this view
        // itself and the lookups below search its new children.
        baseView = inflater.inflate(R.layout.single_found_virus, this, true);
        virusName = (TextView) baseView.findViewById(R.id.virus_name);
        virusThrealLevel = (Button) baseView.findViewById(R.id.virus_threat_level);
        uninstallButton = (Button) baseView.findViewById(R.id.uninstall_app);
        virusCB = (CheckBox) baseView.findViewById(R.id.virus_cb);
    }

    /**
     * Only this constructor stores a listener; rows built by the others keep clickListener null,
     * so their uninstall clicks do nothing.
     */
    public SingleFoundVirus(Context context, VirusClickListener listener) {
        super(context);
        clickListener = listener;
        setupViewXML();
    }

    public void init(VirusResult vres) {
        vr = vres;
        virusName.setText(vr.getVirusSgnature().virusName);
        Resources res = getContext().getResources();
        // The drawable is found by name from the risk type, e.g. riskType 2 looks up
        // virus_threat_2; getIdentifier yields 0 when no such drawable exists.
        int threatIconId = res.getIdentifier(String.format("virus_threat_%d", vr.getVirusSgnature().riskType),
                "drawable", getContext().getPackageName());
        virusThrealLevel.setBackgroundResource(threatIconId);
        if (vr.isAPK) {
            uninstallButton.setVisibility(View.VISIBLE);
            uninstallButton.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onVirusUninstallClick(vr);
            });
            virusCB.setVisibility(View.GONE);
        } else {
            uninstallButton.setVisibility(View.GONE);
            virusCB.setVisibility(View.VISIBLE);
        }
        // Threat-button clicks only pass the package name or the file path to MOD.w and change no
        // state.
        virusThrealLevel.setOnClickListener(v -> {
            if (vr.isAPK) {
                MOD.w("isAPK: true | %s", vr.packageName);
            } else {
                MOD.w("isAPK: false | %s", vr.getFile().toString());
            }
        });
    }

    public boolean isChecked() {
        // APK rows hide the checkbox, so they always count as unchecked whatever its state.
        return virusCB.isChecked() && !vr.isAPK;
    }

    public VirusResult getVirusResult() {
        // Callers get a new VirusResult built by its copy constructor, not the stored instance.
        return new VirusResult(vr);
    }

    public interface VirusClickListener {
        void onVirusUninstallClick(VirusResult vr);
    }

    public boolean isAPK() {
        return vr.isAPK;
    }
}
