/*
 * Holds one app row of the parental lock list. It passes the binding's root up as the item view
 * and returns the binding from layout() for binding data.
 */
package com.zalvenia.security.fragments.parental.apps;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.databinding.ItemAppToBlockBinding;

public class AppToBlockVH extends RecyclerView.ViewHolder {

    private final ItemAppToBlockBinding layout;

    public AppToBlockVH(ItemAppToBlockBinding layout) {
        super(layout.getRoot());
        this.layout = layout;
    }

    public ItemAppToBlockBinding layout() {
        return layout;
    }
}
