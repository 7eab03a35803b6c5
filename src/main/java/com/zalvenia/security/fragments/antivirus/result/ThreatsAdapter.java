/*
 * Binds each VirusResult to an item_threat row, with its name and risk icon taken from its
 * signature and a checkbox for files or a button for APKs. Each bind stores the row's position as
 * its view tag. The click listener, created once per holder, reads that tag, passes the position
 * to the fragment's IThreatClickListener, then calls notifyItemChanged so the row rebinds with the
 * updated state.
 */
package com.zalvenia.security.fragments.antivirus.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ItemThreatBinding;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;

import java.util.List;

public class ThreatsAdapter extends RecyclerView.Adapter<ThreatVH> {
    /**
     * Holds the same list object the caller passes in, so item changes made by the fragment appear
     * after a notify.
     */
    public List<VirusResult> list;
    private final IThreatClickListener threatClickListener;

    public ThreatsAdapter(List<VirusResult> list, IThreatClickListener threatClickListener) {
        this.list = list;
        this.threatClickListener = threatClickListener;

    }

    @NonNull
    @Override
    public ThreatVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemThreatBinding layout = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                R.layout.item_threat, viewGroup, false);
        layout.getRoot().setOnClickListener(it -> {
            // The tag is rewritten on every bind, so a recycled holder reports the position it
            // currently shows, not the one it was created for.
            int position = (int) it.getTag();
            threatClickListener.onThreatClick(position);
            notifyItemChanged(position);
        });
        return new ThreatVH(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreatVH threatVH, int position) {
        VirusResult result = list.get(position);

        threatVH.layout().getRoot().setTag(position);

        threatVH.layout().name.setText(result.getVirusSgnature().virusName);

        if (result.isAPK) {
            threatVH.layout().checkbox.setVisibility(View.GONE);
            threatVH.layout().button.setVisibility(View.VISIBLE);
        } else {
            threatVH.layout().checkbox.setVisibility(View.VISIBLE);
            // The checkbox state is set only for non-APK rows, since APK rows hide the checkbox.
            threatVH.layout().checkbox.setChecked(result.checked);
            threatVH.layout().button.setVisibility(View.GONE);
        }

        // The drawable name is built from riskType, so a riskType of 2 gives threat_level_2, and
        // it is looked up in the named package; getIdentifier returns 0 when no such drawable
        // exists.
        int id = threatVH.layout().getRoot().getResources().getIdentifier("threat_level_" + result.getVirusSgnature().riskType, "drawable", "com.zalvenia.security.scanner");
        threatVH.layout().threatLevel.setImageResource(id);
    }   

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface IThreatClickListener {
        void onThreatClick(int position);
    }
}
