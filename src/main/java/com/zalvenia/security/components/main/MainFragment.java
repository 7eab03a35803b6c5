/*
 * Builds the main screen: it inflates a container, fills it in onStart with seven status rows
 * built from BaseLine subclasses, and sends each added row's tap to the hosting MainActivity's
 * onMainButtonClick. On each onResume, refreshLines asks five of the rows to reread their stored
 * state, while the optimize and speedup rows are never refreshed here. refreshLines reads the row
 * fields, so it relies on onStart, and so createLines, running before onResume.
 */
package com.zalvenia.security.components.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.components.main.lines.AVLine;
import com.zalvenia.security.components.main.lines.AntiTheftLine;
import com.zalvenia.security.components.main.lines.BaseLine;
import com.zalvenia.security.components.main.lines.BlackListLine;
import com.zalvenia.security.components.main.lines.OptimizeLine;
import com.zalvenia.security.components.main.lines.ParentalLockLine;
import com.zalvenia.security.components.main.lines.SpeedupLine;
import com.zalvenia.security.components.main.lines.WebfilterLine;

public class MainFragment extends BaseFragment
{
    private View.OnClickListener clickListener;

    private AVLine avLine;
    private AntiTheftLine antitheftLine;
    private BlackListLine blacklistLine;
    private WebfilterLine webfilterLine;
    private OptimizeLine optimizeLine;
    private SpeedupLine speedupLine;
    private ParentalLockLine parentalLockLine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.main_fragment, null);
    }

    /**
     * Lines are built here, not in onCreateView, because addLine needs getView(), which is only
     * set after onCreateView has returned. They are built once per view, so a later onStart on
     * the same view keeps the lines it already has.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Only avLine is checked, because all seven rows are built and added together, so its
        // parent stands for the whole set.
        if (avLine == null || avLine.getParent() != getView())
            createLines();
    }

    private void createLines()
    {
        // One listener is shared by every row and must exist before the addLine calls, which
        // attach it; the host is cast to MainActivity on each click, so any other host throws
        // ClassCastException at tap time.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onMainButtonClick(v);
            }
        };

        // The distinct ids let onMainButtonClick tell the rows apart; the web filter row takes the
        // main_menu_button_firewall id.
        avLine = new AVLine(getContext());
        avLine.setId(R.id.main_menu_button_av);
        antitheftLine = new AntiTheftLine(getContext());
        antitheftLine.setId(R.id.main_menu_button_antitheft);
        blacklistLine = new BlackListLine(getContext());
        blacklistLine.setId(R.id.main_menu_button_blacklist);
        webfilterLine = new WebfilterLine(getContext());
        webfilterLine.setId(R.id.main_menu_button_firewall);
        optimizeLine = new OptimizeLine(getContext());
        optimizeLine.setId(R.id.main_menu_button_optimize);
        speedupLine = new SpeedupLine(getContext());
        speedupLine.setId(R.id.main_menu_button_speedup);
        parentalLockLine = new ParentalLockLine(getContext());
        parentalLockLine.setId(R.id.main_menu_button_parentallock);

        // Rows stack in this order, and with zero height and weight 1 each, the seven rows split
        // the container's height equally, one seventh each.
        addLine(avLine);
        addLine(antitheftLine);
        addLine(blacklistLine);
        addLine(webfilterLine);
        addLine(optimizeLine);
        addLine(speedupLine);
        addLine(parentalLockLine);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshLines();
    }

    /**
     * If this runs before createLines has filled the fields, the first call dereferences a null
     * row.
     */
    public void refreshLines()
    {
        webfilterLine.onResume();
        parentalLockLine.onResume();
        blacklistLine.onResume();
        avLine.onResume();
        antitheftLine.onResume();
    }

    @Override
    protected String getFragmentName()
    {
        return "screen main";
    }

    @Override
    public int getTitle()
    {
        return R.string.app_name;
    }

    /**
     * If the root view is not a LinearLayout, the cast fails, the stack trace is printed, and the
     * row is neither added nor given the click listener.
     */
    private void addLine(BaseLine line)
    {
        try {
            ((LinearLayout) getView()).addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            line.setOnClickListener(clickListener);
        }catch(ClassCastException e)
        {
            e.printStackTrace();
        }
    }
}
