/*
 * Keeps the binding of one blocked-domain row. Its root becomes the holder's item view, and
 * layout() returns the binding so the row's views can be filled.
 */
package com.zalvenia.security.fragments.parental.web;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.databinding.ItemDomainToBlockBinding;

public class DomainToBlockVH extends RecyclerView.ViewHolder {

    private final ItemDomainToBlockBinding layout;

    public DomainToBlockVH(ItemDomainToBlockBinding layout) {
        super(layout.getRoot());
        this.layout = layout;
    }

    public ItemDomainToBlockBinding layout() {
        return layout;
    }
}
