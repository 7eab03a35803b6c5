package com.zalvenia.security.fragments.antivirus.result;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.databinding.ItemThreatBinding;

/**
 * One row of the threats list, holding its item_threat binding.
 */
public class ThreatVH extends RecyclerView.ViewHolder {
    private final ItemThreatBinding layout;

    public ThreatVH(ItemThreatBinding layout) {
        super(layout.getRoot());
        this.layout = layout;
    }

    public ItemThreatBinding layout() {
        return layout;
    }
}
